/*
 * Contract for the navigator's options menu. It covers creating and preparing the menu against a
 * Theme2, binding header data and the favor view, setting a custom view and a title, and handling
 * panel preparation and item clicks.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import me.ele.shopdetailv2.header.model.HeaderData;

public interface NavigatorMenuHandler {

    boolean onCreateMenu(Menu menu, MenuInflater menuInflater);

    boolean onPrepareMenu(Menu menu, NavigatorIconResources.Theme2 theme2);

    void bindData(HeaderData headerData);

    void bindView(FavorView favorView, NavigatorIconResources.Theme2 theme2);

    void setCustomView(View customView);

    void setTitle(String title);

    boolean onPreparePanel(int featureId, Menu menu);

    boolean onMenuItemClick(MenuItem item);
}
