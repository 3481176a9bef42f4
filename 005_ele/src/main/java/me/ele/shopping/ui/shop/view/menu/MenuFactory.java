/*
 * Contract for building a menu view and keeping its items in step: set up with a manager, then
 * add, swap, remove or clear items.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;

public interface MenuFactory {

    void setup(Context context, MenuManager manager);

    void add(MenuItem2 item);

    void swap(MenuItem2 oldItem, MenuItem2 newItem);

    MenuView createView(Context context);

    void remove(MenuItem2 item);

    void clear();
}
