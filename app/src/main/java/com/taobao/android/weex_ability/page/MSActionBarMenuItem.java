package com.taobao.android.weex_ability.page;

/**
 * An item that a page put in the navigation bar: its text, its icon URL and what a tap does.
 */
public class MSActionBarMenuItem {
    public String title;
    public String href;
    public IMUSNavigationAdapter.OnItemClickListener itemClickListener;
}
