// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.mson;

import java.util.Collection;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import com.massivecraft.massivecore.util.Txt;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

/** A chat line with colours, and the command a click on it runs. Each change returns a new Mson. */
public final class Mson {

	public static final Mson SPACE = new Mson(" ", null);

	private final String text;
	private final String command;

	private Mson(String text, String command) {
		this.text = text;
		this.command = command;
	}

	public static Mson mson(Object... parts) {
		StringBuilder text = new StringBuilder();
		for (Object part : parts) {text.append(part instanceof Mson ? ((Mson) part).text : String.valueOf(part));}
		return new Mson(text.toString(), null);
	}

	public static Mson parse(String text) {return new Mson(Txt.parse(text), null);}

	public Mson add(Object... parts) {return new Mson(text + mson(parts).text, command);}

	public Mson command(String command) {return new Mson(text, command);}

	public Mson color(ChatColor color) {return new Mson(color + text, command);}

	public String toPlain(boolean colors) {return colors ? text : BaseComponent.toPlainText(TextComponent.fromLegacyText(text));}

	/** Sends a Mson, a text or a collection of them to the sender, a line each; a player can click a Mson. */
	public static void message(CommandSender sender, Object message) {
		if (message instanceof Collection) {
			((Collection<?>) message).forEach(line -> message(sender, line));
		} else if (message instanceof Mson && sender instanceof Player) {
			TextComponent line = new TextComponent(TextComponent.fromLegacyText(((Mson) message).text));
			if (((Mson) message).command != null) {line.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, ((Mson) message).command));}
			((Player) sender).spigot().sendMessage(line);
		} else {
			sender.sendMessage(message instanceof Mson ? ((Mson) message).text : Txt.parse(String.valueOf(message)));
		}
	}

}
