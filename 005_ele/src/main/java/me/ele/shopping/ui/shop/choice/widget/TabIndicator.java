/*
 * Draws a filled bar under a TabLayout that spans each tab's content width rather than the whole
 * tab. setUpWithTab creates the width lists and posts a task to MainHandler.HANDLER. That task
 * reads each tab's width and text width from TabLayout's internal views by reflection, adds any
 * extra width from ShopTabView custom views, and snaps the bar to tab 0. setUpWithPager hooks
 * ViewPager scrolling so the bar interpolates position and width between neighbouring tabs, while
 * moveToTab jumps or animates to a tab when no page scroll is in progress. setUpWithTab must run
 * before page events or moveToTab, since they read the lists it creates.
 */
package me.ele.shopping.ui.shop.choice.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.ele.MainHandler;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.widget.ShopTabView;

public class TabIndicator extends View {
    private static final String TAG = "TabIndicator";
    public static final int ANIMATION_DURATION = 300;
    /**
     * Bar edges in this view's pixels, measured from the strip's left edge.
     */
    private int indicatorLeft;
    private int indicatorRight;
    private TabLayout tabLayout;
    private ValueAnimator animator = new ValueAnimator();
    private int indicatorColor;
    private float indicatorPadding;

    /**
     * Filled together in tab order: extra width reported by ShopTabView (0 otherwise), text plus
     * extra width minus twice indicatorPadding, and full tab width.
     */
    private List<Integer> tabExtraWidths;
    private List<Integer> tabContentWidths;
    private List<Integer> tabWidths;
    /**
     * Starts at -1 so the first moveToTab(0) is not skipped.
     */
    private int selectedPosition = -1;
    /**
     * Set by page scrolling and cleared on page selection; while set, moveToTab does nothing so
     * the pager drives the bar.
     */
    private boolean scrolling;
    private Paint indicatorPaint;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Offset 0 means the pager rests on a page, so placement is left to moveToTab.
            if (0 == positionOffset) {
                return;
            }
            if (animator.isRunning()) {
                return;
            }

            if (tabContentWidths.size() == 0) {
                return;
            }

            scrolling = true;
            Log.d(TAG, "onPageScrolled: ");
            // Left moves from this tab's content start to the next tab's content start, a distance
            // of right padding plus content plus next left padding. Example: widths 200,200,
            // contents 100,60, extras 0 give paddings 50,70; at offset 0.5, left = 50 + 220*0.5 =
            // 160 and width = 100 - 40*0.5 = 80.
            int currentStartOffset = getTabPadding(position) + tabContentWidths.get(position);
            int length = currentStartOffset + getTabPadding(position + 1);
            int deltaWidth = tabContentWidths.get(position + 1) - tabContentWidths.get(position) - tabExtraWidths.get(position + 1);
            final int baseOffset = getTabOffset(position) + getTabPadding(position);
            indicatorLeft = (int) (baseOffset + length * positionOffset);
            indicatorRight = (int) (indicatorLeft + tabContentWidths.get(position) + deltaWidth * positionOffset);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            if (scrolling) {
                scrolling = false;
            }
            selectedPosition = position;
        }

    };


    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sp_TabIndicator, defStyleAttr, 0);

        if (typedArray != null) {
            indicatorColor = typedArray.getColor(R.styleable.sp_TabIndicator_indicator_color, defStyleAttr);
            indicatorPadding = typedArray.getDimension(R.styleable.sp_TabIndicator_indicator_padding, defStyleAttr);
            typedArray.recycle();
        }

        initPaint();
    }

    private void initPaint() {
        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setUpWithTab(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        int size = this.tabLayout.getTabCount();
        tabExtraWidths = new ArrayList<>(size);
        tabContentWidths = new ArrayList<>(size);
        tabWidths = new ArrayList<>(size);
        // Posting delays the read until after the current main-thread message, giving the tabs a
        // chance to be laid out first.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                collectTabWidths();
            }
        });
    }

    public void setUpWithPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // Reads the tab views from TabLayout's internal strip via reflection
    private void collectTabWidths() {

        // If a field is missing or inaccessible the stack trace is printed and the bar is not
        // snapped to tab 0; tabs read so far stay in the lists.
        try {
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout layout = (LinearLayout) field.get(tabLayout);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                int tabWidth = child.getWidth();
                this.tabWidths.add(tabWidth);

                Field textField = child.getClass().getDeclaredField("mTextView");
                textField.setAccessible(true);
                TextView textView = (TextView) textField.get(child);
                // measure(0, 0) passes UNSPECIFIED specs, giving the text's natural width
                // regardless of the tab's current size.
                textView.measure(0, 0);
                int textWidth = textView.getMeasuredWidth();
                View view = tabLayout.getTabAt(i).getCustomView();

                if (view instanceof ShopTabView) {
                    int exceptTitleViewWidth = ((ShopTabView) view).getExceptTitleViewWidth();
                    this.tabExtraWidths.add(exceptTitleViewWidth);
                    textWidth += exceptTitleViewWidth;
                } else {
                    this.tabExtraWidths.add(0);
                }

                // Example: text 80 plus extra 20 with indicatorPadding 5 gives content width 90.
                this.tabContentWidths.add((int) (textWidth - indicatorPadding * 2));
            }

            // Snaps without animation; selectedPosition is still -1, so the call goes through.
            moveToTab(0, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Left is the sum of earlier tab widths plus this tab's side padding; humanTrigger animates
     * over ANIMATION_DURATION ms, otherwise the bar jumps. selectedPosition changes only in
     * onPageSelected, so a repeated request is skipped only after the pager has selected that tab.
     */
    public void moveToTab(int position, boolean humanTrigger) {
        if (position == selectedPosition) {
            return;
        }

        if (scrolling) {
            return;
        }

        if (tabContentWidths.size() == 0) {
            return;
        }

        int left = getTabOffset(position) + getTabPadding(position);
        int right = left + tabContentWidths.get(position);
        if (left != indicatorLeft || right != indicatorRight) {
            Log.d(TAG, "onTabSelected: ");
            if (humanTrigger) {
                animateIndicatorTo(left, tabContentWidths.get(position));
            } else {
                indicatorLeft = left;
                indicatorRight = right;
                invalidate();
            }
        }
    }

    /**
     * Current left and width are captured before any running animation is cancelled, then both
     * move linearly; for example, going from left 50 width 100 to left 270 width 60, halfway gives
     * left 160 and width 80.
     */
    private void animateIndicatorTo(final int left, final int width) {
        final int _indicatorWidth = indicatorRight - indicatorLeft;
        final int _indicatorLeft = indicatorLeft;
        if (animator.isRunning()) {
            animator.cancel();
        }

        animator.setIntValues(_indicatorLeft, left);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                indicatorLeft = (int) (_indicatorLeft + (left - _indicatorLeft) * fraction);
                indicatorRight = (int) (indicatorLeft + _indicatorWidth + (width - _indicatorWidth) * fraction);
                invalidate();
            }
        });

        animator.start();
    }

    /**
     * Half the space left on each side of the content inside the tab; a 200-wide tab with content
     * 60 gives 70.
     */
    private int getTabPadding(int position) {
        return (tabWidths.get(position) - tabContentWidths.get(position)) / 2;
    }

    private int getTabOffset(int position) {
        int totalOffset = 0;
        for (int i = 0; i < position; i++) {
            totalOffset += tabWidths.get(i);
        }
        return totalOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar fills the view's full height between the computed edges.
        canvas.drawRect(indicatorLeft, 0, indicatorRight, getHeight(), indicatorPaint);
    }
}
