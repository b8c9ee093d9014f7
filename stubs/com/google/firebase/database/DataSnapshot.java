/* Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase): the value at one path. */
package com.google.firebase.database;

import java.util.List;

public class DataSnapshot {
	private final List<String> path;
	private final Object value;

	DataSnapshot(List<String> path, Object value) {
		this.path = path;
		this.value = value;
	}

	public String getKey() {
		// Throws at the root path, where Firebase gives a null key.
		return path.get(path.size() - 1);
	}

	public <T> T getValue(Class<T> valueType) {
		return FirebaseDatabase.MAPPER.convertValue(value, valueType);
	}
}
