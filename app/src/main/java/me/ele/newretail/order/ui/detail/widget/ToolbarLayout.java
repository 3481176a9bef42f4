/*
 * Stacks its children below a gap the height of the status bar. A Toolbar child gets exactly the
 * toolbar height, and every other child is stretched over the height that remains. Behind them it
 * paints a brand drawable over the status bar and toolbar area. The drawable's alpha and the
 * toolbar's controls follow the bottom sheet through onSlide, using the views looked up once in
 * onFinishInflate.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.newretail.R;
import me.ele.newretail.order.ui.behavior.TwoStagesBottomSheetBehavior;

public class ToolbarLayout extends ViewGroup implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    /**
     * Shared static instances; onSlide compares the navigation icon with them by reference, so it
     * swaps the icon only when the offset crosses 0.5.
     */
    private static final Drawable GRAY_BACK = ResourceUtils.getDrawable(R.drawable.ic_oef_title_gray_back_new);
    private static final Drawable WHITE_BACK = ResourceUtils.getDrawable(R.drawable.ic_oef_title_white_back_new);

    /**
     * Spans the screen width and the status bar plus toolbar height; the drawable's bounds and the
     * partial invalidation both use it.
     */
    private Rect DRAW_AREA;
    private static final int STATUSBAR_HEIGHT = DisplayUtils2.getStatusBarHeight();
    private Drawable brandDrawable;

    private Toolbar toolbar;
    private ImageView contactMenu;
    private ImageView refreshBtn;
    private int toolbarHeight;

    public ToolbarLayout(Context context) {
        this(context, null);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            toolbarHeight = DisplayUtils2.getToolbarHeight((Activity) context);
            DRAW_AREA = new Rect(0, 0, DisplayUtils2.getScreenWidth(), toolbarHeight + STATUSBAR_HEIGHT);
        }

        brandDrawable = ResourceUtils.getDrawable(R.drawable.order_detail_top_bg);
        brandDrawable.setBounds(DRAW_AREA);

        // A ViewGroup skips onDraw by default; without this call the brand background would never
        // be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contactMenu = (ImageView) findViewById(R.id.oef_contact_menu);
        this.refreshBtn = (ImageView) findViewById(R.id.oef_refresh_btn);
        // Only the first Toolbar child is kept.
        for (int i = 0; i < getChildCount(); i++) {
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
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(toolbarHeight,
                        MeasureSpec.EXACTLY));
            } else {
                // Other children get the height left below the status bar and toolbar; a 1000px
                // layout with a 60px status bar and a 120px toolbar gives each of them 820px.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize - toolbarHeight - STATUSBAR_HEIGHT, MeasureSpec
                        .EXACTLY));
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                // The Toolbar sits directly below the status bar; other children fill from the
                // toolbar's bottom edge to the bottom of the layout.
                child.layout(l, t + STATUSBAR_HEIGHT, r, t + STATUSBAR_HEIGHT + toolbarHeight);
            } else {
                child.layout(l, t + STATUSBAR_HEIGHT + toolbarHeight, r, b);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super, so the children paint over the background.
        brandDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    private void setToolbarAlpha(float alpha) {
        // Maps 0..1 to the drawable's 0..255 alpha, so 0.5 becomes 127, and repaints only the top
        // area.
        brandDrawable.setAlpha((int) (alpha * 255));
        invalidate(DRAW_AREA);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the area when the screen width no longer matches it, such as after a rotation.
        if (DisplayUtils2.getScreenWidth() != DRAW_AREA.width()) {
            DRAW_AREA = new Rect(0, 0, DisplayUtils2.getScreenWidth(), toolbarHeight + STATUSBAR_HEIGHT);
            brandDrawable.setBounds(DRAW_AREA);
        }
    }

    @Override
    public void onSlide(int bottomSheetTopY, double slideOffset, boolean isDragging) {
        // The background fades with the offset only while the sheet settles between 0 and 1;
        // dragging, negative offsets and offsets of 1 or more keep it opaque.
        if (slideOffset >= 0 && slideOffset < 1 && !isDragging) {
            setToolbarAlpha((float) slideOffset);
        } else {
            setToolbarAlpha(1.0f);
        }

        if (toolbar == null) {
            return;
        }
        // Below half, the toolbar shows the gray back icon, an activated contact menu and a
        // visible refresh button. From half upward it shows the white icon and an inactive menu,
        // and the refresh button is hidden but still takes up its space.
        if (slideOffset < 0.5) {
            if (toolbar.getNavigationIcon() != GRAY_BACK) {
                toolbar.setNavigationIcon(GRAY_BACK);
                contactMenu.setActivated(true);
                refreshBtn.setVisibility(View.VISIBLE);
            }
        }

        if (slideOffset >= 0.5) {
            if (toolbar.getNavigationIcon() != WHITE_BACK) {
                toolbar.setNavigationIcon(WHITE_BACK);
                contactMenu.setActivated(false);
                refreshBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStateChanged(int newState) {
    }
}
