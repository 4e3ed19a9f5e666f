package fr.pellerex.dragonistan;

/**
 * The permission nodes the commands require; plugin.yml declares them.
 */
public final class Perm {
	public static final String
		MAIN = "dragonistan.dragon",
		LIST = "dragonistan.list",
		SPAWN = "dragonistan.spawn",
		KILL = "dragonistan.kill",
		SELECT = "dragonistan.select",
		TELEPORT = "dragonistan.teleport"
	;
	
	private Perm(){}
}
