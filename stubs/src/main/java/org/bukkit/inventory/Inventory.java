// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Material;

/**
 * Bukkit's Inventory is an interface; this stub is a class over a plain array.
 */
public class Inventory {

	private final String title;
	private final ItemStack[] contents;

	public Inventory(int size, String title) {
		this.title = title;
		this.contents = new ItemStack[size];
	}

	public String getTitle() {return title;}

	public ItemStack[] getContents() {return contents.clone();}

	public void setItem(int index, ItemStack item) {contents[index] = item;}

	public boolean contains(Material type) {
		return Arrays.stream(contents).anyMatch(item -> item != null && item.getType() == type);
	}

	@Override
	public String toString() {
		return Arrays.toString(Arrays.stream(contents).filter(Objects::nonNull).toArray());
	}

}
