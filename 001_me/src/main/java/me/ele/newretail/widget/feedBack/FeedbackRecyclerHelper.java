/*
 * Sets up a RecyclerView for feedback handling. It installs ShopHolderFeedbackItemAnimator as the
 * item animator and adds a ShopHolderFeedbackOnScrollListener built with an optional DataCenter.
 * attach is the variant without one.
 */
package me.ele.newretail.widget.feedBack;

import me.ele.shopping.ui.holderfeedback.ShopHolderFeedbackItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FeedbackRecyclerHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1791173914);
    }

    public static void attach(RecyclerView content) {
        if (AndroidInstantRuntime.support($ipChange, "19129")) {
            $ipChange.ipc$dispatch("19129", new Object[]{content});
        } else {
            // Passes null as the center, so the scroll listener is built without a DataCenter.
            attachWithCenter(content, null);
        }
    }

    public static void attachWithCenter(RecyclerView content, DataCenter center) {
        if (AndroidInstantRuntime.support($ipChange, "19137")) {
            $ipChange.ipc$dispatch("19137", new Object[]{content, center});
            return;
        }
        // setItemAnimator replaces any earlier animator, but addOnScrollListener appends to the
        // existing listeners. Calling this twice on one view therefore registers two scroll
        // listeners.
        content.setItemAnimator(new ShopHolderFeedbackItemAnimator());
        content.addOnScrollListener(new ShopHolderFeedbackOnScrollListener(center));
    }
}
