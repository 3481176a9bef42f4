/*
 * Builds the feedback entry of a dynamic layout and styles it as a text label. When
 * AppContextUtils reports ready, the constructor creates an ImageView and makes it square;
 * otherwise it creates a TextView. It registers that view on the root as its dislike view, and
 * hides the view and this container unless the root's render request allows both dislike and
 * feedback. refreshStyle then applies a fixed label and the text colour, size, alignment,
 * background, line limits and padding read from ServiceSlot.
 */
package com.lorradex.vt;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 68, 940})
public class DynamicDislikeFeedBack extends DynamicBaseWidgetImp {
    private static transient IpChange $ipChange;

    public DynamicDislikeFeedBack(Context context, DynamicRootView dynamicRootView, DynamicLayoutUnit dynamicLayoutUnit) {
        super(context, dynamicRootView, dynamicLayoutUnit);

        if (AppContextUtils.isReady()){
            widgetView = new ImageView(context);
            ((ImageView) widgetView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The width takes the height before getWidgetLayoutParams is called below, so a unit
            // 40 wide and 24 high is laid out 24 by 24.
            widgetWidth = widgetHeight;

        }else{
            widgetView = new TextView(context);
        }
        widgetView.setTag(3);
        addView(widgetView, getWidgetLayoutParams());
        dynamicRootView.setDislikeView(widgetView);
        // Hidden unless the render request enables both flags
        if (dynamicRootView.getRenderRequest() != null && (!dynamicRootView.getRenderRequest().isDislikeEnabled() ||
                !dynamicRootView.getRenderRequest().isFeedbackEnabled())) {
            // With no render request at all, this check is skipped and the widget stays visible;
            // when it does hide, both the inner view and the container are set GONE.
            widgetView.setVisibility(GONE);
            setVisibility(GONE);
        }

    }

    @Override
    public boolean refreshStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "219479")) {
            // If the runtime supports this id, the call goes to ipc$dispatch with this widget, and
            // none of the styling below is applied.
            return (boolean) ipChange.ipc$dispatch("219479", new Object[]{this});
        }
        super.refreshStyle();
        ((TextView) widgetView).setText("反馈");
        // View.setTextAlignment exists only from API 17, so older devices keep the view's default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            widgetView.setTextAlignment(ServiceSlot.getTextAlignment());
        }
        ((TextView) widgetView).setTextColor(ServiceSlot.getTextColor());
        ((TextView) widgetView).setTextSize(ServiceSlot.getTextSize());
        // View.setBackground needs API 16; below it, no background drawable is applied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            widgetView.setBackground(getBackgroundDrawable());
        }

        // Single-line mode caps the text at one line, centres it and ends it with an ellipsis.
        // Multi-line mode sets a fixed line count only when getMaxLines is positive, so 0 or a
        // negative value leaves the line settings untouched.
        if (!ServiceSlot.isMultiLine()) {
            ((TextView) widgetView).setMaxLines(1);
            ((TextView) widgetView).setGravity(Gravity.CENTER);
            ((TextView) widgetView).setEllipsize(TextUtils.TruncateAt.END);
        }else{
            int maxLines = ServiceSlot.getMaxLines();
            if (maxLines > 0) {
                ((TextView) widgetView).setLines(maxLines);
                ((TextView) widgetView).setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        // Padding is converted with AppContextUtils' context rather than the constructor's; each
        // side is turned from dp into an int, with the fraction truncated.
        widgetView.setPadding((int) DensityUtils.dp2px(AppContextUtils.getContext(), ServiceSlot.getPaddingLeft()),
                (int) DensityUtils.dp2px(AppContextUtils.getContext(), ServiceSlot.getPaddingTop()),
                (int) DensityUtils.dp2px(AppContextUtils.getContext(), ServiceSlot.getPaddingRight()),
                (int) DensityUtils.dp2px(AppContextUtils.getContext(), ServiceSlot.getPaddingBottom())
        );

        ((TextView) widgetView).setGravity(Gravity.CENTER);
        return true;
    }

}
