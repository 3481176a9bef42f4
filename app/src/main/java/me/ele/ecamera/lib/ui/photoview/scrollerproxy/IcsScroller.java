/*
 * Keeps GingerScroller's OverScroller-backed behavior but replaces computeScrollOffset with one
 * direct call on the inherited scroller, so the scrollPending extra step is never taken here;
 * @TargetApi(14) marks it for API level 14.
 */
package me.ele.ecamera.lib.ui.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(14)
public class IcsScroller extends GingerScroller {

    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-267486692);
    }

    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        if (AndroidInstantRuntime.support($ipChange, "119667")) {
            return ((Boolean) $ipChange.ipc$dispatch("119667", new Object[]{this})).booleanValue();
        }
        return this.scroller.computeScrollOffset();
    }
}
