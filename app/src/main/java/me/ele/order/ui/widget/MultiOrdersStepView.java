/*
 * Draws a horizontal row of small step icons, one per step. render() clears the row and rebuilds
 * it. Steps up to currentStep get a "current" icon and later steps get a "future" icon. The
 * expired flag takes priority over the urgent flag when a future icon is chosen. Each icon is
 * added at a fixed size, and the spacer divider set in the constructor separates the icons.
 */
package me.ele.order.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ResourceUtils;

public class MultiOrdersStepView extends LinearLayout {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1132023222);
    }

    public MultiOrdersStepView(Context context) {
        this(context, null);
    }

    public MultiOrdersStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // SHOW_DIVIDER_MIDDLE puts the spacer only between icons, never before the first or after
        // the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ResourceUtils.getDrawable(R.drawable.od_spacer_2));
    }

    /**
     * Worked example: currentStep=2 and totalSteps=4 gives two current icons then two future ones.
     * currentStep<=0 gives only future icons, currentStep>=totalSteps gives only current icons,
     * and totalSteps<=0 leaves the row empty.
     */
    public void render(boolean expired, boolean hasUrgent, int currentStep, int totalSteps) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the call goes to it and the body
        // below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "30299")) {
            ipChange.ipc$dispatch("30299", new Object[]{this, Boolean.valueOf(expired), Boolean.valueOf(hasUrgent), Integer.valueOf(currentStep), Integer.valueOf(totalSteps)});
            return;
        }
        // Clearing first keeps repeated renders from appending to the icons already shown.
        removeAllViews();
        for (int i = 1; i <= totalSteps; i++) {
            if (i <= currentStep) {
                addCurrentStep(expired);
            } else {
                addFutureStep(expired, hasUrgent);
            }
        }
    }

    private void addCurrentStep(boolean expired) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30277")) {
            ipChange.ipc$dispatch("30277", new Object[]{this, Boolean.valueOf(expired)});
            return;
        }
        ImageView imageView = new ImageView(getContext());
        // Only the expired flag matters for current steps; hasUrgent is not passed here.
        imageView.setImageResource(expired ? R.drawable.od_icon_multi_orders_current_expired : R.drawable.od_icon_multi_orders_current);
        addStep(imageView);
    }

    private void addFutureStep(boolean expired, boolean hasUrgent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30286")) {
            ipChange.ipc$dispatch("30286", new Object[]{this, Boolean.valueOf(expired), Boolean.valueOf(hasUrgent)});
            return;
        }
        ImageView imageView = new ImageView(getContext());
        // Expired wins over urgent: an expired future step never gets the urgent icon.
        if (expired) {
            imageView.setImageResource(R.drawable.od_icon_multi_orders_future_expired);
        } else {
            imageView.setImageResource(hasUrgent ? R.drawable.od_icon_multi_orders_future_red : R.drawable.od_icon_multi_orders_future);
        }
        addStep(imageView);
    }

    private void addStep(View stepView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30295")) {
            ipChange.ipc$dispatch("30295", new Object[]{this, stepView});
            return;
        }
        // Every step gets the same box, 9dp wide and 10dp tall, whatever the drawable's own size.
        addView(stepView, new LinearLayout.LayoutParams(DimenUtils.dpToPixelSize(9.0f), DimenUtils.dp2px(10.0f)));
    }

}
