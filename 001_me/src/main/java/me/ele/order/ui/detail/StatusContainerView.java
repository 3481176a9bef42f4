/*
 * Shows the order status title near the top of the order detail screen and moves it as the
 * two-stage bottom sheet slides. updateView fills the title, arrow and click handler from an
 * OrderDetail and measures a collapsed text height, which onSlide uses once the slide offset
 * reaches 1. onSlide fades, slides and scales the view across three ranges of slide offset, sets
 * clickability from alpha and posts indicator visibility events. onStateChanged logs tracking for
 * one sheet state. A tap opens the order timeline dialog only while the view is fully opaque and
 * the timeline is enabled.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.event.IndicatorVisibilityEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.dialog.OrderTimelineDialog;

public class StatusContainerView extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1239458824);
        ReportUtil.addClassCallTime(-1999140013);
    }

    /**
     * Title sizes at full and collapsed size; their ratio, 15/32 ≈ 0.47, is the scale onSlide
     * reaches at slide offset 2.
     */
    private static final float SRC_TEXT_SIZE = 32f;
    private static final float DST_TEXT_SIZE = 15f;
    private TextView text;
    private ImageView arrow;

    /**
     * Distance below its resting place where the view starts for a new order and during the
     * fade-in range. It is converted from dp once, when the class loads.
     */
    private static final int SRC_TRANS_Y = ScreenUtils.dp2px(66f);
    /**
     * Full title size in pixels, used only in updateView to estimate how wide the title is.
     */
    private static final int DEFAULT_TEXT_SIZE = ScreenUtils.dp2px(SRC_TEXT_SIZE);
    /**
     * Height of a plain TextView holding the title. updateView sets it, and onSlide uses it to
     * center the collapsed title.
     */
    private int mDstHeight;
    /**
     * Kept for the tracking event in onStateChanged; it is null until updateView runs.
     */
    private String orderId;

    public StatusContainerView(Context context) {
        this(context, null);
    }

    public StatusContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41387")) {
            ipChange.ipc$dispatch("41387", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // The layout must contain status_text and status_arrow, because updateView and onSlide use
        // them without null checks.
        text = (TextView) findViewById(R.id.status_text);
        arrow = (ImageView) findViewById(R.id.status_arrow);
    }

    @Override protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41381")) {
            ipChange.ipc$dispatch("41381", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The cast assumes the parent is a FrameLayout. The top margin puts the view 9dp below the
        // status bar and the action bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.getActionBarHeight() + ScreenUtils.dp2px(9f);
        setLayoutParams(layoutParams);
    }

    public void updateView(final OrderDetail orderDetail, boolean isNewOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41406")) {
            ipChange.ipc$dispatch("41406", new Object[]{this, orderDetail, Boolean.valueOf(isNewOrder)});
            return;
        }
        // orderDetail, its basic info and its order info must not be null; only the status info is
        // checked.
        orderId = orderDetail.getBasicInfo().getId();
        OrderInfo2.StatusInfo2 statusInfo = orderDetail.getOrderInfo().getStatusInfo();
        arrow.setVisibility(orderDetail.isTimelineDisabled() ? GONE : VISIBLE);
        // When there is no status info, the view is hidden and the title, the measured height and
        // the click handler are not updated, so earlier values stay in place.
        if (statusInfo == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        String title = null;
        // The title from the basic info status is used first; the status info title is the
        // fallback when that one is missing or empty.
        if (orderDetail.getBasicInfo().getStatus() != null) {
            title = orderDetail.getBasicInfo().getStatus().getTitle();
        }
        if (StringUtils2.isEmpty(title)) {
            title = statusInfo.getTitle();
        }
        // Width is estimated as character count times the full size in pixels. At 32dp per
        // character a 10-character title (320dp) is over 300dp and gets size 30, while 9
        // characters (288dp) keep the full size.
        if (StringUtils2.isNotEmpty(title) && (title.length() * DEFAULT_TEXT_SIZE > ScreenUtils.dp2px(300f))) {
            text.setTextSize(30f);
        } else {
            text.setTextSize(SRC_TEXT_SIZE);
        }
        text.setText(title);
        // A new order starts fully transparent and pushed down; onSlide later fades it in.
        if (isNewOrder) {
            setAlpha(0.0f);
            setTranslationY(SRC_TRANS_Y);
        }

        //测量文字收起后的高度
        TextView t2 = new TextView(getContext());
        // measure(0, 0) passes UNSPECIFIED in both directions, so the height is that of the text
        // on one unwrapped line at the default text size.
        t2.setText(text.getText());
        t2.measure(0, 0);
        mDstHeight = t2.getMeasuredHeight();

        setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41412")) {
                    ipChange.ipc$dispatch("41412", new Object[]{this, view});
                    return;
                }
                // Taps are ignored while the alpha is anything other than exactly 1, for example
                // during the fade-in, and whenever the timeline is disabled.
                if (orderDetail.isTimelineDisabled() || getAlpha() != 1) {
                    return;
                }
                OrderTimelineDialog mOrderTimelineDialog = new OrderTimelineDialog(getContext(),
                        orderDetail.getBasicInfo().getId(),
                        orderDetail.getBasicInfo().getTimelineKey());
                mOrderTimelineDialog.show();

                ViewTracker.track(view, 3232);

                Map<String, String> arg = new HashMap<>(2);
                arg.put("order_id", orderDetail.getBasicInfo().getId());

                // The tap is logged with the order id, and the provider returns fixed spmc and
                // spmd values.
                UTTrackerUtil.trackClick("button-checktimeline", arg, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41357")) {
                            return (String) ipChange.ipc$dispatch("41357", new Object[]{this});
                        }
                        return "checktimeline";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41359")) {
                            return (String) ipChange.ipc$dispatch("41359", new Object[]{this});
                        }
                        return "1";
                    }
                });
            }
        });

        // A new order stays unclickable until onSlide finds its alpha above 0.8.
        if (isNewOrder) {
            setClickable(false);
        } else {
            setClickable(true);
        }

    }

    @Override
    public void onStateChanged(int newState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41398")) {
            ipChange.ipc$dispatch("41398", new Object[]{this, newState});
            return;
        }
        // Only state 4 is logged; every other state does nothing here.
        if (newState == 4) {
            ViewTracker.track(ActivityUtils.getActivity(this), 3484);
            Map<String, String> arg = new HashMap<>(1);
            arg.put("order_id", orderId);

            UTTrackerUtil.trackClick("button-dropmap", arg, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41312")) {
                        return (String) ipChange.ipc$dispatch("41312", new Object[]{this});
                    }
                    return "dropmap";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41318")) {
                        return (String) ipChange.ipc$dispatch("41318", new Object[]{this});
                    }
                    return "1";
                }
            });
        }
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean expandAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41390")) {
            ipChange.ipc$dispatch("41390", new Object[]{this, Integer.valueOf(top), Double.valueOf(slideOffset), Boolean.valueOf(expandAction)});
            return;
        }
        // Scaling pivots on the top edge at the horizontal center of the title, so the title
        // shrinks toward its own middle.
        setPivotX(text.getLeft() + text.getWidth() / 2f);
        setPivotY(0);

        // During an expanding drag below offset 1, the view follows the sheet top at full size. A
        // top 50 px below EXPANDED_OFFSET moves it down 50 px.
        if (expandAction && slideOffset < 1) {
            setTranslationY(top - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET);
            setTranslationX(0);
            setAlpha(1.0f);
            setScaleX(1.0f);
            setScaleY(1.0f);
        } else if (slideOffset >= 0 && slideOffset < 1) {
            setAlpha((float) slideOffset);
            setTranslationY((float) (SRC_TRANS_Y * (1 - slideOffset)));
            setTranslationX(0);
            setScaleX(1.0f);
            setScaleY(1.0f);
        } else {
            double top2;
            setAlpha(1.0f);
            // Offsets of 1 and above end up here, and so do negative ones. s is the progress past
            // 1: at s 0 the scale is 1, at s 1 it is 15/32, and s 0.5 gives 0.469 + 0.531 × 0.5 ≈
            // 0.73.
            double s = slideOffset - 1;
            // A. Calculate scale and delta x
            float scale = (float) ((DST_TEXT_SIZE / SRC_TEXT_SIZE) + (1 - (DST_TEXT_SIZE / SRC_TEXT_SIZE)) * (1 -
                    s));
            // Moves the title center toward the middle of the screen in proportion to s; at s 1
            // the two line up.
            float x = (float) ((ScreenUtils.getScreenWidth(getContext()) / 2f - (getLeft() + text.getWidth() / 2f)) *
                    s);
            // B. Calculate delta y

            top2 = getTop() - ScreenUtils.getStatusBarHeight() - ScreenUtils.getActionBarHeight() / 2.0 + mDstHeight / 2.0;

            // top2 is the drop from the view's top to half an action bar below the status bar,
            // plus half the collapsed text height. Since 1 - slideOffset equals -s, the view rises
            // by 0 at s 0 and by the whole top2 at s 1.
            float y = (float) (top2 * (1 - slideOffset));
            setTranslationX(x);
            setTranslationY(y);
            setScaleX(scale);
            setScaleY(scale);
            // The arrow fades from alpha 1 at offset 1 to 0 at offset 2.
            arrow.setAlpha((float) (2 - slideOffset));
        }

        // This rule runs after every branch, so the view becomes clickable partway through the
        // fade-in range.
        if (getAlpha() > 0.8) {
            setClickable(true);
        } else {
            setClickable(false);
        }

        // One event is posted on each slide: it marks the indicator visible below offset 0.5 and
        // hidden from 0.5 upward.
        if (slideOffset < 0.5) {
            EventBus.getInstance().post(new IndicatorVisibilityEvent(true));
        } else {
            EventBus.getInstance().post(new IndicatorVisibilityEvent(false));
        }
    }
}
