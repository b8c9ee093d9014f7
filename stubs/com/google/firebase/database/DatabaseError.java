/* Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase); no error happens here. */
package com.google.firebase.database;

public class DatabaseError {
	public DatabaseException toException() {
		// Gives an exception with no message, whereas Firebase's carries the error text.
		return new DatabaseException();
	}
}
