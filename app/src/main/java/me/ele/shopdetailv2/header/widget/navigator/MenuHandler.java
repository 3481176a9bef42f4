/*
 * Drives the navigator menu. It receives header data, titles and a custom view, and attaches to a
 * favourite host with a theme. It also handles menu creation, menu keys and item selection through
 * boolean-returning callbacks.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import me.ele.shopdetailv2.header.model.StoreHeaderModel;

public interface MenuHandler {
    void setHeaderData(final StoreHeaderModel headerModel);// 设置数据

    void setHeaderTitle(String title);

    void setFooterTitle(String title);

    void setCustomView(View view);

    void attachHost(FavorViewHost host, NavigatorIconResources.Theme2 mode);

    boolean onMenuKey(int keyCode, Menu menu);

    boolean onCreateMenu(Menu menu, MenuInflater menuInflater);// 创建目录

    boolean onCreateMenuWith(Menu menu, NavigatorIconResources.Theme2 mode);

    boolean onMenuItemSelected(MenuItem item);
}
