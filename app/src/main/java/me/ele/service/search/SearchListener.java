/*
 * Receives open, close, query-change and submit events. It also accepts a SearchStateCallback that
 * carries onStart and onEnd notifications.
 */
package me.ele.service.search;

public interface SearchListener {
    void onSearchOpen();

    void onSearchClose();

    void onQueryChange(String newText);

    void onSearchSubmit(String query);

    void setCallback(SearchStateCallback searchStateCallback);

    public interface SearchStateCallback {
        void onStart();

        void onEnd();
    }
}
