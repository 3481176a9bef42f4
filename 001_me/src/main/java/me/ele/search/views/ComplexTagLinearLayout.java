/*
 * Lays out a search result's tag TextViews as one or more horizontal rows, each row being a
 * ComplexTagLinearLayout with a rounded, stroked gradient background and vertical divider lines
 * between its children. The static builders measure each tag at its content width and pack the
 * tags left to right into rows. They may also append the main view to one row and mark that row
 * with setShowMain. update sets the background drawable and the divider paint color together, so
 * dividers always match the stroke. Most methods first hand the call to the $ipChange dispatcher
 * when it supports their key, and then skip their own body.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.main.SearchTagCacheManagerV2;

public class ComplexTagLinearLayout extends LinearLayout {
    /**
     * When non-null and AndroidInstantRuntime.support accepts a method's key, that method forwards
     * its arguments here and returns without running its own code.
     */
    private static transient IpChange $ipChange;
    Paint paint = new Paint();
    /**
     * Default stroke and divider color; init passes it to update, and later update calls replace
     * it on the paint.
     */
    int strokeColor = 0x4ce23028;
    public int strokeWidth = 1;
    public int radius = ScreenUtil2.dpToPx(2.0F);
    /**
     * Two-stop gradient colors for the default background; both stops are 0, which is fully
     * transparent in ARGB.
     */
    int[] background = new int[]{0, 0};
    /**
     * Gap left at the top and bottom of each divider line in dispatchDraw.
     */
    int delta = ScreenUtil2.dpToPx(4.0F);
    /**
     * When true, the divider just before the last child (the main view) is drawn at full height
     * instead of inset by delta.
     */
    boolean showMain;

    public ComplexTagLinearLayout(Context context) {
        super(context);
        init();
    }

    public void setShowMain(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6770")) {
            change.ipc$dispatch("6770", new Object[]{this, b});
            return;
        }
        // No invalidate here, so the change only shows on the next draw; the builders set it while
        // the row is still being filled.
        showMain = b;
    }

    public ComplexTagLinearLayout(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6766")) {
            change.ipc$dispatch("6766", new Object[]{this});
            return;
        }
        paint.setAntiAlias(true);
        // The paint's stroke width is set only here; update changes the paint color but never the
        // width.
        paint.setStrokeWidth(strokeWidth);
        update(radius, strokeWidth, strokeColor, background);
    }

    public void update(float radius, int strokeWidth, int strokeColor, int[] background) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6771")) {
            change.ipc$dispatch("6771", new Object[]{this, radius, strokeWidth, strokeColor, background});
            return;
        }
        paint.setColor(strokeColor);
        // A new drawable replaces the background on every call, so the gradient and stroke always
        // match the last arguments.
        ViewCompat.setBackground(this, make(radius, strokeWidth, strokeColor, background));
    }


    public static GradientDrawable make(float radius, int strokeWidth, @ColorInt int strokeColor, int[] gradient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6767")) {
            return (GradientDrawable) change.ipc$dispatch("6767", new Object[]{radius, strokeWidth, strokeColor, gradient});
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient);
        // Corner radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // all four corners get the same radius.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable makeWithRight(float radius, int strokeWidth, @ColorInt int strokeColor, int[] gradient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6768")) {
            return (GradientDrawable) change.ipc$dispatch("6768", new Object[]{radius, strokeWidth, strokeColor, gradient});
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient);
        // Only the top-right and bottom-right pairs are set, leaving the left edge square so the
        // drawable fits a view sitting at the right end of a row.
        drawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Splits the tag views into rows: the first row may use {@code firstLeft} pixels, every further row {@code outLeft}.
     */
    public static List<View> buildExpandViews(SearchSupportTag tag, List<? extends TextView> views, TextView main, int firstLeft, int outLeft, int[] backgroud, SearchTagCacheManagerV2.TagCache tagCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6760")) {
            return (List<View>) change.ipc$dispatch("6760", new Object[]{tag, views, main, firstLeft, outLeft, backgroud, tagCache});
        }
        try {
            // A spec of 0 is UNSPECIFIED with size 0, so the view measures to its content width;
            // any failure is printed and the method goes on.
            main.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A throwaway layout is built only to read the default radius and stroke width; this
        // branch runs only without a tagCache.
        if (tagCache == null && tag.getBackground() != null) {
            ComplexTagLinearLayout layout = new ComplexTagLinearLayout(main.getContext());
            ViewCompat.setBackground(main, makeWithRight(layout.radius, layout.strokeWidth, tag.getStrokeColor(), null));
        }
        List<View> views2 = new ArrayList<>();
        int next = 0;
        boolean first = true;
        // Each call fills exactly one row and returns the index of the first view it did not
        // place; only the first row gets firstLeft. For example, with outLeft 200, widths 80, 80,
        // 80 and main 50, the first row takes [80, 80] and the second row takes [80, main].
        while (next < views.size()) {
            next = buildOnlineViews(tag, views2, views, main, first ? firstLeft : outLeft, next, backgroud, tagCache);
            first = false;
        }
        return views2;
    }

    private static int buildOnlineViews(SearchSupportTag tag, List<View> views2, List<? extends TextView> views, TextView main, int outerLeft, int next, int[] background, SearchTagCacheManagerV2.TagCache tagCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6762")) {
            return (Integer) change.ipc$dispatch("6762", new Object[]{tag, views2, views, main, outerLeft, next, background, tagCache});
        }
        // Guards against a start index past the end of the list.
        if (next > views.size()) return views.size();
        ComplexTagLinearLayout layout;
        if (tagCache != null) {
            // Takes the row from tagCache when one is given, otherwise builds a new one.
            layout = tagCache.obtainComplex(main.getContext());
        } else {
            layout = new ComplexTagLinearLayout(main.getContext());
        }
        layout.update(layout.radius, layout.strokeWidth, tag.getStrokeColor(), background);
        int sum = 0;
        while (next < views.size()) {
            View child = views.get(next);
            child.measure(0, 0);
            sum += child.getMeasuredWidth();
            // The child that overflows is not added and next is not advanced, so that child starts
            // the next row.
            if (sum > outerLeft) {
                views2.add(layout);
                break;
            }
            layout.addView(child);
            next++;
        }
        boolean showMain = !TextUtils.isEmpty(tag.text);
        int mainMeasureWidth = showMain ? main.getMeasuredWidth() : 0;
        // Main is only considered once the last tag has been placed. If tag plus main overflow,
        // the last tag is moved out so it starts a new row. For example, with widths 80 and 80,
        // main 50 and a limit of 200, the sum is 210, so the rows become [80] and [80, main].
        if (next == views.size()) {
            if (sum + mainMeasureWidth > outerLeft) {
                next--;
                layout.removeViewAt(layout.getChildCount() - 1);
            } else if (showMain) {
                layout.addView(main);
                layout.setShowMain(true);
            }
            views2.add(layout);
        }
        return next;
    }

    /**
     * Puts as many tag views as fit into {@code outerLeft} into the first row and all the rest into a second one.
     */
    public static List<View> buildCollapseViews(SearchSupportTag tag, List<? extends TextView> views, TextView main, int outerLeft, int[] background, SearchTagCacheManagerV2.TagCache tagCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6756")) {
            return (List<View>) change.ipc$dispatch("6756", new Object[]{tag, views, main, outerLeft, background, tagCache});
        }
        // Main takes part only when the tag has text; otherwise mainW is 0 and main is added
        // nowhere except in the branch at the end.
        boolean showMain = !TextUtils.isEmpty(tag.text);
        int cnt = 0;
        int next = 0;
        int size = views.size();
        List<View> layouts = new ArrayList<>();
        ComplexTagLinearLayout holder;
        if (tagCache != null) {
            holder = tagCache.obtainComplex(main.getContext());
        } else {
            holder = new ComplexTagLinearLayout(main.getContext());
        }
        holder.update(holder.radius, holder.strokeWidth, tag.getStrokeColor(), background);
        try {
            main.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tag.getBackground() != null) {
            // Unlike buildExpandViews, this gives main the tag's own gradient and runs whether or
            // not a tagCache is given.
            ViewCompat.setBackground(main, makeWithRight(holder.radius, holder.strokeWidth, tag.getStrokeColor(), tag.getBackground()));
        }
        int mainW = showMain ? main.getMeasuredWidth() : 0;
        while (next < size) {
            View child = views.get(next);
            child.measure(0, 0);
            cnt += child.getMeasuredWidth();
            // Width is checked with main's width reserved. For example, with a limit of 200,
            // widths 60, 60, 60 and main 50, the running totals plus main are 110, 170 and 230, so
            // the first row becomes [60, 60, main].
            if (cnt + mainW <= outerLeft) {
                holder.addView(child);
                next++;
                continue;
            }
            // Main is not put into an empty first row; in that case it goes to the second row
            // below.
            if (showMain && holder.getChildCount() > 0) {
                holder.addView(main);
                holder.setShowMain(true);
            }
            layouts.add(holder);
            break;
        }

        if (next == size) {
            if (showMain) {
                holder.addView(main);
                holder.setShowMain(true);
            }
            layouts.add(holder);
        }


        // The second row takes every remaining view with no width check, so collapse mode gives at
        // most two rows.
        if (next < size) {
            // next == 0 means no tag fit in the first row, which was still added empty. Main is
            // then appended to this row without checking showMain.
            boolean notSingle = next == 0;
            if (tagCache != null) {
                holder = tagCache.obtainComplex(main.getContext());
            } else {
                holder = new ComplexTagLinearLayout(main.getContext());
            }
            holder.update(holder.radius, holder.strokeWidth, tag.getStrokeColor(), background);
            for (int i = next; i < size; i++) {
                View child = views.get(i);
                View child2 = child;
                holder.addView(child2);
            }
            if (notSingle) {
                holder.addView(main);
                holder.setShowMain(true);
            }
            layouts.add(holder);
        }
        return layouts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6769")) {
            change.ipc$dispatch("6769", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6764")) {
            change.ipc$dispatch("6764", new Object[]{this, canvas});
            return;
        }
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // One divider is drawn after each child except the last, at the child's right edge plus
        // its right margin.
        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                View age = getChildAt(i);
                //当一个容器中的某一个child的visibility属性为GONE的时候，
                //这个child不会被设置为可见状态，即对用户来说，这个child被清掉了。
                if (age != null && age.getVisibility() != GONE) {
                    LinearLayout.LayoutParams params = (LayoutParams) age.getLayoutParams();
                    int x = age.getRight() + params.rightMargin;
                    // With delta at 4dp and a height of 20dp, a line runs from 4dp to 16dp; the
                    // line before main spans 0 to 20dp.
                    int dd = showMain && i == count - 2 ? 0 : delta;
                    // Lines at or beyond the row's width are skipped, since they would fall
                    // outside the view.
                    if (x < getWidth()) {
                        canvas.drawLine(x, dd, x, getHeight() - dd, paint);
                    }
                }
            }
        }
    }
}
