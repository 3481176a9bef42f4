/*
 * Styles the tabs of the multi-tab popup. The selected tab's label gets the checked colour and
 * every other tab's label gets the unchecked colour. It releases its base-class resources on
 * destroy only while the cache flag is set. Each overridden method first reads the static
 * $ipChange hook; when a hook is installed, the call is forwarded to it and the local body is
 * skipped.
 */
package com.taobao.taolive.room.ui.weex.multitabweexcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Multiple weex layer tab layout class
 */
public class MultiSlidingTabStrip extends PagerSlidingTabStrip {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1686972618);
    }

    public MultiSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MultiSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors chain here with null attributes and style 0, so
        // every instance starts with the cache flag on, which lets destroy() reach
        // super.destroy().
        this.mCacheDataEnable = true;
    }

    @Override
    public void selectTab(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tabs 0 to mTabCount-1 are walked, and each child is cast as a RelativeLayout holding
            // an ali_tv_tab label. A missing child or label ends the loop early, so later tabs
            // keep their old state. Example: with 3 tabs and position 1, tab 1 is selected and
            // checked, and tabs 0 and 2 are unselected and unchecked.
            for (int i = 0; i < this.mTabCount; i++) {
                View tabView = this.mTabsContainer.getChildAt(i);
                RelativeLayout realView = (RelativeLayout) tabView;
                if (tabView == null) {
                    return;
                }
                TextView textView = (TextView) realView.findViewById(R.id.ali_tv_tab);
                if (textView == null) {
                    return;
                }
                if (i == position) {
                    tabView.setSelected(true);
                    textView.setTextColor(getResources().getColor(R.color.taolive_multi_tab_label_cl_checked));
                } else {
                    tabView.setSelected(false);
                    textView.setTextColor(getResources().getColor(R.color.taolive_multi_tab_label_cl_unchecked));
                }
            }
            return;
        }
        ipChange.ipc$dispatch("selectTab.(I)V", new Object[]{this, new Integer(position)});
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        } else if (this.mCacheDataEnable) {
            super.destroy();
        }
    }

    /**
     * Routes super calls requested by a patched method to the matching superclass method.
     */
    public static Object ipc$super(MultiSlidingTabStrip tabStrip, String methodName, Object... args) throws InstantReloadException {
        // The switch is on the method name's hash code, and only destroy is routed. Any other name
        // throws InstantReloadException carrying the name, its hash and this class path.
        switch (methodName.hashCode()) {
            case -1983604863:
                tabStrip.super$destroy();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/taolive/room/ui/weex/multitabweexcontainer/MultiSlidingTabStrip"));
        }
    }

    /**
     * Lets the static ipc$super reach the superclass destroy, which it cannot call through super
     * itself.
     */
    private void super$destroy() {
        super.destroy();
    }
}
