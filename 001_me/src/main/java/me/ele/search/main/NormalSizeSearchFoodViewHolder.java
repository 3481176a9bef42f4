/*
 * Normal-size shop cell that createViewHolder builds when the new style is off. It adds no views
 * of its own and only supplies fixed answers: no expand mask, and constant expand and fold labels.
 */
package me.ele.search.main;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NormalSizeSearchFoodViewHolder extends SearchShopViewHolder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1005316822);
    }

    NormalSizeSearchFoodViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Always false here, so this cell never uses the expand mask.
     */
    protected boolean isExpandMask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29548")) {
            return ((Boolean) ipChange.ipc$dispatch("29548", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    protected String getExpandLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29544")) {
            return (String) ipChange.ipc$dispatch("29544", new Object[]{this});
        }
        return "店带品(美食)";
    }

    /**
     * The fold label is the same text that getNaturalResultLabel returns.
     */
    @Override
    protected String getFoldLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29535")) {
            return (String) ipChange.ipc$dispatch("29535", new Object[]{this});
        }
        return "自然结果";
    }
}
