/*
 * Computes negative Y offsets that lift a business hand view above the bottom content of the
 * hosting OrderDetailActivity. The offset is built from peekHeight, the activity's tip and
 * bill-tip views, and whether the activity shows multiple orders. A subclass sets peekHeight
 * through setPeekHeight before calling getTransY. getTransY picks either a single-order offset or
 * getTransYWhenShowingMultiOrder.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ScreenUtils;

public class BaseBusinessHandView extends FrameLayout {

    static {
        ReportUtil.addClassCallTime(-459532559);
    }

    protected int peekHeight;

    public BaseBusinessHandView(@NonNull Context context) {
        this(context, null);
    }

    public BaseBusinessHandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("ConstantConditions")
    protected float getTransY() {
        // The cast assumes the host is an OrderDetailActivity, and the tip views are dereferenced
        // without null checks, which is why the ConstantConditions warning is suppressed.
        OrderDetailActivity activity = (OrderDetailActivity) ActivityUtils.getActivity(this);
        View tipVw = activity.getTipView();
        View billTipVw = activity.getBillTipView();
        // Single-order example: with peekHeight 100 and dp2px(8) = 16, a GONE tip gives -116,
        // while a visible tip of height 40 with bottom margin 10 gives -166.
        if (tipVw.getVisibility() == GONE) {
            return activity.isShowingMultiOrder()
                    ? getTransYWhenShowingMultiOrder(billTipVw, tipVw)
                    : -(this.peekHeight + ScreenUtils.dp2px(8));
        } else {
            return activity.isShowingMultiOrder()
                    ? getTransYWhenShowingMultiOrder(billTipVw, tipVw)
                    : -(this.peekHeight + ScreenUtils.dp2px(8) + tipVw.getHeight() + ((MarginLayoutParams) tipVw.getLayoutParams()).bottomMargin);
        }
    }

    protected float getTransYWhenShowingMultiOrder(View billTipVw, View tipVw) {
        // The 8dp gap is not added here; the bill tip's height and margin stack on peekHeight, and
        // the tip counts only when VISIBLE, so INVISIBLE is treated like GONE.
        float trans = this.peekHeight + ((MarginLayoutParams) billTipVw.getLayoutParams()).bottomMargin + billTipVw.getHeight();
        return -(tipVw.getVisibility() == VISIBLE ? trans + tipVw.getHeight() + ((MarginLayoutParams) tipVw.getLayoutParams()).bottomMargin : trans);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }
}
