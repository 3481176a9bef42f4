/*
 * Shows a set-meal info block that carries a rendered tag in place of the coupon price area. When
 * the parent layout asks it to inflate, it loads its own tag layout, hides the hand-price section
 * and keeps the tag view. setTagData passes tag data to CartTagRenderer, and coupon-price updates
 * from the parent have no effect.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.cartv2.tag.CartTagRenderer;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.performance.core.AppMethodBeat;

public class SetMealInfoTagWrapperLayout extends SetMealInfoLayout {
    private static transient IpChange $ipChange;

    /**
     * Assigned only in inflate and null before that, so setTagData relies on inflate having run
     * first.
     */
    private SimpleMistView mSimpleMistView;

    static {
        AppMethodBeat.i(17878);
        ReportUtil.addClassCallTime(1190933291);
        AppMethodBeat.o(17878);
    }

    public SetMealInfoTagWrapperLayout(Context context) {
        super(context);
    }

    public SetMealInfoTagWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetMealInfoTagWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflate() {
        AppMethodBeat.i(17875);
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this method key, the call goes to
        // $ipChange with the receiver and arguments and the local body is skipped; AppMethodBeat.o
        // is still called on that path so each i call has its matching o.
        if (AndroidInstantRuntime.support(ipChange, "11106")) {
            ipChange.ipc$dispatch("11106", new Object[]{this});
            AppMethodBeat.o(17875);
            return;
        }
        inflate(getContext(), R.layout.layout_spd2_set_meal_info_tag, this);
        // The shared layout's hand-price section is hidden right after inflating, so this variant
        // never shows it.
        findViewById(R.id.hand_price_layout).setVisibility(GONE);
        mSimpleMistView = findViewById(R.id.sm_tag);
        AppMethodBeat.o(17875);
    }

    public void setTagData(CartTagRenderer.CartTagData tagData) {
        AppMethodBeat.i(17876);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11113")) {
            ipChange.ipc$dispatch("11113", new Object[]{this, tagData});
            AppMethodBeat.o(17876);
            return;
        }
        // How the tag looks for a given CartTagData is decided entirely by CartTagRenderer.
        CartTagRenderer.render(mSimpleMistView, tagData);
        AppMethodBeat.o(17876);
    }

    @Override
    protected void updateCouponPriceInfo(String title, String price) {
        AppMethodBeat.i(17877);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11125")) {
            ipChange.ipc$dispatch("11125", new Object[]{this, title, price});
            AppMethodBeat.o(17877);
            return;
        }
        // Apart from the dispatch check the override does nothing, so the title and price from the
        // parent are dropped.
        AppMethodBeat.o(17877);
    }
}
