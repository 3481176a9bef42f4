/*
 * Shows one centred label with a trailing icon in one of two states chosen by a boolean flag: bold
 * grey "查看全部" with a small arrow, or "查看更多" with the load-more indicator. The setter only stores
 * the flag. The child TextView is rebuilt from scratch in onAttachedToWindow, so a state change
 * appears the next time the view is attached.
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

    private Resources resources;
    /**
     * Read only in onAttachedToWindow. It defaults to false, so a fresh button shows the load-more
     * state.
     */
    private boolean showingLoadAll;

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

        if (showingLoadAll) {
            showLoadAllView();
        } else {
            showLoadMoreView();
        }
    }

    /**
     * Stores the state without rebuilding the child, so calling it while attached leaves the
     * current label on screen until the next attach.
     */
    public void setIsShowingLoadAll(boolean isLoadAll) {
        showingLoadAll = isLoadAll;
    }

    public boolean isShowingLoadAll() {
        return showingLoadAll;
    }

    private void showLoadAllView() {
        // Clears the child from any earlier attach so repeated attaches swap the label instead of
        // stacking TextViews.
        removeAllViews();

        TextView textView = new TextView(getContext());
        textView.setText("查看全部");
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(resources.getColor(R.color.color_666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        Drawable drawable = resources.getDrawable(R.drawable.od_list_icon_arrow_small);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size here; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawablePadding(DisplayUtils.dp(5));
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        addView(textView);
    }

    /**
     * Styled the same as showLoadAllView; only the label and the icon resource differ.
     */
    private void showLoadMoreView() {
        removeAllViews();

        TextView textView = new TextView(getContext());
        textView.setText("查看更多");
        textView.setTypeface(null, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(resources.getColor(R.color.color_666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        Drawable drawable = resources.getDrawable(R.drawable.od_load_more_indicator);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawablePadding(DisplayUtils.dp(5));
        textView.setCompoundDrawables(null, null, drawable, null);

        addView(textView);
    }

    /**
     * addView(textView) passes no layout params, so children get these: wrap-content and centred
     * inside the frame.
     */
    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }
}
