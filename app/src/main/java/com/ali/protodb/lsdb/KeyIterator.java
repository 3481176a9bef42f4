/*
 * Hands out the given strings in array order, each wrapped as a Key.
 */
package com.ali.protodb.lsdb;

import com.taobao.android.protodb.Iterator;
import com.taobao.android.protodb.Key;

public class KeyIterator implements Iterator<Key> {
    private int index = 0;
    private final String[] keys;

    public KeyIterator(String[] keys) {
        this.keys = keys;
        this.index = 0;
    }

    @Override
    public Key next() {
        // A null array or an exhausted index yields null without advancing index.
        return (keys == null || index >= keys.length) ? null : new Key(keys[index++]);
    }
}
