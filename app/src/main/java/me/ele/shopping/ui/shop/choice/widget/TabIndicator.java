/*
 * Draws a filled bar under a TabLayout whose horizontal span follows the text of the current tab,
 * moving it either with a ViewPager's scroll or through a 300ms linear animation. setUpWithTab
 * stores the tabs and posts measureTabs, which reads each tab's width and text width from
 * TabLayout's internal views and then places the bar under tab 0. Until that runs, textWidths is
 * empty, so both selectTab and the scroll callback return early. The scroll callback, selectTab
 * and the animator all write indicatorLeft and indicatorRight, and onDraw paints between them at
 * full view height.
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

public class TabIndicator extends View {

    public static final int ANIMATION_DURATION = 300;
    private static final String TAG = "TabIndicator";

    private TabLayout tabLayout;

    private Paint indicatorPaint;
    /**
     * One animator is reused for every animated selection. While it runs, scroll-driven updates
     * are ignored.
     */
    private ValueAnimator animator = new ValueAnimator();
    /**
     * These hold per-tab widths in tab order and are filled once by measureTabs. textWidths
     * already has 2 * indicatorPadding subtracted.
     */
    private List<Integer> tabWidths;
    private List<Integer> textWidths;

    private int indicatorLeft;
    private int indicatorRight;

    /**
     * Only onPageSelected updates this value. It stays -1 until the first page selection, so
     * selectTab's same-position check cannot match before then.
     */
    private int selectedPosition = -1;
    private int indicatorColor;
    private float indicatorPadding;

    /**
     * Scroll updates set this flag and page selection clears it. While it is set, selectTab does
     * nothing.
     */
    private boolean pageScrolling;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of 0 means the pager is resting on a page. Skipping during an animation
            // keeps the animator and the scroll from writing the bounds at the same time.
            if (positionOffset == 0f || animator.isRunning() || textWidths.size() == 0) {
                return;
            }
            pageScrolling = true;
            Log.d(TAG, "onPageScrolled: ");

            // span is the distance from tab position's bar-left to tab position+1's bar-left.
            // Example: tabs 100 and 120 wide with text 60 and 80 give offsets 20 and 20 and span
            // 100. At offset 0.5, left = 0+20+50 = 70 and right = 70+60+10 = 140; at offset 1,
            // left reaches 120, the second tab's bar-left.
            int span = textWidths.get(position) + getIndicatorOffset(position)
                    + getIndicatorOffset(position + 1);
            int widthDiff = textWidths.get(position + 1) - textWidths.get(position);

            indicatorLeft = (int) (getTabLeft(position) + getIndicatorOffset(position) + span * positionOffset);
            indicatorRight = (int) (indicatorLeft + textWidths.get(position) + widthDiff * positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Clearing the flag lets later selectTab calls take effect again. Recording the
            // position makes a selectTab call for this same page return early.
            if (pageScrolling) {
                pageScrolling = false;
            }
            selectedPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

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

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_TabIndicator, defStyleAttr, 0);
        if (a != null) {
            indicatorColor = a.getColor(R.styleable.sp_TabIndicator_indicator_color, defStyleAttr);
            indicatorPadding = a.getDimension(R.styleable.sp_TabIndicator_indicator_padding, defStyleAttr);
            a.recycle();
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

        int count = this.tabLayout.getTabCount();
        textWidths = new ArrayList<>(count);
        tabWidths = new ArrayList<>(count);

        // Measuring is deferred by posting. Until the runnable runs, both lists stay empty and
        // selectTab and scroll updates return early.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                measureTabs();
            }
        });
    }

    public void setUpWithPager(ViewPager pager) {
        // setUpWithTab must also be called, because this listener reads textWidths, which that
        // method creates.
        pager.addOnPageChangeListener(pageChangeListener);
    }

    // Reads tab and tab-text widths from TabLayout's private views via reflection
    private void measureTabs() {
        try {
            Field field = this.tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            final LinearLayout strip = (LinearLayout) field.get(this.tabLayout);

            for (int i = 0; i < strip.getChildCount(); i++) {
                View child = strip.getChildAt(i);
                tabWidths.add(child.getWidth());

                Field tf = child.getClass().getDeclaredField("mTextView");
                tf.setAccessible(true);
                TextView tv = (TextView) tf.get(child);

                int textWidth = tv.getWidth();
                // A text view that has not been laid out reports width 0, so it is measured with
                // spec 0 (UNSPECIFIED) to get its natural width.
                if (textWidth == 0) {
                    tv.measure(0, 0);
                    textWidth = tv.getMeasuredWidth();
                }
                // Padding trims both sides; for example, 80px of text with 8px of padding gives a
                // 64px bar.
                textWidths.add((int) (textWidth - 2 * indicatorPadding));
            }

            // This places the bar under the first tab without animation; it is skipped only if a
            // page was already selected as 0.
            selectTab(0, false);
        } catch (NoSuchFieldException e) {
            // Failures are only printed. selectTab(0) is then not reached, so the bar keeps bounds
            // 0..0 and draws nothing.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void selectTab(int position, boolean anim) {
        // The call is ignored for the already-selected page, during a scroll, and before
        // measurement.
        if (position == selectedPosition || pageScrolling || textWidths.size() == 0) {
            return;
        }

        int tabLeft = getTabLeft(position);
        int newLeft = tabLeft + getIndicatorOffset(position);
        int newRight = newLeft + textWidths.get(position);
        // The bar is already at the target, for example when a scroll ended on this tab, so
        // nothing moves.
        if (newLeft == indicatorLeft && newRight == indicatorRight) {
            return;
        }
        Log.d(TAG, "onTabSelected: ");
        if (anim) {
            animateIndicator(newLeft, textWidths.get(position));
        } else {
            indicatorLeft = newLeft;
            indicatorRight = newRight;
            invalidate();
        }
    }

    private void animateIndicator(final int targetLeft, final int targetWidth) {
        // Starting from the current bounds, which may be mid-scroll or mid-animation, lets a
        // cancelled animation carry on from where it stopped.
        final int originWidth = indicatorRight - indicatorLeft;
        final int startLeft = indicatorLeft;

        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.setIntValues(startLeft, targetLeft);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Left and width are interpolated separately. Going from left 20, width 60 to left
                // 120, width 80, at fraction 0.5 left is 70 and right is 70+70 = 140.
                indicatorLeft = (int) (startLeft + (targetLeft - startLeft) * fraction);
                indicatorRight = (int) (indicatorLeft + originWidth + (targetWidth - originWidth) * fraction);
                invalidate();
            }
        });
        animator.start();
    }

    private int getIndicatorOffset(int position) {
        // This is half of the tab's free space beyond its text, which centers the bar under the
        // text.
        return (tabWidths.get(position) - textWidths.get(position)) / 2;
    }

    /**
     * Tabs are counted as sitting side by side from x = 0, so tab 2's left edge is tabWidths[0] +
     * tabWidths[1].
     */
    private int getTabLeft(int position) {
        int left = 0;
        for (int i = 0; i < position; i++) {
            left += tabWidths.get(i);
        }
        return left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(indicatorLeft, 0, indicatorRight, getHeight(), indicatorPaint);
    }

}
