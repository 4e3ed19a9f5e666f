// Stand-in for the server internals (net.minecraft.server) that the plug-ins reach by reflection.
package net.minecraft.server.v1_12_R1;

/** Holds the position of the Bukkit entity that stands on it. */
public class Entity {

	public double locX;
	public double locY;
	public double locZ;
	public float yaw;
	public float pitch;
	public float width = 0.6F;
	public float length = 1.8F;
	public boolean silent;
	public boolean noclip;

	public void setSize(float width, float length) {
		this.width = width;
		this.length = length;
	}

	public void setSilent(boolean silent) {this.silent = silent;}

	public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
		locX = x;
		locY = y;
		locZ = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	/** Moves by the given distances; there is nothing here to collide with. */
	public void move(EnumMoveType type, double x, double y, double z) {
		locX += x;
		locY += y;
		locZ += z;
	}

}
