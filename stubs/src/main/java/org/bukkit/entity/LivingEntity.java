// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public interface LivingEntity extends Entity {

	double getHealth();

	/** Health at 0 is death. */
	void setHealth(double health);

	AttributeInstance getAttribute(Attribute attribute);

	double getEyeHeight();

	void setRemoveWhenFarAway(boolean remove);

}
