package fr.pellerex.dragonistan;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory's contents as text, a slot each: "TYPE*amount", or nothing for an empty slot, joined
 * by ";". The inventory read back has as many slots.
 */
public class InventorySerializer {
	
	public static String InventoryToString(Inventory inventory){
		StringBuilder data = new StringBuilder();
		for(ItemStack item : inventory.getContents())
			data.append(";").append(item == null ? "" : item.getType()+"*"+item.getAmount());
		return data.substring(1);
	}
	
	public static Inventory StringToInventory(String title, String data){
		String[] slots = data.split(";", -1);
		Inventory inventory = Bukkit.createInventory(null, slots.length, title);
		for(int i = 0; i < slots.length; i++){
			if(slots[i].isEmpty()) continue;
			String[] item = slots[i].split("\\*");
			inventory.setItem(i, new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1])));
		}
		return inventory;
	}
}
