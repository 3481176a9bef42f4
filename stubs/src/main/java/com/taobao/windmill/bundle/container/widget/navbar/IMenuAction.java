// Stand-in for the mini-app container's nav bar menu action (com.taobao.windmill.bundle.container.widget.navbar.IMenuAction): only the members that the program calls.
package com.taobao.windmill.bundle.container.widget.navbar;

/** A bar action that opens the mini-app's menu. */
public interface IMenuAction {

    /** The kinds of the menu's items. */
    enum MENU_TYPE {
        HOME,
        COMPLAINTS,
        AUTHORIZE_SETTING,
        CUSTOM
    }

    /** Takes the items of this kind out of the menu. */
    void removeItem(MENU_TYPE type);
}
