// Stand-in for Firebase Realtime Database (a server that can't be had here): why a read failed.
package com.google.firebase.database;

public class DatabaseError {
    final String message;
    final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
