/*
 * A self-contained view that inflates content_loading_with_error into itself and keeps the
 * ContentLoadingLayout found there, routing content, loading and error calls to it. Subclasses
 * supply their content through onContentViewPresent, which present runs on every call before
 * marking the view presented. The view registers with the default event bus while it is attached
 * to a window and unregisters on detach. It is also handed to LeakWatcher at construction and
 * again each time content is set.
 */
package me.ele.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.widget.ContentLoadingLayout;

/**
 * A FrameLayout container for error views and loading views
 */
public abstract class ContentLoadingWithErrorLayout extends FrameLayout implements ErrorViewInflater.ErrorViewController {
    private ErrorViewInflater errorViewInflater = new ErrorViewInflater();
    private ContentLoadingLayout loadingLayout;

    protected EventBusWrapper eventBus = EventBusWrapper.getDefault();

    /**
     * Set only after onContentViewPresent returns, so a hook that throws leaves it false; nothing
     * here resets it.
     */
    private boolean presented;

    public ContentLoadingWithErrorLayout(Context context) {
        this(context, null);
    }

    public ContentLoadingWithErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance is watched and gets loadingLayout from
     * the loading_layout view of the inflated layout.
     */
    public ContentLoadingWithErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LeakWatcher.watchObject(this);

        inflate(context, R.layout.content_loading_with_error, this);

        loadingLayout = (ContentLoadingLayout) findViewById(R.id.loading_layout);
    }

    protected abstract void onContentViewPresent(View contentView);

    public final void present() {
        // The subclass receives the loading layout, not this view. Because the flag is not checked
        // first, calling present again runs the hook again.
        onContentViewPresent(loadingLayout);
        presented = true;
    }

    public final boolean isPresented() {
        return presented;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the bus holds this view only
        // while it is attached.
        eventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        eventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEvent(String event) {

    }

    public void setContentView(@LayoutRes int layoutResId) {
        loadingLayout.setContentView(layoutResId);
        // Content is placed first, and then LeakWatcher watches this view with the new content in
        // place; the View overload below does the same.
        LeakWatcher.watchObjectInView(this, this);
    }

    public void setContentView(View contentView) {
        loadingLayout.setContentView(contentView);
        LeakWatcher.watchObjectInView(this, this);
    }

    public void offsetBounceProgress(int offset) {
        loadingLayout.offsetBounceProgress(offset);
    }

    public void showLoading() {
        loadingLayout.showLoading();
    }

    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    @Override
    public void showErrorView(int errorType) {
        errorViewInflater.inflateErrorView(loadingLayout, errorType, new ErrorViewInflater.ErrorRetryListener() {
            @Override
            public void onRetry(View errorView, int errorType) {
                // Retry only calls the hook; clearing the error view is left to subclasses through
                // clearErrorView.
                onErrorViewButtonClicked(errorView, errorType);
            }
        });
    }

    @Override
    public void clearErrorView() {
        errorViewInflater.removeErrorView(loadingLayout);
    }

    public void onErrorViewButtonClicked(View errorView, int errorType) {

    }

    public Activity getActivity() {
        return ViewUtils5.getActivity(this);
    }
}
