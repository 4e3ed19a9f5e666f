// Stand-in for the server internals (net.minecraft.server) that the plug-ins reach by reflection.
package net.minecraft.server.v1_12_R1;

public enum EnumMoveType {
	SELF
}
