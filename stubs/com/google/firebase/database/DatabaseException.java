/* Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase). */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
}
