/*
 * Abstract presenter that listens to search view transitions, focus changes and query text. It
 * leaves content display, paging, keyboard handling, keyword updates and data loading to
 * subclasses.
 */
package me.ele.shopping.ui.search;

public abstract class SearchPresenterBase implements SearchView.OnTransitionListener, SearchViewController.FocusChangeListener, SearchViewController.QueryTextListener {
    retrofit2.ab call;

    abstract void showContent();

    abstract void onPageSelected(int position);

    abstract void hideKeyboard();

    abstract void onKeywordChanged(String keyword);

    abstract void clearSearch();

    abstract String getKeyword();

    abstract void loadData();

    abstract boolean hasMore();

    void cancelRequest() {
        // When no call has been stored, this method does nothing.
        if (call != null) {
            call.c();
        }
    }
}
