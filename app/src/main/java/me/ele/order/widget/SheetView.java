/*
 * A LinearLayout with an optional header and footer, found by id once inflation finishes. The
 * one-argument addView places new content just before the footer, and removeContentViews clears
 * all children and then puts the header and footer back. getContentCount counts only the children
 * that are neither header nor footer.
 */
package me.ele.order.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import me.ele.R;

/**
 * A Layout with header and footer.
 */
public class SheetView extends LinearLayout {
    private static final int HEADER_VIEW_ID = R.id.sheet_view_header;
    private static final int FOOTER_VIEW_ID = R.id.sheet_view_footer;
    private View headerView, footerView;

    public SheetView(Context context) {
        this(context, null);
    }

    public SheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SheetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(HEADER_VIEW_ID);
        footerView = findViewById(FOOTER_VIEW_ID);
    }

    @Override
    public void addView(@NonNull View child) {
        if (footerView == null) {
            super.addView(child);
        } else {
            // This assumes the footer is the last child. Example: with header, A and footer (count
            // 3), the new child goes in at index 2, ahead of the footer.
            super.addView(child, getChildCount() - 1);
        }
    }

    public void removeContentViews() {
        // This also detaches the header and footer, which are then added back in
        // header-then-footer order.
        super.removeAllViews();
        if (headerView != null) {
            super.addView(headerView);
        }
        if (footerView != null) {
            super.addView(footerView);
        }
    }

    public int getContentCount() {
        // Example: header, two content views and footer give 4 - 1 - 1 = 2.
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
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
