/*
 * A centered footer control that shows either a "查看更多" label with a trailing indicator icon or a
 * spinner beside "加载中". It switches between them by clearing its children and building the chosen
 * one afresh. The loading flag decides which view is built each time the button attaches to a
 * window. A click while not loading sets the flag, swaps to the spinner and calls the registered
 * listener. setLoading only stores the flag; the displayed view is rebuilt from it on the next
 * attach.
 */
package me.ele.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pnikosis.materialishprogress.ProgressWheel;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

/**
 * @Description: 加载更多按钮
 */

public class LoadMoreButton extends FrameLayout {

    private LoadMoreListener listener;

    private Resources mRes;
    /**
     * Guards against repeat clicks: once true, clicks return early until a caller stores false
     * through setLoading.
     */
    private boolean isLoading;
    private Context mContext;

    public LoadMoreButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRes = mContext.getResources();
    }

    /**
     * Does not redraw. For example, setLoading(false) after a load keeps the spinner on screen
     * until the view is attached again, but the next click is accepted.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isLoading) {
            showLoadingView();
        } else {
            showNormalView();
        }

        // The click listener is set on every attach, replacing the previous one, so re-attaching
        // does not stack handlers.
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (isLoading) {
                    return;
                }
                // The flag is set before the callback, so a repeated click during or after
                // onLoadMore returns early instead of starting a second load.
                isLoading = true;
                showLoadingView();
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    private void showNormalView() {
        // Clearing first keeps exactly one child, since both builders add a new view on each call.
        removeAllViews();

        TextView textView = new TextView(getContext());
        textView.setText("查看更多");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(mRes.getColor(R.color.color_666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        Drawable drawable = mRes.getDrawable(R.drawable.bs_load_more_indicator);
        // Compound drawables draw only with explicit bounds; using the minimum size places the
        // indicator at its natural size right of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(ScreenUtil2.dpToPx(5.0f));
        textView.setCompoundDrawables(null, null, drawable, null);

        addView(textView);
    }

    private void showLoadingView() {

        removeAllViews();

        Context context = getContext();
        int colorGray_999 = Color.parseColor("#999999");
        ProgressWheel progressWheel = new ProgressWheel(context);
        progressWheel.setBarColor(colorGray_999);
        progressWheel.setBarWidth(ScreenUtil2.dpToPx(1.5f));

        // The wheel spins only while attached and stops when detached, so a removed spinner, such
        // as one cleared by showNormalView, does not keep animating.
        progressWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                ((ProgressWheel) view).spin();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                ((ProgressWheel) view).stopSpinning();
            }
        });

        TextView textView = new TextView(context);
        textView.setText("加载中");
        textView.setTextColor(colorGray_999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        LinearLayout linearLayout = new LinearLayout(context);
        // The divider drawable, shown only between children, puts a gap between the wheel and the
        // text.
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.bs_spacer_6));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // The wheel gets a fixed 16dp square, while the text wraps its content.
        int size = ScreenUtil2.dpToPx(16.0f);
        linearLayout.addView(progressWheel, new LinearLayout.LayoutParams(size, size));
        linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(linearLayout);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params, as both builders do, wrap their content and sit
        // centered in the button.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout
                .LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
