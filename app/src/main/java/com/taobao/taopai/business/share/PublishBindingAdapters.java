/*
 * Binds a linked-goods count to a TextView, choosing both the label and the activated state from
 * the count.
 */
package com.taobao.taopai.business.share;

import android.content.res.Resources;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class PublishBindingAdapters {


    private static transient  com.android.alibaba.ip.runtime.IpChange $ipChange;
static {
        ReportUtil.addClassCallTime(97382387);
    }

    public static void setLinkedGoodsCount(TextView view, int count) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PublishBindingAdapters.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137605")) {
            $ipChange.ipc$dispatch("137605", new Object[]{view, count});
        } else {
            Resources resources = view.getContext().getResources();
            // Zero shows the plain link-goods label. Any other value, negatives included, uses the
            // numbered string with count as its format argument; for example, 3 formats the
            // numbered label with 3.
            view.setText(count == 0 ? resources.getString(R.string.taopai_share_link_goods)
                    : resources.getString(R.string.taopai_share_link_goods_numbered, count));
            // Activated follows the same non-zero test, so selectors keyed on state_activated
            // style the view only when goods are linked.
            view.setActivated(count != 0);
        }
    }
}
