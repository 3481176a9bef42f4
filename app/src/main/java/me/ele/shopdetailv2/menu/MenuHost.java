/*
 * Lets a menu controller reach its hosting screen: the menu container, the nested scroll view, the
 * activity, the background colour and the top offset.
 */
package me.ele.shopdetailv2.menu;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import me.ele.shopdetailv2.widgets.nestedscroll.CombineNestedScrollView;

public interface MenuHost {

    LinearLayout getMenuContainer();

    void setBackgroundColor(int color);

    FragmentActivity getActivity();

    CombineNestedScrollView getScrollView();

    void setTopOffset(int offset);
}
