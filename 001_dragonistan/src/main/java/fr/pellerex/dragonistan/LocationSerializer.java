package fr.pellerex.dragonistan;

import com.massivecraft.massivecore.util.MUtil;

import java.util.Map;

import org.bukkit.Location;

/**
 * A location's coordinates and rotation as a stored map; the world is kept beside it.
 */
public class LocationSerializer {
	
	public static Map<String, Double> toMap(Location location){
		return MUtil.map("x", location.getX(), "y", location.getY(), "z", location.getZ(),
			"yaw", (double) location.getYaw(), "pitch", (double) location.getPitch());
	}
}
