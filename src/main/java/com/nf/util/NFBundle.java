/*
 * Fluent string map taken from ObjectPool: create obtains an instance and puts one pair, putString
 * chains more pairs, and recycle empties the map before it goes back to the pool.
 */
package com.nf.util;

import java.util.HashMap;
import java.util.Map;

import pool.ObjectPool;

/**
 * A pooled string map for event parameters. With mAutoRecycle set, the notification bus recycles
 * it after dispatch.
 */
public class NFBundle {
    public final Map<String, String> mValues = new HashMap<>();
    public boolean mAutoRecycle = false;

    public static NFBundle create(String key, String value) {
        // A pooled bundle is empty only because recycle cleared it before pooling.
        NFBundle bundle = (NFBundle) ObjectPool.obtain(NFBundle.class);
        bundle.putString(key, value);
        return bundle;
    }

    public NFBundle putString(String key, String value) {
        mValues.put(key, value);
        return this;
    }

    public void recycle() {
        mValues.clear();
        // Reset so that a reused bundle is not auto-recycled unless the caller sets the flag
        // again.
        mAutoRecycle = false;
        ObjectPool.recycle(this);
    }
}
