/*
 * A white horizontal notice bar with padding, a 37dp minimum height and slight elevation. Once
 * attached, an optional close icon gets an enlarged touch area and a click handler that slides the
 * bar left while fading it, then hides it. Subclasses can react to dismissal by overriding
 * onClose.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.order.listener.OnViewClickListener;

public class BaseNoticeView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(1517369018);
    }

    private static final int HORIZONTAL_PADDING = ScreenUtils.dp2px(12);
    private static final int VERTICAL_PADDING = ScreenUtils.dp2px(9);
    public static final int FADE_OUT_DURATION = 600;

    protected ImageView close;

    public BaseNoticeView(Context context) {
        super(context, null);
    }

    public BaseNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        ViewInjector.inject(this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtils.dp2px(37));
        setBackgroundResource(R.color.white);
        setPadding(HORIZONTAL_PADDING, VERTICAL_PADDING, HORIZONTAL_PADDING, VERTICAL_PADDING);

        ViewCompat.setElevation(this, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a close view the bar offers no dismiss control; fadeOut can still be called
        // directly.
        if (close == null) return;

        // Grows the tappable region 15dp beyond the icon's bounds.
        ViewUtils.expandTouchArea(close, ScreenUtils.dp2px(15));

        close.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                fadeOut();
            }
        });
    }

    public void fadeOut() {
        // Shifts by one full screen width relative to the current offset, so from 0 it ends
        // entirely off screen.
        ViewPropertyAnimator tipVwA = animate().alpha(0).translationXBy(-ScreenUtils.getScreenWidth());
        tipVwA.setDuration(FADE_OUT_DURATION);
        tipVwA.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, not just transparent, so the bar stops occupying layout space.
                setVisibility(GONE);
            }
        });
        tipVwA.start();

        // Runs right after the animation starts, not when it ends.
        onClose();
    }

    protected void onClose() {

    }

}
