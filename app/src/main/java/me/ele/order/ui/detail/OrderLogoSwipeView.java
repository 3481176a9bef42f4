/*
 * A pull-to-refresh header built on PullRefreshHeadView whose title text is set to white when it
 * is built. Its three setters for percent, draw flag and logo color share one shape. When
 * AndroidInstantRuntime.support accepts the IpChange, each setter boxes its argument into an
 * Object array and hands it to ipc$dispatch. Otherwise it returns without touching any state in
 * this class.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.PullRefreshHeadView;
import me.ele.performance.core.AppMethodBeat;

public class OrderLogoSwipeView extends PullRefreshHeadView {

    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(49721);
        ReportUtil.addClassCallTime(803534930);
        AppMethodBeat.o(49721);
    }

    public OrderLogoSwipeView(Context context) {
        // Passes a null AttributeSet so that views built in code also run the two-argument
        // constructor and get its white title color.
        this(context, null);
        AppMethodBeat.i(49716);
        AppMethodBeat.o(49716);
    }

    public OrderLogoSwipeView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(49717);
        // Color.parseColor turns the hex string into the opaque white int 0xFFFFFFFF before the
        // superclass receives it.
        setTitleColor(Color.parseColor("#FFFFFF"));
        AppMethodBeat.o(49717);
    }

    public void setPercent(float f) {
        AppMethodBeat.i(49718);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "37766")) {
            // The float is boxed with Float.valueOf because ipc$dispatch takes its arguments as an
            // Object array, with the receiver first.
            ipChange2.ipc$dispatch("37766", new Object[]{this, Float.valueOf(f)});
            AppMethodBeat.o(49718);
            return;
        }
        AppMethodBeat.o(49718);
    }

    public void setShouldDraw(boolean z) {
        AppMethodBeat.i(49719);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "37773")) {
            ipChange2.ipc$dispatch("37773", new Object[]{this, Boolean.valueOf(z)});
            AppMethodBeat.o(49719);
            return;
        }
        AppMethodBeat.o(49719);
    }

    public void setLogoColor(@ColorInt int i) {
        AppMethodBeat.i(49720);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "37760")) {
            ipChange2.ipc$dispatch("37760", new Object[]{this, Integer.valueOf(i)});
            AppMethodBeat.o(49720);
            return;
        }
        AppMethodBeat.o(49720);
    }
}
