// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	/** Each @EventHandler method of the listener handles the events of its parameter's type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation == null) {continue;}
			method.setAccessible(true);
			handlers.add(new Handler(listener, method, annotation));
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
	}

	/** Handlers run by priority; those with ignoreCancelled skip a cancelled event. */
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)) {continue;}
			if (handler.annotation.ignoreCancelled() && event instanceof Cancellable && event.isCancelled()) {continue;}
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private record Handler(Listener listener, Method method, EventHandler annotation) {
	}

}
