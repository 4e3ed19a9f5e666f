/*
 * Plugin main class that keeps a static instance reachable through get() and turns on server-wide
 * flight when enabled. The instance is set in the constructor, so get() returns null before the
 * plugin object exists.
 */
package fr.pellerex.dragonistan;

import com.comphenix.protocol.utility.MinecraftReflection;
import com.massivecraft.massivecore.MassivePlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Dragonistan extends MassivePlugin{
	
	private static Dragonistan i;
	public static Dragonistan get(){return i;}
	
	public Dragonistan(){i=this;setVersionSynchronized(false);}

	public void onEnableInner(){
		activateAuto();
		// Runs after activateAuto, once the plugin's automatic setup has been activated.
		setAllowFlight(true);
	}
	
	/**
	 * Reaches the server object by reflection and calls its setAllowFlight method; any reflection
	 * failure is printed and ignored, so flight stays unchanged.
	 */
	public void setAllowFlight(boolean bool){
		try {
			final Class<?> mservClass = MinecraftReflection.getMinecraftServerClass();
			// getServer is invoked as a static method, hence the null target.
			final Object mserv = mservClass.getMethod("getServer").invoke(null);
			final Class<?> c = mserv.getClass();
			final Method m = c.getMethod("setAllowFlight", boolean.class);
			m.invoke(mserv, bool);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {e.printStackTrace();}
	}
}
