/*
 * Frame that shows one centered bold label with a trailing icon, in either the load-all or the
 * load-more variant. The variant follows the flag set through setIsShowingLoadAll, but the label
 * is only built in onAttachedToWindow. The flag must therefore be set before the view is attached,
 * and a later change takes effect only on the next attach.
 */
package me.ele.order.ui.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.order.R;

public class FoldButton extends FrameLayout {

    /**
     * False by default, so a button whose flag is never set shows the load-more label.
     */
    private boolean showingLoadAll;

    private Resources resources;

    public FoldButton(@NonNull Context context) {
        this(context, null);
    }

    public FoldButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        resources = context.getResources();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each builder first removes all children, so repeated attaches replace the label instead
        // of stacking a second one.
        if (showingLoadAll) {
            addLoadAllView();
        } else {
            addLoadMoreView();
        }
    }

    public void setIsShowingLoadAll(boolean showingLoadAll) {
        this.showingLoadAll = showingLoadAll;
    }

    public boolean isShowingLoadAll() {
        return showingLoadAll;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    private void addLoadAllView() {
        removeAllViews();
        TextView loadMoreView = new TextView(getContext());
        loadMoreView.setText("查看全部");
        loadMoreView.setTypeface(null, Typeface.BOLD);
        loadMoreView.setTextColor(resources.getColor(R.color.color_666));
        loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        Drawable drawable = resources.getDrawable(R.drawable.od_list_icon_arrow_small);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        loadMoreView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5.0F));
        loadMoreView.setCompoundDrawables(null, null, drawable, null);

        loadMoreView.setGravity(Gravity.CENTER_VERTICAL);
        addView(loadMoreView);
    }

    private void addLoadMoreView() {
        removeAllViews();
        TextView loadMoreView = new TextView(getContext());
        loadMoreView.setText("查看更多");
        loadMoreView.setTypeface(null, Typeface.BOLD);
        loadMoreView.setGravity(Gravity.CENTER_VERTICAL);
        loadMoreView.setTextColor(resources.getColor(R.color.color_666));
        loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        Drawable drawable = resources.getDrawable(R.drawable.od_load_more_indicator);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        loadMoreView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5.0F));
        loadMoreView.setCompoundDrawables(null, null, drawable, null);
        addView(loadMoreView);
    }
}
