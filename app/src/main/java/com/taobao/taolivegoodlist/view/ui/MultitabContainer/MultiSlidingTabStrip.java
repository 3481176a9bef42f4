/*
 * Specialises the ViewPager tab strip so its tabs survive being detached and are styled by text
 * colour: the selected tab's text turns black and the rest light gray. Because caching is switched
 * on at construction, the base detach handling does not tear the strip down, and the owner must
 * call destroy itself to release listeners and tab views.
 */
package com.taobao.taolivegoodlist.view.ui.MultitabContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class MultiSlidingTabStrip extends PagerSlidingTabStrip {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1637210252);
    }

    public MultiSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MultiSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With caching on, onDetachedFromWindow skips destroy, so tabs and the pager binding
        // remain for reattachment.
        mCacheDataEnable = true;
    }

    @Override
    protected void selectTab(int position) {
        if (AndroidInstantRuntime.support($ipChange, "147275")) {
            $ipChange.ipc$dispatch("147275", new Object[]{this, position});
            return;
        }

        // Each tab must be a RelativeLayout holding a taolive_strip_text TextView; the first tab
        // missing either ends the loop, leaving later tabs unstyled.
        for (int i = 0; i < mTabCount; i++) {
            View childView = mTabsContainer.getChildAt(i);
            RelativeLayout rl = (RelativeLayout) childView;
            if (childView == null) {
                return;
            }
            TextView tv = (TextView) rl.findViewById(R.id.taolive_strip_text);
            if (tv == null) {
                return;
            }
            if (i == position) {
                childView.setSelected(true);
                tv.setTextColor(getResources().getColor(R.color.taolive_text_color_black));
            } else {
                childView.setSelected(false);
                tv.setTextColor(getResources().getColor(R.color.taolive_light_gray));
            }
        }
    }

    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "147268")) {
            $ipChange.ipc$dispatch("147268", new Object[]{this});
            return;
        }

        // True unless setCacheEnalbe(false) was called, in which case destroy already runs on
        // detach instead.
        if (mCacheDataEnable) {
            super.destroy();
        }
    }
}
