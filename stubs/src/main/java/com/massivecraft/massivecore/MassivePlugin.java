// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.plugin.java.JavaPlugin;

import com.massivecraft.massivecore.store.Coll;

public abstract class MassivePlugin extends JavaPlugin {

	/** Whether the plug-in's version must be MassiveCore's: there is no MassiveCore version here to check it against. */
	public void setVersionSynchronized(boolean versionSynchronized) {
	}

	@Override
	public void onEnable() {
		onEnableInner();
	}

	public void onEnableInner() {
	}

	/**
	 * Activates each class of the plug-in's own jar whose static get() returns something Active:
	 * colls first, since the others read them.
	 */
	public void activateAuto() {
		List<Method> getters = new ArrayList<>();
		try (JarFile jar = new JarFile(getDescription().getFile())) {
			for (JarEntry entry : Collections.list(jar.entries())) {
				String name = entry.getName();
				if (!name.endsWith(".class")) {continue;}
				Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, getClass().getClassLoader());
				for (Method method : type.getDeclaredMethods()) {
					if (method.getName().equals("get") && method.getParameterCount() == 0 && Modifier.isStatic(method.getModifiers())
							&& Active.class.isAssignableFrom(method.getReturnType())) {getters.add(method);}
				}
			}
			getters.sort(Comparator.comparing(getter -> !Coll.class.isAssignableFrom(getter.getReturnType())));
			for (Method getter : getters) {((Active) getter.invoke(null)).setActive(this);}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

}
