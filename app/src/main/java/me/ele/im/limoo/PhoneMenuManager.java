package me.ele.im.limoo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Phone menu item of the chat toolbar. The item added with the phone title starts hidden
 * (isMenu) and shows once a banner reports that the store can be called (KEY set to SHOW).
 */
public class PhoneMenuManager {
    public static final String KEY = "me.ele.im.action.phone.menu";
    public static final String SHOW = "show";

    private String menuTitle = "";

    public static class Holder {
        private static final PhoneMenuManager INSTANCE = new PhoneMenuManager();
    }

    public static PhoneMenuManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setMenuTitle(String title) {
        menuTitle = title == null ? "" : title;
    }

    public boolean isMenu(CharSequence title) {
        return !TextUtils.isEmpty(menuTitle) && title != null && menuTitle.contentEquals(title);
    }

    public void showMenu(Bundle menuAction, Toolbar toolbar) {
        if (menuAction == null || !SHOW.equals(menuAction.getString(KEY))) {
            return;
        }
        if (toolbar == null || toolbar.getMenu() == null) {
            return;
        }
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem menuItem = toolbar.getMenu().getItem(i);
            if (isMenu(menuItem.getTitle())) {
                menuItem.setVisible(true);
            }
        }
    }
}
