/*
 * A frame layout that holds a content view plus an overlay container, which covers the content
 * with one of three loading indicators. These are the EleLoadingView, the older ClockLoadingView,
 * or an AlscLoadingDialogView created on first use. Each show method raises the overlay above the
 * other children, makes it visible and starts one indicator, and usually hides the content on a
 * later message loop pass. When isLoading reports true or the Alsc view exists, hideProgress stops
 * the indicators, restores the content and posts any runnable stored by postPendingRunnable. Once
 * the Alsc view exists, isLoading and hideProgress follow only that view.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.R;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingDialogView;

/**
 * 具有加载提醒，加载时隐藏/显示内容
 */
public class ContentLoadingLayout extends FrameLayout {
    // internal
    private FrameLayout container;
    private EleLoadingView loadingView;
    private View contentView;
    private ClockLoadingView oldLoadingView;
    private AlscLoadingDialogView alscLoadingView;
    // runnable
    private Runnable pendingRunnable;

    public ContentLoadingLayout(Context context) {
        this(context, null);
    }

    public ContentLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ContentLoadingLayout);
        int overlayColor = array.getColor(R.styleable.ContentLoadingLayout_contentOverlayColor, Color.TRANSPARENT);
        int contentRes = array.getResourceId(R.styleable.ContentLoadingLayout_contentLayoutRes, 0);
        array.recycle();
        // The content is added before the overlay is inflated, so with no children yet it goes in
        // as the first child.
        setContentView(contentRes);
        inflate(context, R.layout.design_view_content_loading, this);
        // 覆盖区
        container = (FrameLayout) findViewById(R.id.content_loading_container);
        container.setBackgroundColor(overlayColor);
        // Because it is clickable, the visible overlay consumes touches so they do not reach the
        // content below it.
        container.setClickable(true);
        container.setVisibility(GONE);
        loadingView = (EleLoadingView) findViewById(R.id.ele_loading_view);
        oldLoadingView = (ClockLoadingView) findViewById(R.id.content_loading_view);
    }


    public void setContentOverlayColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setContentView(int layoutRes) {
        // A resource id of 0, which is the attribute default, clears the content view instead of
        // inflating one.
        setContentView(layoutRes > 0 ? LayoutInflater.from(getContext()).inflate(layoutRes, this, false) : null);
    }

    public void setContentView(View view) {
        // The old content is removed first, and the new view is requested at index 0, beneath the
        // overlay.
        removeView(contentView);
        if (view != null) {
            addView(view, 0);
        }
        contentView = view;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child added at the end, or with index -1 as addView without an index passes, is placed
        // before the current last child. This keeps the last child on top of the drawing order.
        // With no children the index becomes -1, which appends. An index past the child count
        // throws.
        if (index < 0 || index == getChildCount()) {
            index = getChildCount() - 1;
        } else if (index > getChildCount()) {
            throw new IllegalArgumentException("index out of bounds");
        }
        super.addView(child, index, params);
    }

    /**
     * 隐藏正在展示的加载条
     */
    public void hideLoading() {
        hideProgress();
    }

    /**
     * 结束显示加载条
     */
    protected void hideProgress() {
        // Once the Alsc view exists, this branch runs on every call, whatever state the other two
        // indicators are in.
        if(null != alscLoadingView){
            alscLoadingView.cancelAnimation();
            setContentVisible(View.VISIBLE);
            container.setVisibility(GONE);
            if (pendingRunnable != null) {
                post(pendingRunnable);
                pendingRunnable = null;
            }
        }else if(isLoading()){
            loadingView.stop();
            oldLoadingView.stopAnimate();
            setContentVisible(View.VISIBLE);
            container.setVisibility(GONE);
            if (pendingRunnable != null) {
                post(pendingRunnable);
                pendingRunnable = null;
            }
        }
    }

    /**
     * 设置内容可见性
     */
    public void setContentVisible(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    /**
     * 为提示Progress增加偏移量
     *
     * @param offset 偏移量像素数
     */
    public void offsetBounceProgress(int offset) {
        ((MarginLayoutParams) container.getLayoutParams()).topMargin = offset;
        // Handing the same params object back makes the new top margin take effect in the next
        // layout pass.
        container.setLayoutParams(container.getLayoutParams());
    }

    /**
     * 是否正在显示加载提醒
     */
    public boolean isLoading() {
        // Once the Alsc view has been created, only it is consulted, so a running EleLoadingView
        // no longer counts as loading.
        if(null != alscLoadingView){
            return alscLoadingView.isAnimating();
        }else{
            return loadingView.isRefreshing();
        }
    }

    public boolean isOldLoading() {
        return oldLoadingView.isLoading();
    }

    public void showLoading(boolean restrictTouch) {
        if (restrictTouch) {
            // Hiding the content is posted rather than done at once, so it happens on a later
            // message loop pass, after the overlay is already shown.
            post(new Runnable() {
                @Override
                public void run() {
                    setContentVisible(View.GONE);
                }
            });
        }
        // Children added with a plain addView land before the last child, so the overlay is raised
        // to the last index before it is shown.
        if (indexOfChild(container) != getChildCount() - 1) {
            container.bringToFront();
        }
        container.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.start();
        oldLoadingView.setVisibility(GONE);
    }

    public void showOldLoading(boolean restrictTouch) {
        if (restrictTouch) {
            post(new Runnable() {
                @Override
                public void run() {
                    setContentVisible(View.GONE);
                }
            });
        }
        if (indexOfChild(container) != getChildCount() - 1) {
            container.bringToFront();
        }
        container.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        oldLoadingView.setVisibility(VISIBLE);
        oldLoadingView.startAnimate();
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showOldLoading() {
        showOldLoading(true);
    }

    public void showAlscLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                setContentVisible(View.GONE);
            }
        });
        if (indexOfChild(container) != getChildCount() - 1) {
            container.bringToFront();
        }
        container.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        oldLoadingView.setVisibility(GONE);
        // The Alsc view is created once, centred inside the overlay, and reused by later calls.
        // Here the content is always hidden, whereas in the other show methods restrictTouch
        // decides.
        if(null == alscLoadingView){
            alscLoadingView = new AlscLoadingDialogView(getContext());
            alscLoadingView.showBackground(false);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(alscLoadingView,layoutParams);
        }
        alscLoadingView.playAnimation();
    }

    /**
     * 在隐藏loading时执行
     */
    public void postPendingRunnable(Runnable pending) {
        // While loading, the runnable is stored, replacing any earlier one, and hideProgress later
        // posts and clears it. When nothing is loading it runs at once on the calling thread.
        if (isLoading()) {
            pendingRunnable = pending;
        } else {
            pending.run();
        }
    }
}
