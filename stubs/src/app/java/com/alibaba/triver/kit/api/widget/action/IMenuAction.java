// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget.action;

/** The title bar's menu: its fixed items, custom items and their clicks. */
public interface IMenuAction {
    enum MENU_TYPE {
        HOME,
        SHARE,
        COMPLAINTS,
        ABOUT,
        AUTHORIZE_SETTING,
        CUSTOM,
        COMMENT,
        OPEN_PROXY,
        CLOSE_PROXY,
        ADD_TO_DESKTOP,
        ADD
    }

    interface OnMenuItemClickListener {
        void onItemClick(String tag);
    }

    void addItem(MENU_TYPE type);

    void removeItem(MENU_TYPE type);

    void addCustomItem(String name, String iconUrl, OnMenuItemClickListener listener);

    void addCustomItem(String name, int iconRes, OnMenuItemClickListener listener);

    void showMenu();

    void hideMenu();

    void resetMenu();

    void hideExtraView();
}
