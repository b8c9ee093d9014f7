/*
 * Stand-in for com.google.firebase:firebase-database, which no registry here serves: the database is one JSON
 * tree in memory, read at first use from the file that -Dfirebase.database names (else stubs/database.json).
 * Listeners hear of each change on the main looper, as from the real database.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.*;

public class FirebaseDatabase {
	static final ObjectMapper MAPPER = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
	/** Firebase's key order: 32-bit integer keys first, by value, then the others as strings. */
	private static final Comparator<String> KEY_ORDER = Comparator.comparingLong(
			(String key) -> key.matches("0|-?[1-9]\\d{0,8}") ? Long.parseLong(key) : Long.MAX_VALUE).thenComparing(key -> key);
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
	private static final List<Listener> listeners = new ArrayList<>();
	private static Object root;

	public static FirebaseDatabase getInstance() {
		if (root == null) {
			try {
				// Reads a local JSON file once and throws UncheckedIOException if it cannot,
				// unlike Firebase, which syncs with its server.
				root = MAPPER.readValue(new File(System.getProperty("firebase.database", "stubs/database.json")), Object.class);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return INSTANCE;
	}

	public DatabaseReference getReference() {
		return new DatabaseReference(new ArrayList<>());
	}

	/** Copies the maps along the path: what a listener has seen stays as it was. */
	static Object with(Object node, List<String> path, Object value) {
		if (path.isEmpty()) return value;
		Map<String, Object> copy = new HashMap<>(node instanceof Map ? (Map<String, Object>) node : Map.of());
		Object child = with(copy.remove(path.get(0)), path.subList(1, path.size()), value);
		// Deleting a node's last child leaves an empty map here, unlike Firebase, where a
		// childless node is gone and reads as null.
		if (child != null) copy.put(path.get(0), child);
		return copy;
	}

	static void set(List<String> path, Object value) {
		root = with(root, path, MAPPER.convertValue(value, Object.class));
		post();
	}

	static void listen(List<String> path, Object listener, boolean children) {
		listeners.add(new Listener(path, listener, children, new Object[] {new Object()}));
		post();
	}

	static void unlisten(Object listener, boolean children) {
		listeners.removeIf(l -> l.listener == listener && l.children == children);
	}

	private static void post() {
		new Handler(Looper.getMainLooper()).post(() -> new ArrayList<>(listeners).forEach(Listener::update));
	}

	/** Tells the listener what changed since it last heard: removed, then added or changed children. */
	private record Listener(List<String> path, Object listener, boolean children, Object[] seen) {
		void update() {
			Object now = root;
			for (String key : path) now = now instanceof Map ? ((Map<?, ?>) now).get(key) : null;
			if (!children) {
				if (!Objects.equals(now, seen[0])) ((ValueEventListener) listener).onDataChange(new DataSnapshot(path, seen[0] = now));
				return;
			}
			Map<String, Object> before = seen[0] instanceof Map ? (Map<String, Object>) seen[0] : Map.of();
			Map<String, Object> after = new TreeMap<>(KEY_ORDER);
			if (now instanceof Map) after.putAll((Map<String, Object>) now);
			seen[0] = after;
			ChildEventListener events = (ChildEventListener) listener;
			before.forEach((key, value) -> {
				if (!after.containsKey(key)) events.onChildRemoved(new DataSnapshot(child(path, key), value));
			});
			String previous = null;
			for (Map.Entry<String, Object> e : after.entrySet()) {
				DataSnapshot snapshot = new DataSnapshot(child(path, e.getKey()), e.getValue());
				if (!before.containsKey(e.getKey())) events.onChildAdded(snapshot, previous);
				else if (!e.getValue().equals(before.get(e.getKey()))) events.onChildChanged(snapshot, previous);
				previous = e.getKey();
			}
		}
	}

	static List<String> child(List<String> path, String key) {
		List<String> child = new ArrayList<>(path);
		child.add(key);
		return child;
	}
}
