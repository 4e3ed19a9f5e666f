// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.util;

/** A mutable vector: the arithmetic changes it and returns it. */
public class Vector {

	private double x;
	private double y;
	private double z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {return x;}

	public double getY() {return y;}

	public double getZ() {return z;}

	public double length() {return Math.sqrt(x * x + y * y + z * z);}

	public Vector add(Vector other) {
		x += other.x;
		y += other.y;
		z += other.z;
		return this;
	}

	public Vector subtract(Vector other) {return add(other.clone().multiply(-1));}

	public Vector multiply(double factor) {
		x *= factor;
		y *= factor;
		z *= factor;
		return this;
	}

	public Vector normalize() {return multiply(1 / length());}

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}

}
