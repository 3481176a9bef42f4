/*
 * Mutable holder for one key and one value; the constructor stores both exactly as given, nulls
 * included.
 */
package me.ele.quicksparrow;

/**
 * 键值对数据结构
 */
public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
