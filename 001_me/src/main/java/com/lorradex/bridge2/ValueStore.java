/*
 * Read-through cache in front of a CompositeKeyValueStore delegate, reachable through
 * KeyValueStore and a SparseArray-driven Function entry point. Each getter creates an
 * AtomicReference for an unseen key, fills it once from the delegate, and afterwards serves the
 * cached value without asking the delegate again. putString writes only to the delegate, so a key
 * already cached keeps returning its old value. saveState and restoreState hand the cache map out
 * and back in a SparseArray under key 1.
 */
package com.lorradex.bridge2;

import android.util.Pair;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.proxy.KeyValueStore;
import com.lorradex.settings.CompositeKeyValueStore;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

/**
 * 一个存储键值对的功能模块
 */
@VersionInfo({0, 1, 683, 101})
@ATSKeep
public class ValueStore implements KeyValueStore, Function {
    public HashMap<String, AtomicReference<Object>> values = new HashMap<>();
    public KeyValueStore delegate = new CompositeKeyValueStore();

    @Override
    public Object apply(Object objArguments) {
        SparseArray args = (SparseArray) objArguments;
        switch ((int) args.get(0)) {
            case 1:
                return getString((String) args.get(1));
            case 2:
                return getInt((String) args.get(1));
            case 3:
                return getLong((String) args.get(1));
            case 4:
                return getBoolean((String) args.get(1));
            case 5:
                putString((String) args.get(1), (String) args.get(2));
                break;
            case -2:
                return saveState();
            case -3:
                restoreState((SparseArray) args.get(1));
                break;
        }
        return null;
    }

    // The Boolean tells the caller whether the reference was just created and therefore still
    // needs loading from the delegate.
    private Pair<AtomicReference<Object>, Boolean> getOrCreateRef(String key) {
        AtomicReference<Object> s = values.get(key);
        if (s == null) {
            s = new AtomicReference<>();
            values.put(key, s);
            return new Pair<>(s, true);
        }
        return new Pair<>(s, false);
    }

    @Override
    public String getString(String key) {
        Pair<AtomicReference<Object>, Boolean> p = getOrCreateRef(key);
        // Only a fresh entry is loaded, so a null from the delegate is cached too, and later reads
        // return an empty string without asking again.
        if (p.second) {
            p.first.set(delegate.getString(key));
        }
        Object value = p.first.get();
        if (value != null) {
            return value.toString();
        } else {
            return "";
        }
    }

    @Override
    public int getInt(String key) {
        Pair<AtomicReference<Object>, Boolean> p = getOrCreateRef(key);
        if (p.second) {
            p.first.set(delegate.getInt(key));
        }
        Object i = p.first.get();
        // The type check covers a key cached by a different getter: if getString loaded key "a"
        // first, a later getInt("a") finds a String and returns 0.
        if (i instanceof Integer) {
            return (int) i;
        } else {
            return 0;
        }
    }

    @Override
    public long getLong(String key) {
        Pair<AtomicReference<Object>, Boolean> p = getOrCreateRef(key);
        if (p.second) {
            p.first.set(delegate.getLong(key));
        }
        Object l = p.first.get();
        if (l instanceof Long) {
            return (Long) l;
        } else {
            return 0;
        }
    }

    @Override
    public boolean getBoolean(String key) {
        Pair<AtomicReference<Object>, Boolean> p = getOrCreateRef(key);
        if (p.second) {
            p.first.set(delegate.getBoolean(key));
        }
        Object b = p.first.get();
        if (b instanceof Boolean) {
            return (Boolean) b;
        } else {
            return false;
        }
    }

    @Override
    public void putString(String key, String value) {
        delegate.putString(key, value);
    }

    public SparseArray saveState() {
        SparseArray sa = new SparseArray();
        // The map itself is stored, not a copy, so entries this store adds after saving also
        // appear in the saved object.
        sa.put(1, values);
        return sa;
    }

    public void restoreState(SparseArray sa) {
        Object v = sa.get(1);
        // A missing key 1 leaves the current cache untouched; otherwise the map is replaced
        // wholesale and later reads use the restored entries.
        if (v != null) {
            values = (HashMap<String, AtomicReference<Object>>) v;
        }
    }
}
