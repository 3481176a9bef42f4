/*
 * Wraps a clock-style loading spinner in a relative layout. Construction inflates a shared layout
 * into this view and keeps references to its container and spinner. startLoading then shows the
 * container and starts the spinner, and stopLoading hides the container again.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.star.homepage.R;

/**
 * 讲加载方法包含了进该view里面
 */
public class LoadingLayoutView extends RelativeLayout {
    public Context mContext;
    public View mLoadingLayout;
    public ClockLoadingView loadingView;

    public LoadingLayoutView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public LoadingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below search those children.
        inflate(mContext, R.layout.starcommon_wmui_loading_view_layout, this);

        mLoadingLayout = findViewById(R.id.wmui_loading_layout);
        loadingView = (ClockLoadingView) findViewById(R.id.loading_view);
    }

    /**
     * 开始加载动画
     */
    public void startLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        loadingView.startAnimate();
    }

    /**
     * 结束动画
     */
    public void stopLoading() {
        // stopNestedScroll exists on View only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            loadingView.stopNestedScroll();
        }
        // INVISIBLE rather than GONE keeps the container's space in the layout, so surrounding
        // views do not shift.
        mLoadingLayout.setVisibility(View.INVISIBLE);
    }
}
