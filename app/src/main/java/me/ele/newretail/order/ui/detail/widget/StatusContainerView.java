/*
 * Shows the order's status text and an arrow in a horizontal row just below the status bar and
 * toolbar, and animates the row as a two-stage bottom sheet moves. updateView must run after
 * inflation, because it uses the text and arrow views found in onFinishInflate. It sets the text
 * and its size, records the text's natural height and wires the timeline click. onSlide then uses
 * that height and the screen sizes cached in the constructor to fade, slide and finally shrink the
 * row toward the toolbar's centre.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.StringUtils;
import me.ele.newretail.R;
import com.valravel.ebai.util.DeviceUtils;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.ui.behavior.TwoStagesBottomSheetBehavior;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;

public class StatusContainerView extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    /**
     * SRC_TEXT_SIZE is used as sp in setTextSize and, through DEFAULT_TEXT_SIZE, as dp in the
     * width check; 15/32 equals the 0.46875 end scale used in onSlide.
     */
    private static final float DST_TEXT_SIZE = 15f;
    private static final float SRC_TEXT_SIZE = 32f;
    /**
     * Vertical offset of the hidden state: updateView starts a refresh here and onSlide eases from
     * it to zero.
     */
    private static final int SRC_TRANS_Y = DisplayUtils2.dp2px(66);
    private static final int DEFAULT_TEXT_SIZE = DisplayUtils2.dp2px(SRC_TEXT_SIZE);


    private TextView text;
    private ImageView arrow;

    private int mDstHeight;
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowWidth;

    private long orderId;

    public StatusContainerView(Context context) {
        this(context, null);
    }

    public StatusContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        windowWidth = DisplayUtils2.getWindowWidth(getContext());
        statusBarHeight = DisplayUtils2.getStatusBarHeight();
        toolBarHeight = DisplayUtils2.getToolbarHeight((Activity) getContext());

        setOrientation(HORIZONTAL);
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.text = (TextView) findViewById(R.id.orderStatus);
        this.arrow = (ImageView) findViewById(R.id.statusArrow);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires a FrameLayout parent; the margin puts the row 9dp below the status bar
        // plus toolbar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = statusBarHeight + toolBarHeight + DisplayUtils2.dp2px(9f);
        setLayoutParams(layoutParams);
    }

    public void updateView(boolean isRefresh, final OrderInfo orderInfo) {
        orderId = orderInfo.getOrderId();
        arrow.setVisibility(VISIBLE);
        setVisibility(VISIBLE);

        String dst = orderInfo.getStatusDesc();
        // Estimates the width as characters times 32dp in pixels: ten characters give 320dp, which
        // is over the 300dp limit, so the text drops to 30sp.
        if (StringUtils.isNotEmpty(dst) && dst.length() * DEFAULT_TEXT_SIZE > DisplayUtils2.dp2px(300)) {
            text.setTextSize(30);
        } else {
            text.setTextSize(SRC_TEXT_SIZE);
        }
        text.setText(dst);

        // Matches what onSlide shows at offset 0, so a refreshed row starts hidden and low until
        // the sheet moves.
        if (isRefresh) {
            setAlpha(0f);
            setTranslationY(SRC_TRANS_Y);
        }

        // A detached TextView measured with unspecified specs gives the text's unwrapped height,
        // unaffected by this row's current scale or layout.
        final TextView textForMeasure = new TextView(getContext());
        textForMeasure.setText(text.getText());
        textForMeasure.measure(0, 0);
        mDstHeight = textForMeasure.getMeasuredHeight();

        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                OrderTimeLineDialog.showOrderTimeline(orderId, orderInfo.getEleShopHash(), getContext());
                OrderTrackUtil.trackClick("/eleme-nr-tb-trade.order-detail.timeline-section--click", orderId, orderInfo, "timeline-section", "1");
            }
        });
    }

    @Override
    public void onSlide(int bottomSheetTopY, double slideOffset, boolean isDragging) {
        // Scaling pivots on the text's horizontal centre and the row's top edge.
        setPivotX(text.getLeft() + text.getWidth() / 2f);
        setPivotY(0);

        // While dragging below full offset, the row tracks the sheet top exactly, opaque and
        // unscaled.
        if (isDragging && slideOffset < 1) {
            //当用户连续上下滑动出发多次callback，隐藏状态时。
            float top = bottomSheetTopY - TwoStagesBottomSheetBehavior.expandedOffset;
            setTranslationY(top);
            setTranslationX(0);
            setAlpha(1f);
            setScaleX(1);
            setScaleY(1);
        } else if (slideOffset >= 0 && slideOffset < 1) {
            setAlpha((float) slideOffset);
            setTranslationY((float) (SRC_TRANS_Y * (1 - slideOffset)));
            setTranslationX(0);
            setScaleX(1);
            setScaleY(1);
        } else {
            setAlpha(1);
            float orginScale = 1.0f;
            float dstScale = 0.46875f;
            if (DeviceUtils.isSmallScreen()) {
                orginScale = 0.9f;
            }
            float scale = (float) (1 + (dstScale - orginScale) * (slideOffset - 1));
            float translateX = windowWidth / 2f - (getLeft() + text.getWidth() / 2f);
            float translateY = (float) (getTop() - statusBarHeight - toolBarHeight / 2.0 + mDstHeight / 2.0);
            translateX = (float) (translateX * (slideOffset - 1));
            translateY = (float) (translateY * (1 - slideOffset));

            setTranslationX(translateX);
            setTranslationY(translateY);
            setScaleX(scale);
            setScaleY(scale);

            arrow.setAlpha((float) (2 - slideOffset));
        }
    }


    /**
     * Nothing is done per state; every visual change comes from onSlide.
     */
    @Override
    public void onStateChanged(int newState) {
    }
}
