// Stand-in for Firebase Realtime Database (a server that can't be had here): a node read as JSON.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    final String key;
    final Object json;
    /** Children in the database's key order: integer keys by value first, then the others. */
    final TreeMap<String, DataSnapshot> children = new TreeMap<String, DataSnapshot>(new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long la = asIndex(a), lb = asIndex(b);
            if (la != null && lb != null) return la.compareTo(lb);
            if (la != null || lb != null) return la != null ? -1 : 1;
            return a.compareTo(b);
        }
    });

    DataSnapshot(String key, Object json) {
        this.key = key;
        this.json = json;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String childKey = keys.next();
                children.put(childKey, new DataSnapshot(childKey, object.opt(childKey)));
            }
        } else if (json instanceof JSONArray) {
            // The database serves a node whose keys are 0, 1, 2 ... as an array; null entries are
            // keys that are absent.
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    children.put(String.valueOf(i), new DataSnapshot(String.valueOf(i), array.opt(i)));
                }
            }
        }
    }

    static Long asIndex(String key) {
        try {
            return Long.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * A leaf gives a String, Long, Double or Boolean; a node with children a map of their values;
     * an absent node null.
     */
    public Object getValue() {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof Integer || json instanceof Long) return ((Number) json).longValue();
        if (json instanceof Number) return ((Number) json).doubleValue();
        if (json instanceof JSONObject || json instanceof JSONArray) {
            Map<String, Object> values = new TreeMap<String, Object>(children.comparator());
            for (DataSnapshot child : children.values()) values.put(child.key, child.getValue());
            return values;
        }
        return json;
    }

    public long getChildrenCount() {
        return children.size();
    }

    public Iterable<DataSnapshot> getChildren() {
        return new ArrayList<DataSnapshot>(children.values());
    }
}
