/*
 * Lays out a Toolbar above the other children and paints a branded strip across the top whose
 * opacity follows a two-stage bottom sheet. onFinishInflate remembers the first Toolbar child.
 * onMeasure and onLayout give that Toolbar a band STATUS_BAR_HEIGHT tall starting
 * TOOLBAR_TOP_OFFSET down, and place every other child below that band. onSlide sets the strip's
 * alpha and switches the back icon between gray and white at the halfway point.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class ToolbarLayout extends ViewGroup implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private static final int STATUS_BAR_HEIGHT = DisplayUtils.getStatusBarHeight();
    private static final int TOOLBAR_TOP_OFFSET = DisplayUtils.getToolbarTopOffset();
    /**
     * Strip covering the top TOOLBAR_TOP_OFFSET + STATUS_BAR_HEIGHT pixels across the screen
     * width; both drawing and partial invalidation use it.
     */
    private static final Rect BOUNDS = new Rect(0, 0, DisplayUtils.getScreenWidth(), STATUS_BAR_HEIGHT + TOOLBAR_TOP_OFFSET);

    /**
     * These are static, so all instances share these drawables, which lets onSlide compare the
     * toolbar's current icon by identity.
     */
    private static final Drawable BACK_ICON_GRAY = ResourceUtils.getDrawable(R.drawable.od_icon_back_gray);
    private static final Drawable BACK_ICON_WHITE = ResourceUtils.getDrawable(R.drawable.od_icon_back_white);

    private Drawable backgroundDrawable;
    private Toolbar toolbar;

    public ToolbarLayout(Context context) {
        this(context, null);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundDrawable = ResourceUtils.getDrawable(R.drawable.brand_eleme);
        backgroundDrawable.setBounds(BOUNDS);
        // ViewGroup skips onDraw by default; this turns it on so the strip gets painted.
        setWillNotDraw(false);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                toolbar = (Toolbar) child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        //measure子视图，子视图的widthMeasureSpec和当前layout的一致
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                // The Toolbar gets exactly STATUS_BAR_HEIGHT; other children get the total height
                // minus both top bands, e.g. 1920 - 63 - 72 = 1785 px.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(STATUS_BAR_HEIGHT, MeasureSpec.EXACTLY));
            } else {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize - STATUS_BAR_HEIGHT - TOOLBAR_TOP_OFFSET, MeasureSpec.EXACTLY));
            }
        }
        // The parent's sizes are taken as given, whatever the spec mode.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                child.layout(l, TOOLBAR_TOP_OFFSET + t, r, TOOLBAR_TOP_OFFSET + t + STATUS_BAR_HEIGHT);
            } else {
                //其他的子视图置于TOOLBAR_TOP_OFFSET之下
                child.layout(l, TOOLBAR_TOP_OFFSET + t + STATUS_BAR_HEIGHT, r, b);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strip is painted before super, and children are drawn afterwards on top of it.
        backgroundDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    private void setToolbarAlpha(float alpha) {
        // Maps 0–1 to 0–255, so 0.5 becomes 127 after truncation; only the strip's rectangle is
        // redrawn.
        backgroundDrawable.setAlpha((int) (alpha * 255));
        invalidate(BOUNDS);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onSlide(int topOffset, double slideOffset, boolean settling) {
        // The strip fades with slideOffset only while the offset is between 0 and 1 and the sheet
        // is not settling; otherwise it is fully opaque.
        if (0 <= slideOffset && slideOffset < 1 && !settling) {
            setToolbarAlpha((float) slideOffset);
        } else {
            setToolbarAlpha(1.0f);
        }

        if (toolbar != null) {
            // The icon is set only when crossing 0.5, so it is not reset on every slide frame.
            if (slideOffset < 0.5 && toolbar.getNavigationIcon() != BACK_ICON_GRAY) {
                toolbar.setNavigationIcon(BACK_ICON_GRAY);
            }
            if (slideOffset >= 0.5 && toolbar.getNavigationIcon() != BACK_ICON_WHITE) {
                toolbar.setNavigationIcon(BACK_ICON_WHITE);
            }
        }
    }
}
