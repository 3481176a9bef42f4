/*
 * Wraps a string so that keys compare and hash by content. A null string is allowed: such a key
 * equals only another null-string Key, hashes to 0 and prints as null.
 */
package com.taobao.android.protodb;

/**
 * A key of a ProtoDB store, held as its string form.
 */
public class Key {
    private final String stringKey;

    public Key(String stringKey) {
        this.stringKey = stringKey;
    }

    public String getStringKey() {
        return stringKey;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && (stringKey == null ? ((Key) o).stringKey == null : stringKey.equals(((Key) o).stringKey));
    }

    @Override
    public int hashCode() {
        return stringKey == null ? 0 : stringKey.hashCode();
    }

    @Override
    public String toString() {
        return stringKey;
    }
}
