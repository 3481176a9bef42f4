/*
 * Holds two strings set once in the constructor, with no setters; the getters never return null.
 */
package me.ele.newretail.common.model;

import android.text.TextUtils;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        // TextUtils.isEmpty is true for both null and zero length; for example, new
        // StringPair(null, "a").getFirst() returns "" and getSecond() returns "a".
        return TextUtils.isEmpty(first) ? "" : first;
    }

    public String getSecond() {
        return TextUtils.isEmpty(second) ? "" : second;
    }
}
