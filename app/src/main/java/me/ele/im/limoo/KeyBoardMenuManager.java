/*
 * Shows or hides the two toolbar menu items whose bundle type is "1" (forbid) or "0" (open).
 * initTitle reads their titles from menu bundles, and refreshMenu then finds toolbar items by
 * title, so initTitle must run first or nothing matches. The shared singleton keeps the titles and
 * the hide flag between calls.
 */
package me.ele.im.limoo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * KeyBoard Menu Manager
 */
public class KeyBoardMenuManager {

    private static String FORBID_TYPE = "1";
    private static String OPEN_TYPE = "0";

    /**
     * When true, refreshMenu hides both matched items whatever type it is given.
     */
    private boolean beHideMenu = false;

    private String forbidTitle = "";
    private String openTitle = "";

    public void setHideMenu(boolean hideMenu) {
        beHideMenu = hideMenu;
    }

    public static class Holder {
        private static final KeyBoardMenuManager INSTANCE = new KeyBoardMenuManager();
    }

    public static KeyBoardMenuManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Both titles are reset first, so a null or empty list leaves no item to match. With several
     * bundles of one type the last one wins, and bundles whose type is empty or some other value
     * are skipped.
     */
    public void initTitle(ArrayList<Bundle> menuDataList) {
        forbidTitle = "";
        openTitle = "";
        if (menuDataList != null && !menuDataList.isEmpty()) {
            int len = menuDataList.size();
            for (int i = 0; i < len; i++) {
                Bundle menuItemBundle = menuDataList.get(i);
                String type = menuItemBundle.getString("me.ele.im.action.keyboard.oprate");
                String title = menuItemBundle.getString("me.ele.im.action.TITLE");
                if (!TextUtils.isEmpty(type)) {
                    if (FORBID_TYPE.equals(type)) {
                        forbidTitle = title;
                    } else if (OPEN_TYPE.equals(type)) {
                        openTitle = title;
                    }
                }
            }
        }
    }

    /**
     * Only type "0" counts as open: then the forbid item is shown and the open item hidden. For
     * example, "1" or null shows the open item and hides the forbid item.
     */
    public void refreshMenu(Toolbar toolbar, String type) {
        if (toolbar == null || toolbar.getMenu() == null || toolbar.getMenu().size() == 0) {
            return;
        }
        boolean beOpen = OPEN_TYPE.equals(type);
        int len = toolbar.getMenu().size();
        for (int i = 0; i < len; i++) {
            MenuItem menuItem = toolbar.getMenu().getItem(i);
            // The empty check stops items from matching when initTitle found no title; if both
            // titles are equal, the second block below decides.
            if (!TextUtils.isEmpty(forbidTitle) && forbidTitle.equals(menuItem.getTitle())) {
                if (beHideMenu) {
                    menuItem.setVisible(false);
                } else {
                    menuItem.setVisible(beOpen);
                }
            }
            if (!TextUtils.isEmpty(openTitle) && openTitle.equals(menuItem.getTitle())) {
                if (beHideMenu) {
                    menuItem.setVisible(false);
                } else {
                    menuItem.setVisible(!beOpen);
                }
            }
        }
    }
}
