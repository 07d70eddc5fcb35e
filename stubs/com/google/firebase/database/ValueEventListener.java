// Stand-in for Firebase Realtime Database (a server that can't be had here): what a read answers.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
