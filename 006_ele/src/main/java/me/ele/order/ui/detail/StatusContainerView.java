/*
 * Shows the order's current timeline title with an arrow and animates it as a two-stage bottom
 * sheet slides. setStatus fills in the title, hides the row when there is no timeline node, and
 * records the title's natural height. onSlide uses that height, together with the pivot and layout
 * positions, to fade, slide, shrink and recenter the row, then posts a BooleanEventL.
 * onFinishInflate must run first, since both methods use statusText and arrowView.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ActivityUtils;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.event.BooleanEventL;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.dialog.OrderTimelineDialog;

public class StatusContainerView extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    private static final float SMALL_TEXT_SIZE = 15f;
    private static final float LARGE_TEXT_SIZE = 32f;
    /**
     * Starting drop in pixels for the fade-in; onSlide scales it by 1 - slideOffset, so at 0.5 the
     * row sits 33dp low.
     */
    private static final int STATUS_OFFSET = DisplayUtils.dpToPx(66.0F);
    private static final int CHAR_WIDTH = DisplayUtils.dpToPx(32.0F);
    private TextView statusText;
    private ImageView arrowView;
    /**
     * Natural title height set by setStatus and used for onSlide's vertical travel; it stays 0
     * until a title has been set.
     */
    private int measuredHeight;

    public StatusContainerView(Context context) {
        this(context, null);
    }

    public StatusContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.status_text);
        arrowView = (ImageView) findViewById(R.id.status_arrow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // The parent must supply FrameLayout.LayoutParams, or this cast throws.
        layoutParams.topMargin = DisplayUtils.getToolbarTopOffset() + DisplayUtils.getStatusBarHeight() + DisplayUtils.dpToPx(9.0F);
        setLayoutParams(layoutParams);
    }

    public void setStatus(OrderDetail2 orderDetail2, boolean checkTouch) {
        final OrderDetail2 detail = orderDetail2;
        OrderStatus.TimelineNode timelineNode = detail.getStatus().getTimelineNode();
        arrowView.setVisibility(detail.isEnabled() ? GONE : VISIBLE);
        if (timelineNode == null) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            String status = timelineNode.getTitle();
            // Text size is in sp: 10 characters × 32dp = 320dp exceeds 300dp, so the size drops to
            // 30, while 9 characters (288dp) keep 32.
            if (StringUtils2.isNotEmpty(status) && status.length() * CHAR_WIDTH > DisplayUtils.dpToPx(300.0F)) {
                statusText.setTextSize(30f);
            } else {
                statusText.setTextSize(LARGE_TEXT_SIZE);
            }
            statusText.setText(status);
            // With checkTouch the row starts invisible and STATUS_OFFSET lower, and stays so until
            // onSlide reveals it.
            if (checkTouch) {
                this.setAlpha(0f);
                this.setTranslationY(STATUS_OFFSET);
            }

            TextView textView = new TextView(getContext());
            textView.setText(statusText.getText());
            // Both specs being 0 means UNSPECIFIED, which gives the unconstrained height of a
            // default-styled TextView holding the title.
            textView.measure(0, 0);
            measuredHeight = textView.getMeasuredHeight();

            setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Because alpha must be exactly 1, a click during the fade-in opens no dialog.
                    if (!detail.isEnabled() && StatusContainerView.this.getAlpha() == 1f) {
                        new OrderTimelineDialog(StatusContainerView.this.getContext(), detail.getContent().getOrderId(), detail.getContent().getRestaurantId()).show();
                        TrackUtils.track(v, 3232);
                    }
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onStateChanged(int state) {
        // 4: collapsed state
        if (state == 4) {
            TrackUtils.track(ActivityUtils.getActivity(this), 3484);
        }
    }

    @Override
    public void onSlide(int topOffset, double slideOffset, boolean settling) {
        //改变pivot的值
        setPivotX(statusText.getLeft() + statusText.getWidth() / 2f);
        setPivotY(0f);
        if (settling && slideOffset < 1) {
            // While settling below full expansion, the row follows the sheet's top offset, opaque
            // and unscaled.
            setTranslationY(topOffset - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET);
            setTranslationX(0);
            setAlpha(1f);
            setScaleX(1);
            setScaleY(1);
        } else if (0 <= slideOffset && slideOffset < 1) {
            // Fade-in: at 0.25 the alpha is 0.25 and the drop is 0.75 × STATUS_OFFSET.
            setAlpha((float) slideOffset);
            setTranslationY((float) (STATUS_OFFSET * (1 - slideOffset)));
            setTranslationX(0f);
            setScaleX(1);
            setScaleY(1);
        } else {
            // This branch runs when slideOffset is at least 1, or negative while not settling; at
            // exactly 1 every value below is neutral.
            setAlpha(1f);
            // At offset 2 the scale is 0.46875, which equals SMALL_TEXT_SIZE / LARGE_TEXT_SIZE.
            float deltaSize = (float) (-0.53125 * (slideOffset - 1) + 1);
            float deltaX = (float) ((DisplayUtils.getScreenWidth() / 2f - (getLeft() + statusText.getWidth() / 2f)) * (slideOffset - 1));
            float deltaY = (float) (((getTop() - DisplayUtils.getToolbarTopOffset() - (double) DisplayUtils.getStatusBarHeight() / 2 + (double) measuredHeight / 2) * (1 - slideOffset)));
            setTranslationX(deltaX);
            setTranslationY(deltaY);
            setScaleX(deltaSize);
            setScaleY(deltaSize);
            // Equals 2 - slideOffset: opaque at 1, transparent at 2.
            arrowView.setAlpha((float) (1 + 1 - slideOffset));
        }
        // Posted on every slide call: true below 0.5 and false from 0.5 up.
        if (slideOffset < 0.5) {
            EventBus2.getDefault().post(new BooleanEventL(true));
        } else {
            EventBus2.getDefault().post(new BooleanEventL(false));
        }
    }
}
