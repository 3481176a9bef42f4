/*
 * Vertical, white-backed LinearLayout that remembers two children with fixed ids, found after
 * inflation, as its header and footer. rebuildChildren strips the layout back to just those two
 * views, and getContentCount reports how many children lie between them.
 */
package me.ele.order.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.order.R;

public class HeaderFooterLinearLayout extends LinearLayout {

    private static final int HEADER_ID = R.id.head_layout_header;
    private static final int FOOTER_ID = R.id.footer_layout_header;

    private View headerView;
    private View footerView;

    public HeaderFooterLinearLayout(Context context) {
        // This constructor calls super directly, so init() does not run and the orientation and
        // background keep LinearLayout's defaults.
        super(context, null);
    }

    public HeaderFooterLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderFooterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run once after inflation. Either view is null if no view in the inflated
        // layout has that id.
        headerView = findViewById(HEADER_ID);
        footerView = findViewById(FOOTER_ID);
    }

    public void rebuildChildren() {
        // All children are removed, including any content added since inflation. Only the header
        // and then the footer are added back, in that order.
        super.removeAllViews();
        if (headerView != null) {
            super.addView(headerView);
        }
        if (footerView != null) {
            super.addView(footerView);
        }
    }

    public int getContentCount() {
        // This assumes the header and footer are direct children. For example, 5 children with
        // both present gives 5 - 1 - 1 = 3.
        return getChildCount() - (headerView != null ? 1 : 0) - (footerView != null ? 1 : 0);
    }

    @Nullable
    public View getHeaderView() {
        return headerView;
    }

    @Nullable
    public View getFooterView() {
        return footerView;
    }
}
