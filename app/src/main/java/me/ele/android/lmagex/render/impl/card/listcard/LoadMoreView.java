/*
 * A RelativeLayout that fills itself with the default load-more item layout when built; it also
 * holds loading-status string constants, a static card model shared by every instance, and a
 * private status.
 */
package me.ele.android.lmagex.render.impl.card.listcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.model.CardModel;

public class LoadMoreView extends RelativeLayout {
    public static transient volatile IpChange $ipChange;

    public static final String LOADING_STATUS_LOADING = "loading";
    public static final String LOADING_STATUS_SUCCESS = "success";
    public static final String LOADING_STATUS_LOADING_FAILED = "failed";
    /**
     * Static, so one value is shared by all LoadMoreView instances; it starts as null.
     */
    public static CardModel staticCardModel = null;
    /**
     * Starts as "init", which matches none of the three public status constants.
     */
    private String loadingStatus = "init";

    static {
        ReportUtil.addClassCallTime(1308616933);
    }

    public LoadMoreView(Context context) {
        // Each shorter constructor chains down to the three-argument one, so the layout is
        // inflated exactly once.
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated views directly as children of this layout.
        inflate(getContext(), R.layout.lmagex_item_load_more_default, this);
    }
}
