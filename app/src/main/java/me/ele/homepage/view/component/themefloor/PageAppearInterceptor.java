/*
 * Decides whether a page message should be swallowed, using the shared HomeToolbarState toggle
 * together with this instance's own disappear flag. The first page-appear that arrives before any
 * page-disappear, while the toggle is unset, is intercepted and sets the toggle. After that,
 * non-null messages pass through for every instance that reads that state.
 */
package me.ele.homepage.view.component.themefloor;

import me.ele.android.lmagex.j.Message2;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.Log;

public class PageAppearInterceptor {

    /**
     * Set once a page-disappear arrives; after that, an appear is never intercepted by this
     * instance.
     */
    private boolean hasDisappeared = false;

    private String logTag = "";

    public PageAppearInterceptor(String tag) {
        logTag = tag;
    }

    // Intercepts the first page-appear message until a page-disappear has been seen.
    public boolean shouldInterceptPageAppear(Message2 msg) {
        // A null message is intercepted rather than passed on, even when the toggle is already
        // set.
        if (msg == null) {
            Log.i(logTag, "interceptPageAppearFirst, message is null");
            return true;
        }
        if (HomeToolbarState.getInstance().getToggleShown()) {
            return false;
        }
        String type = msg.getType();
        if ("on-page-appear".equals(type)) {
            Log.i(logTag, "interceptPageAppearFirst, type=on-page-appear, hasDisappear=" + hasDisappeared);
            if (!hasDisappeared) {
                HomeToolbarState.getInstance().setToggleShown(true);
                return true;
            }
            return false;
        } else if ("on-page-disappear".equals(type)) {
            Log.i(logTag, "interceptPageAppearFirst, type=on-page-disappear");
            hasDisappeared = true;
            return false;
        }
        return false;
    }

}
