/*
 * Shows a small draggable pill with a colored dot and a status text for a connection state,
 * floating over the current Activity. Constructing it builds the children and attaches the panel
 * to the window's root view, near the top-right corner below the title and status bars. Touches
 * that the panel intercepts move it by changing its FrameLayout margins, and each move is clamped
 * to the container's bounds. The setState methods recolor the dot and set the text from a string
 * resource.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TraceDebugInfoPanelView extends LinearLayout {
    // hot-patch hook, looked up by name
    private static transient IpChange $ipChange;

    /**
     * Dot colors for the three states; connected is also the initial color.
     */
    private static final int CONNECTED_COLOR = Color.GREEN;
    private static final int CONNECTING_COLOR = Color.GRAY;
    private static final int DISCONNECTED_COLOR = Color.RED;

    private ImageView mConnectSateImageView;
    private TextView mConnectSateTextView;
    private ViewGroup mContainerView;

    /**
     * Offset of the latest move from the down point, in panel-local coordinates;
     * updateViewPosition applies it.
     */
    private float mTouchX;
    private float mTouchY;

    /**
     * Position of the last ACTION_DOWN; it is reset to 0 after each ACTION_UP.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * Smallest topMargin a drag may reach, set to the title-and-status-bar height so the panel
     * stays below those bars.
     */
    private int mMaxTopMargin;

    /**
     * Every constructor calls initViews, which adds the panel to the window, so the context must
     * be an Activity.
     */
    public TraceDebugInfoPanelView(Context context) {
        super(context);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange, "239992")) {
            $ipChange.ipc$dispatch("239992", new Object[]{this});
            return;
        }
        Context context = getContext();
        // The root of the content view is the window's decor view, a FrameLayout. That is why the
        // panel is attached with FrameLayout.LayoutParams and later moved through those margins.
        mContainerView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content).getRootView();

        mConnectSateImageView = new ImageView(context);
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
        // The dot is 4dp square; at density 3.0 that is 12px.
        int iconSize = (int) (DimensionUtil.getDensity(context) * 4);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // These margins are raw pixels and do not scale with density.
        layoutParams.setMargins(25, 0, 25, 0);
        mConnectSateImageView.setLayoutParams(layoutParams);


        mConnectSateTextView = new TextView(context);
        // A minimum width of 100dp keeps the pill from shrinking for short status strings.
        mConnectSateTextView.setMinWidth((int) (DimensionUtil.getDensity(context) * 100));
        mConnectSateTextView.setTextColor(Color.WHITE);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, 25, 0);
        mConnectSateTextView.setLayoutParams(layoutParams);
        mConnectSateTextView.setOnClickListener(new OnClickListener() {
            // hot-patch hook, looked up by name
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "239947")) {
                    $ipChange.ipc$dispatch("239947", new Object[]{this, v});
                }
            }
        });

        // Used both for the initial top margin and as the drag limit below.
        int panelTop = DisplayUtils.getTitleAndStatusBarHeight((Activity) context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        // With gravity END, rightMargin measures the distance from the container's right edge, so
        // moving right means a smaller margin.
        flParams.gravity = Gravity.END;
        flParams.rightMargin = 20;
        // Starts 20px below the bars and 20px from the right edge.
        flParams.topMargin = panelTop + 20;

        addView(mConnectSateImageView);
        addView(mConnectSateTextView);
        setOrientation(HORIZONTAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#CC606066"));
        gradientDrawable.setCornerRadius(18.0f);
        setBackgroundDrawable(gradientDrawable);

        mMaxTopMargin = panelTop;
        // Attaching the panel here means a panel becomes visible as soon as it is constructed.
        mContainerView.addView(this, flParams);

    }

    /**
     * Down records the start point, and each move applies the offset from that point at once.
     * Because the panel follows the finger, event coordinates stay close to the start point. A
     * release after more than 3px of movement is consumed as the end of a drag; otherwise it falls
     * through as a tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "239997")) {
            return (boolean) $ipChange.ipc$dispatch("239997", new Object[]{this, ev});
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchX = ev.getX() - mTouchStartX;
                mTouchY = ev.getY() - mTouchStartY;

                updateViewPosition();

                break;
            case MotionEvent.ACTION_UP:
                // For example, a 2px jitter counts as a tap, while a 5px move counts as a drag.
                if (Math.abs(mTouchX) > 3 || Math.abs(mTouchY) > 3) {
                    updateViewPosition();
                } else {
                    mTouchStartY = 0;
                    mTouchStartX = 0;
                    return super.onTouchEvent(ev);
                }
                mTouchStartY = 0;
                mTouchStartX = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Adds the touch offset to the margins and clamps them. rightMargin stays between 0 and
     * containerWidth minus panelWidth, and topMargin stays between mMaxTopMargin and
     * containerHeight minus panelHeight. For example, a rightMargin of 20 dragged by +30 gives
     * -10, which becomes 0. The compound assignments truncate float to int, so 20 - 5.7 gives 14.
     */
    private void updateViewPosition() {
        if (AndroidInstantRuntime.support($ipChange, "240042")) {
            $ipChange.ipc$dispatch("240042", new Object[]{this});
            return;
        }
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.rightMargin -= mTouchX;
            layoutParams.topMargin += mTouchY;
            int parentWidth = mContainerView.getWidth();

            if (layoutParams.rightMargin <= 0) {
                layoutParams.rightMargin = 0;
            } else if (layoutParams.rightMargin + getWidth() > parentWidth) {
                layoutParams.rightMargin = parentWidth - getWidth();
            }

            if (layoutParams.topMargin < mMaxTopMargin) {
                layoutParams.topMargin = mMaxTopMargin;
            } else if (layoutParams.topMargin + getHeight() > mContainerView.getHeight()) {
                // With container height 1000 and panel height 60, a topMargin of 980 is clamped to
                // 940.
                layoutParams.topMargin = mContainerView.getHeight() - getHeight();
            }

            mContainerView.updateViewLayout(this, layoutParams);
        } catch (Throwable e) {
            RVLogger.e(TraceDebugInfoPanelView.class.getSimpleName(),
                "updateViewPosition...e=" + e);
        }
    }

    /**
     * A zero id leaves both dot and text as they are; otherwise the dot turns gray.
     */
    public void setStateConnecting(int stringId) {
        if (AndroidInstantRuntime.support($ipChange, "240030")) {
            $ipChange.ipc$dispatch("240030", new Object[]{this, stringId});
            return;
        }
        if (stringId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTING_COLOR);
            mConnectSateTextView.setText(stringId);
        }
    }

    /**
     * Same zero-id rule; the dot turns green.
     */
    public void setStateConnected(int stringId) {
        if (AndroidInstantRuntime.support($ipChange, "240018")) {
            $ipChange.ipc$dispatch("240018", new Object[]{this, stringId});
            return;
        }
        if (stringId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
            mConnectSateTextView.setText(stringId);
        }
    }

    /**
     * Same zero-id rule; the dot turns red.
     */
    public void setStateConnectFailed(int stringId) {
        if (AndroidInstantRuntime.support($ipChange, "240007")) {
            $ipChange.ipc$dispatch("240007", new Object[]{this, stringId});
            return;
        }
        if (stringId != 0) {
            mConnectSateImageView.setBackgroundColor(DISCONNECTED_COLOR);
            mConnectSateTextView.setText(stringId);
        }
    }
}
