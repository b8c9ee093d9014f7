/* Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase): one path in the tree. */
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference extends Query {
	DatabaseReference(List<String> path) {
		super(path);
	}

	/**
	 * Takes the key as one unchecked segment, whereas Firebase splits on slashes and rejects
	 * invalid keys.
	 */
	public DatabaseReference child(String key) {
		return new DatabaseReference(FirebaseDatabase.child(path, key));
	}

	/** Writes the value here; null deletes it. */
	public void setValue(Object value) {
		FirebaseDatabase.set(path, value);
	}
}
