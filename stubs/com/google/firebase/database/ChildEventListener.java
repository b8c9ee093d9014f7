/* Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase). */
package com.google.firebase.database;

/**
 * Lacks Firebase's onChildMoved and onCancelled.
 */
public interface ChildEventListener {
	void onChildAdded(DataSnapshot snapshot, String previousChildName);

	void onChildChanged(DataSnapshot snapshot, String previousChildName);

	void onChildRemoved(DataSnapshot snapshot);
}
