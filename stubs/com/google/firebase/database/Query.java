/* Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase): listens at one path. */
package com.google.firebase.database;

import java.util.List;

public class Query {
	final List<String> path;

	Query(List<String> path) {
		this.path = path;
	}

	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		FirebaseDatabase.listen(path, listener, true);
		return listener;
	}

	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		FirebaseDatabase.listen(path, listener, false);
		return listener;
	}

	public void removeEventListener(ChildEventListener listener) {
		// Ignores this query's path and drops the listener from every path, unlike Firebase.
		FirebaseDatabase.unlisten(listener, true);
	}

	public void removeEventListener(ValueEventListener listener) {
		FirebaseDatabase.unlisten(listener, false);
	}
}
