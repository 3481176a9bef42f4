/*
 * Pairs a whole-number load status with a PageResponse, both kept in public, mutable fields.
 */
package me.ele.newretail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.footer.PageResponse;

public class PageState {

    /**
     * Negative values mark a failed or a cancelled load.
     */
    public static final int STATE_FAILED = -1;
    public static final int STATE_CANCELLED = -2;

    /**
     * Values 100 to 102 mark idle, loading and done.
     */
    public static final int STATE_IDLE = 100;
    public static final int STATE_LOADING = 101;
    public static final int STATE_DONE = 102;

    public int status;
    public PageResponse presenter;

    static {
        ReportUtil.addClassCallTime(-1522455270);
    }

    /**
     * Stores both values as given; status is not checked against the constants.
     */
    public PageState(int status, PageResponse presenter) {
        this.status = status;
        this.presenter = presenter;
    }
}
