// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

/** One element of a title bar: it makes its view and follows the page it is shown on. */
public abstract class Action {
    /** Where the title view placed it: 0 on the left; the title view sets it. */
    public int location;

    public View getView(Context context) {
        return null;
    }

    public void attatchPage(Page page) {
    }

    public void setStyle(String style) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    /** Whether the style asks for dark content (dark text and icons on a light bar). */
    protected boolean isDark(String style) {
        return "dark".equalsIgnoreCase(style);
    }
}
