package com.taobao.monitor.procedure;

/**
 * View tag keys the page monitor reads. They lie in package 0x7f, type 0x7f, which aapt does not
 * hand out, so they never meet the app's own ids and View.setTag accepts them.
 */
public final class ViewToken {

    /** A view tagged "valid_view" or "invalid_view" counts, or not, for page load. */
    public static final int APM_VIEW_TOKEN = 0x7f7f0001;

    /** Marks the root view of a page. */
    public static final int APM_PAGE_ROOT_VIEW = 0x7f7f0002;

    /** Marks a root whose load the page computes by itself. */
    public static final int VIEW_MANUAL_CALCULATE = 0x7f7f0003;

    private ViewToken() {
    }
}
