// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

import com.massivecraft.massivecore.command.MassiveCommand;
import com.massivecraft.massivecore.mson.Mson;

public final class Txt {

	private static final int PAGE_HEIGHT = 9;

	private Txt() {
	}

	/** Colour tags become colours: <a> gold, <b> red (bad), <h> light purple (highlight), <i> yellow (info). */
	public static String parse(String text) {
		return text.replace("<a>", ChatColor.GOLD.toString()).replace("<b>", ChatColor.RED.toString())
				.replace("<h>", ChatColor.LIGHT_PURPLE.toString()).replace("<i>", ChatColor.YELLOW.toString());
	}

	/** A title line with the page number, then the page's lines. */
	public static List<Mson> getPage(List<Mson> lines, int number, String title, MassiveCommand command) {
		int pages = Math.max(1, (lines.size() + PAGE_HEIGHT - 1) / PAGE_HEIGHT);
		List<Mson> page = new ArrayList<>();
		page.add(Mson.parse("<a>_____.[ <h>" + title + " <a>" + number + "/" + pages + " ]._____"));
		if (number < 1 || number > pages) {
			page.add(Mson.parse("<b>Invalid page. Must be between 1 and " + pages + "."));
		} else {
			page.addAll(lines.subList(PAGE_HEIGHT * (number - 1), Math.min(lines.size(), PAGE_HEIGHT * number)));
		}
		return page;
	}

}
