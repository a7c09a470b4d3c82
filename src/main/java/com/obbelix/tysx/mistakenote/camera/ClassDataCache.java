/*
 * Stores per-class key-value maps, keyed by class name, in one static instance. getData returns
 * the stored map for a class and creates and stores an empty one on first use, so writes to it
 * persist. removeData detaches the stored map and returns it. Both throw IllegalArgumentException
 * for a null class.
 */
package com.obbelix.tysx.mistakenote.camera;

import java.util.HashMap;

public class ClassDataCache {
    private static ClassDataCache INSTANCE = new ClassDataCache();

    private HashMap<String, HashMap<String, Object>> dataByName = new HashMap<String, HashMap<String, Object>>();
    private HashMap<String, Object> scratch = new HashMap<String, Object>();

    private HashMap<String, Object> lookup(Class cls, boolean remove) {
        if (cls == null) {
            throw new IllegalArgumentException("cls == null");
        }

        String className = cls.getName();

        HashMap<String, Object> data;
        if (remove) {
            data = dataByName.remove(className);
        } else {
            data = dataByName.get(className);
        }

        // unknown classes get a cleared shared map instead of null
        if (data == null) {
            // Every miss returns the same scratch object and clears it first, so anything put into
            // a map returned for an earlier miss is gone after the next miss.
            scratch.clear();
            data = scratch;
        }

        return data;
    }

    private HashMap<String, Object> getOrCreate(Class cls) {
        if (cls == null) {
            throw new IllegalArgumentException("cls == null");
        }

        String className = cls.getName();

        HashMap<String, Object> data;

        data = dataByName.get(className);

        if (data == null) {
            // The new map is stored before it is returned, so later getData calls for the same
            // class name see the caller's writes.
            data = new HashMap<String, Object>();
            dataByName.put(className, data);
        }

        return data;
    }

    public static HashMap<String, Object> getData(Class cls) {
        return INSTANCE.getOrCreate(cls);
    }

    public static HashMap<String, Object> removeData(Class cls) {
        return INSTANCE.lookup(cls, true);
    }
}
