/*
 * Full search view contract combining visibility, text actions, query and state control.
 */
package me.ele.service.search;

import android.os.Bundle;

public interface SearchView2 extends VisibilityListener, ActionListener {
    String getQuery();

    void clearQuery();

    void setQuery(String keyword);

    void setSearchState(int state);

    void restoreState(Bundle bundle);

    void showBackButton();

    void hideBackButton();

    void showEditor();

    void hideEditor();

    void hideKeyboard();

    boolean isSearchOpen();
}
