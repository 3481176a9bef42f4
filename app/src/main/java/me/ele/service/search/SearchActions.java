/*
 * Callbacks for search open, close, query and suggestion events.
 */
package me.ele.service.search;

public interface SearchActions {
    void onSearchClosed();

    void onQueryChanged(String query);

    void setStateListener(StateListener listener);

    void onSearchOpened();

    void onSuggestionSelected(String query);

    /**
     * Start and end notifications set through setStateListener.
     */
    interface StateListener {

        void onStart();

        void onEnd();
    }
}
