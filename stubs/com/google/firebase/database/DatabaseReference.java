// Stand-in for Firebase Realtime Database (a server that can't be had here): a node's place. A
// read fetches <url>/<path>.json over HTTP, as the database's REST interface serves it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {
    final String url;
    final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /**
     * Reads the node once off the main thread and answers on the main thread: onDataChange with
     * its snapshot, or onCancelled when no database is set or the read fails.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url == null || url.isEmpty()) {
                        throw new IllegalStateException("no database set in " + FirebaseDatabase.URL_PROPERTY);
                    }
                    final DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1),
                            new JSONTokener(read(url + "/" + path + ".json")).nextValue());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError("read of " + path + " failed", e.toString()));
                        }
                    });
                }
            }
        }).start();
    }

    static String read(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
