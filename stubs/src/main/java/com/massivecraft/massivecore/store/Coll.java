// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.store;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.massivecraft.massivecore.Active;
import com.massivecraft.massivecore.MassivePlugin;

/**
 * The entities of one class by id, each kept as a JSON file in the plug-in's folder under the
 * class's name: loaded at activation, written on changed(), removed on detach().
 */
public class Coll<E extends Entity<E>> implements Active {

	/** A map entry is stored as the array [key, value]. */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
			.registerTypeHierarchyAdapter(Map.Entry.class, (JsonSerializer<Map.Entry<?, ?>>) (entry, type, context) -> {
				JsonArray array = new JsonArray();
				array.add(context.serialize(entry.getKey()));
				array.add(context.serialize(entry.getValue()));
				return array;
			})
			.registerTypeHierarchyAdapter(Map.Entry.class, (JsonDeserializer<Map.Entry<?, ?>>) (json, type, context) -> {
				Type[] types = ((ParameterizedType) type).getActualTypeArguments();
				JsonArray array = json.getAsJsonArray();
				return new AbstractMap.SimpleEntry<>(context.deserialize(array.get(0), types[0]), context.deserialize(array.get(1), types[1]));
			})
			.create();

	private final Class<E> entityClass;
	private final Map<String, E> entities = new ConcurrentHashMap<>();
	private File folder;

	@SuppressWarnings("unchecked")
	public Coll() {
		entityClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Override
	public void setActive(MassivePlugin plugin) {
		folder = new File(plugin.getDataFolder(), entityClass.getSimpleName().toLowerCase());
		folder.mkdirs();
		entities.clear();
		for (File file : folder.listFiles()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				attach(newEntity().load(GSON.fromJson(reader, entityClass)), file.getName().replace(".json", ""));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public E get(Object oid) {return oid == null ? null : entities.get(oid.toString());}

	public boolean containsId(Object oid) {return entities.containsKey(oid.toString());}

	public E create(Object oid) {
		E entity = attach(newEntity(), oid.toString());
		entity.changed();
		return entity;
	}

	public List<E> getAll(Predicate<? super E> where) {
		return entities.values().stream().filter(where).collect(Collectors.toList());
	}

	void save(E entity) {
		try {
			Files.writeString(file(entity), GSON.toJson(entity));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	void detach(E entity) {
		entities.remove(entity.getId());
		file(entity).toFile().delete();
	}

	private java.nio.file.Path file(E entity) {return new File(folder, entity.getId() + ".json").toPath();}

	private E attach(E entity, String id) {
		entity.attach(this, id);
		entities.put(id, entity);
		return entity;
	}

	private E newEntity() {
		try {
			return entityClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

}
