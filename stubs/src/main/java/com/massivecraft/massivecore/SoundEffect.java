// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore;

import org.bukkit.Location;
import org.bukkit.Sound;

public final class SoundEffect {

	private final Sound sound;
	private final float volume;
	private final float pitch;

	private SoundEffect(Sound sound, float volume, float pitch) {
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	public static SoundEffect valueOf(Sound sound, float volume, float pitch) {return new SoundEffect(sound, volume, pitch);}

	/** Played at the location, for the players of its world. */
	public void run(Location location) {
		location.getWorld().playSound(location, sound, volume, pitch);
	}

}
