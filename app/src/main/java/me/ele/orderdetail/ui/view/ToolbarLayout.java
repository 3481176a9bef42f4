/*
 * Lays out a status-bar gap, a toolbar and the remaining children in a vertical stack, and reacts
 * to bottom-sheet callbacks by fading its background and the toolbar's back icon. The first
 * Toolbar child found during inflation is kept for icon updates. Measuring and layout share the
 * toolbar height and status-bar height, so both must stay consistent. The background alpha is
 * stored even while drawing is off and is applied once drawing is enabled.
 */
package me.ele.orderdetail.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior;

/**
 * Places the toolbar below the status bar and the other children below the toolbar;
 * fades the background and the back icon while the bottom sheet slides.
 */

public class ToolbarLayout extends ViewGroup implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private Toolbar toolbar;

    /**
     * Default height; replaced by the activity's toolbar height when no Toolbar child is found
     * during inflation and on every sheet state change.
     */
    private int mToolbarHeight = DisplayUtils.dp2px(56.0F);

    private static final int STATUSBAR_HEIGHT = DisplayUtils.getStatusBarHeight();

    /**
     * Background alpha, applied while drawing the background is enabled.
     */
    private int mAlpha = 0;

    /**
     * Whether draw background
     */
    private boolean isDrawBackground = false;

    /**
     * Static drawables are shared by every instance, so the alpha set on them in onSlide affects
     * all of them.
     */
    private static final Drawable GRAY_BACK = ResourceUtils.getDrawable(R.drawable.od_icon_back_gray);

    private static final Drawable WHITE_BACK = ResourceUtils.getDrawable(R.drawable.od_icon_back_white);

    public ToolbarLayout(Context context) {
        this(context, null);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires a background from the attributes, otherwise this call throws
        // NullPointerException.
        getBackground().setAlpha(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child instanceof Toolbar) {
                toolbar = (Toolbar) child;
                return;
            }
        }
        // Casts the context to Activity, so this view must be inflated with an activity context.
        mToolbarHeight = DisplayUtils.getToolbarHeight((Activity) getContext());
    }

    public void enableDrawBackground(boolean isDrawBackground) {
        // Acts only on a change; enabling reapplies the stored alpha, while disabling stores 0
        // without touching the drawable.
        if (isDrawBackground != this.isDrawBackground) {
            this.isDrawBackground = isDrawBackground;
            setBackgroundAlpha(this.isDrawBackground ? mAlpha : 0);
        }
    }

    private void setBackgroundAlpha(int alpha) {
        mAlpha = alpha;
        if (isDrawBackground) {
            getBackground().setAlpha(mAlpha);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Measure every child
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mToolbarHeight, MeasureSpec.EXACTLY));
            } else {
                // Non-toolbar children share the space below the toolbar, e.g. 1920 − 168 − 72 =
                // 1680 px.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height - mToolbarHeight - STATUSBAR_HEIGHT, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                child.layout(l, t + STATUSBAR_HEIGHT, r, t + STATUSBAR_HEIGHT + mToolbarHeight);
            } else {
                child.layout(l, t + STATUSBAR_HEIGHT + mToolbarHeight, r, b);
            }
        }
    }

    @Override
    public void onStateChanged(int newState) {
        mToolbarHeight = DisplayUtils.getToolbarHeight((Activity) getContext());
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean fromDragging) {
        if (slideOffset >= 0 && slideOffset < 1.0 && !fromDragging) {
            // Only a settled, non-drag slide in [0, 1) fades the background, e.g. 0.3 gives
            // ceil(76.5) = 77; dragging, negative offsets or 1.0 give full opacity.
            setBackgroundAlpha((int) Math.ceil(255 * slideOffset));
        } else {
            setBackgroundAlpha(255);
        }

        if (toolbar == null) {
            return;
        }

        // back button color
        if (slideOffset < 0.5) {
            // Compares references so the icon is set only when the other drawable is showing.
            if (toolbar.getNavigationIcon() != GRAY_BACK) {
                toolbar.setNavigationIcon(GRAY_BACK);
            }
        }
        if (slideOffset >= 0.5) {
            if (toolbar.getNavigationIcon() != WHITE_BACK) {
                toolbar.setNavigationIcon(WHITE_BACK);
            }
        }

        // back button alpha
        Drawable origin = toolbar.getNavigationIcon();
        if (origin != null) {
            if (fromDragging && slideOffset < 1.0) {
                // Maps top from expandedOffset (1, opaque) to peekOffset (0, transparent), e.g.
                // expanded 0, peek 1000, top 250 gives 0.75 and alpha 191.
                float percent = 1 - ((float) top - TwoStagesBottomSheetBehavior.expandedOffset) / ((float) TwoStagesBottomSheetBehavior.peekOffset - TwoStagesBottomSheetBehavior.expandedOffset);
                origin.setAlpha((int) (percent * 255));
            } else {
                origin.setAlpha(255);
            }
        }
    }
}
