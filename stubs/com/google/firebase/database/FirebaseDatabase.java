// Stand-in for Firebase Realtime Database (a server that can't be had here): a small client of
// the database's REST interface. The database's address is the system property
// firebase.database.url, e.g. -Dfirebase.database.url=http://127.0.0.1:8000
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String URL_PROPERTY = "firebase.database.url";

    final String url;

    FirebaseDatabase(String url) {
        this.url = url;
    }

    /** Reads the setting anew on each call, so a later setting takes effect. */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(System.getProperty(URL_PROPERTY));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(url, path);
    }
}
