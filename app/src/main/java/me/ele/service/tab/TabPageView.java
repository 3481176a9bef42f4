/*
 * Contract for a tab page: its View, tab index and count, select and deselect, a listener and
 * refresh.
 */
package me.ele.service.tab;

import android.view.View;

public interface TabPageView {

    void setListener(TabPageListener listener);

    View getView();

    int getTabIndex();

    int getTabCount();

    void select();

    void deselect();

    void refresh();
}
