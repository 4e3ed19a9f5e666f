// Stand-in for the server's start: loads the plug-in jars it is given and takes typed lines.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

/**
 * Usage: java -jar server.jar PLUGIN.jar... ; ticks 20 times a second and reads lines on standard input:
 * join NAME, quit NAME, op NAME, perm NAME NODE [false], NAME /command args, /command args (the console), stop.
 */
public final class Main {

	private Main() {
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		Server server = new Server(new File("."));
		server.loadPlugins(Arrays.stream(args).map(File::new).collect(Collectors.toList()));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null; ) {lines.add(line);}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line; (line = lines.poll()) != null; ) {
				if (line.trim().equals("stop")) {
					server.stop();
					System.exit(0);
				}
				handle(server, line.trim());
			}
			server.getScheduler().tick();
			Thread.sleep(50);
		}
	}

	static void handle(Server server, String line) {
		String[] words = line.split(" +", 3);
		CraftPlayer named = words.length > 1 ? (CraftPlayer) server.getPlayerExact(words[1]) : null;
		CraftPlayer typing = (CraftPlayer) server.getPlayerExact(words[0]);
		if (line.isEmpty()) {
			return;
		} else if (line.startsWith("/")) {
			server.dispatchCommand(server.console, line.substring(1));
		} else if (words[0].equals("join") && words.length == 2) {
			server.join(words[1]);
		} else if (words[0].equals("quit") && named != null) {
			server.quit(named);
		} else if (words[0].equals("op") && named != null) {
			named.op = true;
		} else if (words[0].equals("perm") && named != null && words.length == 3) {
			String[] node = words[2].split(" +");
			named.permissions.put(node[0].toLowerCase(), node.length == 1 || Boolean.parseBoolean(node[1]));
		} else if (typing != null && words.length > 1 && words[1].startsWith("/")) {
			server.dispatchCommand(typing, line.substring(words[0].length()).trim().substring(1));
		} else {
			System.out.println("Unknown line: " + line);
		}
	}

}
