/*
 * Lays out a full-screen header for a bottom-sheet page: a Toolbar child sits just below a
 * status-bar gap, and every other child fills the space under it. A brand image is painted across
 * the combined status-bar and toolbar strip, behind the children. As a bottom-sheet callback, it
 * fades that image with the slide offset and switches the back icon between gray and white.
 * onFinishInflate must find the Toolbar first; otherwise onSlide still fades the image but skips
 * the icon swap. Each overridden method first asks AndroidInstantRuntime whether to forward its
 * arguments to ipc$dispatch and return.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class ToolbarLayout extends ViewGroup implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    /**
     * Shared hook checked by every method here; when support returns true for the method's key,
     * the call is handed to ipc$dispatch and the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when it is first loaded.
        ReportUtil.addClassCallTime(608616857);
        ReportUtil.addClassCallTime(-1999140013);
    }

    /**
     * Both heights are read once at class load and shared by all instances, so measure, layout and
     * DRAW_AREA all use the same values.
     */
    private static final int TOOLBAR_HEIGHT = ScreenUtils.getToolbarHeight();
    private static final int STATUSBAR_HEIGHT = ScreenUtils.getStatusBarHeight();
    private Toolbar toolbar;
    /**
     * The strip covering status bar plus toolbar, from the screen's top-left corner. onSizeChanged
     * replaces it when the screen width changes.
     */
    private Rect DRAW_AREA = new Rect(0, 0, ScreenUtils.getScreenWidth(), TOOLBAR_HEIGHT + STATUSBAR_HEIGHT);
    /**
     * Per-instance brand image; its bounds track DRAW_AREA and its alpha is driven by onSlide.
     */
    private Drawable brandDrawable = ResourceUtils.getDrawable(R.drawable.brand_eleme);

    /**
     * Static instances shared by all layouts; onSlide compares the toolbar's current icon to these
     * by reference, so the same objects must be passed to setNavigationIcon.
     */
    private static final Drawable GRAY_BACK = ResourceUtils.getDrawable(R.drawable.od_icon_back_gray);
    private static final Drawable WHITE_BACK = ResourceUtils.getDrawable(R.drawable.od_icon_back_white);

    public ToolbarLayout(Context context) {
        this(context, null);
    }


    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds must be set before the first draw, or the drawable paints into an empty
        // rectangle.
        brandDrawable.setBounds(DRAW_AREA);
        // ViewGroups skip onDraw by default; clearing the flag lets the brand image paint.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40252")) {
            ipChange$iv.ipc$dispatch("40252", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // The first Toolbar child wins and the scan stops there; with none, toolbar stays null.
        int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                toolbar = (Toolbar) child;
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40280")) {
            ipChange$iv.ipc$dispatch("40280", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Only the sizes are used, not the spec modes, so the layout always claims the whole space
        // offered.
        int widthSpace = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpace = MeasureSpec.getSize(heightMeasureSpec);

        int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(TOOLBAR_HEIGHT, MeasureSpec.EXACTLY));
            } else {
                // Non-toolbar children get what is left after both bars, e.g. 2000 − 168 − 72 =
                // 1760 px for a 2000 px space with a 168 px toolbar and a 72 px status bar.
                int height = heightSpace - TOOLBAR_HEIGHT - STATUSBAR_HEIGHT;
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(widthSpace, heightSpace);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40256")) {
            ipChange$iv.ipc$dispatch("40256", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        // The toolbar sits below the status bar; other children fill the space below the toolbar.
        int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                child.layout(l, t + STATUSBAR_HEIGHT, r, t + STATUSBAR_HEIGHT + TOOLBAR_HEIGHT);
            } else {
                // All non-toolbar children get the same rectangle, so they overlap one another.
                child.layout(l, t + STATUSBAR_HEIGHT + TOOLBAR_HEIGHT, r, b);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40239")) {
            ipChange$iv.ipc$dispatch("40239", new Object[]{this, canvas});
            return;
        }
        // Children are drawn after onDraw, so the brand image ends up behind the toolbar and
        // content.
        brandDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    private void setToolbarAlpha(float alpha) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40360")) {
            ipChange$iv.ipc$dispatch("40360", new Object[]{this, Float.valueOf(alpha)});
            return;
        }
        // Maps 0–1 to 0–255 with truncation, e.g. 0.3 → 76.5 → 76. Only the strip is invalidated,
        // not the whole view.
        brandDrawable.setAlpha((int) (alpha * 255));
        invalidate(DRAW_AREA);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40291")) {
            ipChange$iv.ipc$dispatch("40291", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Compares the screen width, not the new view width w. Height never changes because it
        // comes from the static bar heights.
        if (ScreenUtils.getScreenWidth() != DRAW_AREA.width()) {
            DRAW_AREA = new Rect(0, 0, ScreenUtils.getScreenWidth(), TOOLBAR_HEIGHT + STATUSBAR_HEIGHT);
            brandDrawable.setBounds(DRAW_AREA);
        }
    }

    @Override
    public void onSlide(int currentState, double slideOffset, boolean isfullstate) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40313")) {
            ipChange$iv.ipc$dispatch("40313", new Object[]{this, Integer.valueOf(currentState), Double.valueOf(slideOffset), Boolean.valueOf(isfullstate)});
            return;
        }
        // Fade the brand image with the slide offset and swap the back icon at the halfway point.
        if (slideOffset >= 0 && slideOffset < 1.0 && !isfullstate) {
            setToolbarAlpha((float) slideOffset);
        } else {
            setToolbarAlpha(1.0F);
        }

        // Without a Toolbar child there is no icon to swap.
        if(toolbar == null){
            return;
        }
        // Offsets below 0.5, including negative ones, use gray. The reference check avoids
        // resetting the same icon on every slide event.
        if (slideOffset < 0.5) {
            if (toolbar.getNavigationIcon() != GRAY_BACK) {
                toolbar.setNavigationIcon(GRAY_BACK);
            }
        }
        // Exactly 0.5 already counts as the white half.
        if (slideOffset >= 0.5) {
            if (toolbar.getNavigationIcon() != WHITE_BACK) {
                toolbar.setNavigationIcon(WHITE_BACK);
            }
        }
    }

    @Override
    public void onStateChanged(int newState) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40333")) {
            ipChange$iv.ipc$dispatch("40333", new Object[]{this, Integer.valueOf(newState)});
        }
    }
}
