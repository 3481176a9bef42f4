/*
 * Listener for keyword changes with an entry code, an activity check and a loading toggle.
 */
package me.ele.search.main;

public interface KeywordListener {

    boolean isActive();

    void onKeywordChanged(String keyword, int searchEntryCode);

    void setLoading(boolean loading);

}
