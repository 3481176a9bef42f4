/*
 * A tab view you can show, hide, refresh and query.
 */
package me.ele.service.tab;

import android.view.View;

public interface TabView2 {

    void show();

    void hide();

    void setListener(TabListener listener);

    void refresh();

    View getView();

    int getSelectedIndex();

    int getTabCount();
}
