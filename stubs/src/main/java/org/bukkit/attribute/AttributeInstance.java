// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.attribute;

public class AttributeInstance {

	private double baseValue;

	public AttributeInstance(double baseValue) {
		this.baseValue = baseValue;
	}

	public double getBaseValue() {return baseValue;}

	public void setBaseValue(double baseValue) {this.baseValue = baseValue;}

}
