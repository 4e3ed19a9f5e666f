// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

/** The server console: holds every permission and prints what it is sent. */
public class ConsoleCommandSender implements CommandSender {

	public final List<String> messages = new CopyOnWriteArrayList<>();

	@Override
	public void sendMessage(String message) {
		String plain = BaseComponent.toPlainText(TextComponent.fromLegacyText(message));
		messages.add(plain);
		System.out.println("[CONSOLE] " + plain);
	}

	@Override
	public boolean hasPermission(String node) {return true;}

	@Override
	public String getName() {return "CONSOLE";}

}
