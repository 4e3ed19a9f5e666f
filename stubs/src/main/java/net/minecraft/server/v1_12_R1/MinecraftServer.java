// Stand-in for the server internals (net.minecraft.server) that the plug-ins reach by reflection.
package net.minecraft.server.v1_12_R1;

public class MinecraftServer {

	private static final MinecraftServer SERVER = new MinecraftServer();

	public boolean allowFlight;

	public static MinecraftServer getServer() {return SERVER;}

	public void setAllowFlight(boolean allowFlight) {this.allowFlight = allowFlight;}

}
