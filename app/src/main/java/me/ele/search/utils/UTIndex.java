/*
 * Contract for a settable int tracking index, plus one for objects exposing it.
 */
package me.ele.search.utils;

public interface UTIndex {

    int getUtIndex();

    void setUtIndex(int i);

    public interface HasUTIndex {
        UTIndex getUTIndex();
    }
}
