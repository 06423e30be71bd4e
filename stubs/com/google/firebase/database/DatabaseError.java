/*
 * Stand-in for a Firebase Realtime Database error; the stand-in's reads never fail.
 */
package com.google.firebase.database;

public class DatabaseError {
}
