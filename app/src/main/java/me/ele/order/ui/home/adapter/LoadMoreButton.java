/*
 * A centred tap target that requests more items and shows a spinner while they load. The loading
 * flag picks which child is built on attach: a bold "查看更多" label with an indicator icon, or a
 * spinning ProgressWheel beside "加载中". Attaching also installs a debounced click handler. A tap
 * while idle sets the flag, swaps in the spinner and calls the OnLoadMoreListener. The flag stays
 * set until the owner calls setLoading(false), and that call only changes what the next attach
 * shows.
 */
package me.ele.order.ui.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.pnikosis.materialishprogress.ProgressWheel;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.order.R;

public class LoadMoreButton extends FrameLayout {

    private Context context;
    private Resources resources;
    /**
     * Set to true by a click and cleared only through setLoading. While it is true, clicks do not
     * call the listener again.
     */
    private boolean loading;

    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        resources = this.context.getResources();
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        onLoadMoreListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (loading) {
            showLoadingView();
        } else {
            showLoadMoreView();
        }

        // Installed again on every attach, replacing the previous listener. The debouncing base
        // class drops rapid repeat taps before doClick runs.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A tap during loading skips both the spinner rebuild and the listener call, but
                // is still tracked below.
                if (!loading) {
                    loading = true;
                    showLoadingView();

                    // With no listener set, the button still switches to the spinner and stays
                    // there until setLoading(false) and a re-attach.
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }

                // Tracking errors are caught and printed so they cannot break the click handling
                // above.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showLoadMoreView() {
        removeAllViews();

        TextView textView = new TextView(getContext());
        textView.setText("查看更多");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(resources.getColor(R.color.color_666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        Drawable drawable = resources.getDrawable(R.drawable.od_load_more_indicator);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawablePadding(DisplayUtils.dp(5));
        textView.setCompoundDrawables(null, null, drawable, null);

        addView(textView);
    }

    private void showLoadingView() {
        removeAllViews();

        // One grey shared by the spinner bar and the text.
        int textColor = Color.parseColor("#999999");
        Context context = getContext();

        ProgressWheel progressBar = new ProgressWheel(context);
        progressBar.setBarColor(textColor);
        progressBar.setBarWidth(DisplayUtils.dp(1.5f));
        // Starts the spin when the wheel is attached and stops it on detach, so the animation runs
        // only while the wheel is in a window.
        progressBar.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ((ProgressWheel) v).spin();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((ProgressWheel) v).stopSpinning();
            }
        });

        TextView textView = new TextView(context);
        textView.setText("加载中");
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        LinearLayout container = new LinearLayout(context);
        // With SHOW_DIVIDER_MIDDLE the divider is drawn only between the wheel and the text, which
        // makes it the gap between them.
        container.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.od_spacer_6));
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        int dp16 = DisplayUtils.dp(16);
        // The wheel gets a fixed 16 dp square, while the text beside it wraps its content.
        LinearLayout.LayoutParams pwLayoutParams = new LinearLayout.LayoutParams(dp16, dp16);
        container.addView(progressBar, pwLayoutParams);

        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(textView, tvLayoutParams);

        addView(container);

    }

    /**
     * Children added without params, such as the container and the label, wrap their content and
     * sit centred in the frame.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
