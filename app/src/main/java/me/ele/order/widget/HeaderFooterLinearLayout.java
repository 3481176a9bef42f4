/*
 * A vertical, white LinearLayout that keeps an optional header and footer child, found by id after
 * XML inflation. Its content children can be cleared while the header and footer stay.
 * getContentCount reports the number of children that are neither header nor footer.
 */
package me.ele.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.order.R;

public class HeaderFooterLinearLayout extends LinearLayout {

    private static final int HEADER_VIEW_ID = R.id.order_view_id_header_view;
    private static final int FOOTER_VIEW_ID = R.id.order_view_id_footer_view;

    private View headerView;
    private View footerView;

    public HeaderFooterLinearLayout(Context context) {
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
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are found. Without those ids both references stay
        // null.
        headerView = findViewById(HEADER_VIEW_ID);
        footerView = findViewById(FOOTER_VIEW_ID);
    }

    public void removeContentViews() {
        // After clearing, the header is re-added before the footer, so the header is first and the
        // footer last. New content must then be inserted between them.
        super.removeAllViews();
        if (headerView != null) {
            super.addView(headerView);
        }
        if (footerView != null) {
            super.addView(footerView);
        }
    }

    public int getContentCount() {
        // For example, 5 children with both header and footer present give 5 - 1 - 1 = 3 content
        // views.
        return getChildCount() - (headerView == null ? 0 : 1) - (footerView != null ? 1 : 0);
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
