/*
 * A vertical LinearLayout that keeps an optional header as its first child and an optional footer
 * as its last child. Both are found by fixed ids once inflation finishes. The one-argument addView
 * slots new content in just before the footer. rearrangeHeaderFooter strips the layout back to the
 * header and footer alone, and getContentCount reports the children that are neither of them.
 * Callers typically call rearrangeHeaderFooter and then add rows again with addView.
 */
package me.ele.order.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.order.R;

public class SheetView extends LinearLayout {
    private static final int headerViewId = R.id.sheet_view_header;
    private static final int footerViewId = R.id.sheet_view_footer;

    private View headerView;
    private View footerView;

    public SheetView(Context context) {
        this(context, null);
    }

    public SheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three-argument path sets a white color background. The four-argument constructor
        // below sets a different drawable, so the background depends on which constructor the
        // framework calls.
        setBackgroundResource(R.color.white);
        setOrientation(VERTICAL);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SheetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundResource(R.drawable.text_field);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer are looked up only here. They must therefore be part of the inflated
        // XML with these ids, and views added later with the same ids are never picked up.
        headerView = findViewById(headerViewId);
        footerView = findViewById(footerViewId);
    }

    @Override
    public void addView(@NonNull View child) {
        // Only this one-argument overload is redirected. Overloads that take an index or layout
        // params still add wherever they are told, which can be after the footer.
        if (footerView == null) {
            super.addView(child);
        } else {
            // Insert before the footer so it stays the last child
            super.addView(child, getChildCount() - 1);
        }
    }

    public void rearrangeHeaderFooter() {
        // This drops every child, including the header and footer. It then re-adds them in
        // header-then-footer order, so getContentCount returns 0 afterwards.
        super.removeAllViews();
        if (headerView != null) {
            super.addView(headerView);
        }
        if (footerView != null) {
            super.addView(footerView);
        }
    }

    public int getContentCount() {
        // For example, 5 children with both header and footer present give 3.
        return getChildCount() - (headerView == null ? 0 : 1) - (footerView == null ? 0 : 1);
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without their own params fill the width and wrap their height, which
        // suits stacked rows.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
