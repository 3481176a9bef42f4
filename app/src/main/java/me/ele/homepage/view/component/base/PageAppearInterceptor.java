/*
 * Decides whether a page message should be swallowed, so that only the first on-page-appear, seen
 * before any disappear, is intercepted. A shared HomepageState toggle records that this first
 * appear was consumed, and once it is set every instance lets all messages through. A null message
 * is always intercepted.
 */
package me.ele.homepage.view.component.base;

import me.ele.android.lmagex.message.Message2;
import me.ele.homepage.state2.HomepageState;
import me.ele.homepage.utils.Log;

/**
 * Intercepts the first page appear message
 */
public class PageAppearInterceptor {

    /**
     * Kept per instance: set by the first on-page-disappear and never reset, so later appears
     * pass.
     */
    private boolean disappeared = false;
    private String tag = "";

    public PageAppearInterceptor(String tag) {
        this.tag = tag;
    }

    public boolean shouldIntercept(Message2 msg) {
        if (msg == null) {
            Log.i(tag, "interceptPageAppearFirst, message is null");
            return true;
        }

        // The toggle is global, so after any interceptor swallows an appear, the next appear
        // returns false.
        if (HomepageState.getInstance().isToggleShown()) {
            return false;
        }

        String type = msg.getName();
        if ("on-page-appear".equals(type)) {
            Log.i(tag, "interceptPageAppearFirst, type=on-page-appear, hasDisappear=" + disappeared);
            // 第一次的appear
            if (!disappeared) {
                HomepageState.getInstance().setToggleShown(true);
                return true;
            }

        } else if ("on-page-disappear".equals(type)) {
            Log.i(tag, "interceptPageAppearFirst, type=on-page-disappear");
            disappeared = true;
        }

        return false;
    }
}
