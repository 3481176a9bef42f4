/*
 * Contract for a search input: run a search with a keyword and a source, report whether it is
 * showing or loading, and clear the input.
 */
package me.ele.shopping.ui.search;

public interface SearchInputListener {

    void onSearch(String keyword, int searchSource);

    boolean isShowing();

    void clearInput();

    boolean isLoading();
}
