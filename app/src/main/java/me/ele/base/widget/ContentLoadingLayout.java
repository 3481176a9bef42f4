/*
 * Wraps one content view and a full-size progress overlay so that short loads never flash a
 * spinner and visible spinners stay up long enough to be seen. The content view is kept at child
 * index 0 and the progress container, added in onFinishInflate, sits above it. showProgress hides
 * the content and posts a show task after a delay, and hideProgress cancels that pending show.
 * hideProgress then either hides at once or posts a hide task for whatever remains of the minimum
 * display time. The showScheduled and hideScheduled flags stop each task from being posted twice,
 * and detaching from the window cancels both tasks and clears all state.
 */
package me.ele.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import me.ele.MainHandler;
import me.ele.R;

public class ContentLoadingLayout extends FrameLayout {
    /**
     * A hideProgress call within this delay removes the pending show task before it runs.
     */
    private static final int SHOW_DELAY_MS = 200;
    /**
     * Measured from showStartTime, a hideProgress call earlier than this is deferred until the
     * time has passed.
     */
    private static final int MIN_SHOW_TIME_MS = 300;

    /**
     * -1 means no start time is recorded, and hideProgress then hides immediately.
     */
    long showStartTime;
    boolean hideRequested;

    boolean showScheduled;
    boolean hideScheduled;

    ProgressIndicatorView progressView;
    RelativeLayout progressContainer;

    private final FrameLayout.LayoutParams progressLayoutParams;
    private final Runnable showProgressRunnable = new ShowProgressTask(this);
    private final Runnable hideProgressRunnable = new HideProgressTask(this);
    private View contentView;
    private final int progressColor;

    public ContentLoadingLayout(Context context) {
        this(context, null);
    }

    public ContentLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showStartTime = -1;
        progressView = new ProgressIndicatorView(getContext());

        // Index 0 is the overlay background color and index 1 the content layout, both defaulting
        // to 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.contentLoadingLayout);
        progressColor = array.getColor(0, 0);
        int contentResId = array.getResourceId(1, 0);
        array.recycle();

        progressLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressLayoutParams.gravity = Gravity.CENTER;
        progressView.setLayoutParams(progressLayoutParams);

        // With the default 0 nothing is inflated, and ensureContentView later adopts a child
        // declared in XML instead.
        setContentView(contentResId);
    }

    public void setContentView(int contentResId) {
        if(contentView != null)
            removeView(contentView);

        if(contentResId > 0) {
            contentView = LayoutInflater.from(getContext()).inflate(contentResId, this, false);
            // Index 0 keeps the content beneath the progress container.
            addView(contentView, 0);
        }
    }

    public void setContentView(View view) {
        if(contentView != null)
            removeView(contentView);

        addView(view, 0);
        contentView = view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressContainer = new RelativeLayout(getContext());
        progressContainer.setBackgroundColor(progressColor);
        // A view may have only one parent, and addView throws IllegalStateException otherwise.
        if(progressView.getParent() != null) {
            ((ViewGroup)progressView.getParent()).removeView(progressView);
        }
        progressContainer.addView(progressView);
        addView(progressContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container exists only from here on, so hideProgressImmediately and isProgressShowing
        // need onFinishInflate to have run.
        progressContainer.setVisibility(GONE);
    }

    public FrameLayout.LayoutParams getProgressLayoutParams() {
        return progressLayoutParams;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted runnables would otherwise still fire on the shared handler after the view has
        // left the window.
        removePendingTasks();
        resetState();
    }

    private void resetState() {
        showStartTime = -1;
        hideScheduled = false;
        showScheduled = false;
        hideRequested = false;
    }

    private void removePendingTasks() {
        removeTask(hideProgressRunnable);
        removeTask(showProgressRunnable);
    }

    private void removeTask(Runnable runnable) {
        MainHandler.handler.removeCallbacks(runnable);
    }

    private void postTaskDelayed(Runnable runnable, long delay) {
        MainHandler.handler.postDelayed(runnable, delay);
    }

    public void hideProgress() {
        ensureContentView();

        hideRequested = true;
        removeTask(showProgressRunnable);
        showScheduled = false;
        // If showStartTime is -1, the difference is huge and the else branch hides at once.
        long requestTime = System.currentTimeMillis() - showStartTime;
        // For example, with showStartTime at 1000 and now at 1100, requestTime is 100, so the hide
        // is posted 200 ms later.
        if(requestTime < MIN_SHOW_TIME_MS && (showStartTime != -1)) {
            if(!hideScheduled) {
                postTaskDelayed(hideProgressRunnable, MIN_SHOW_TIME_MS - requestTime);
                hideScheduled = true;
            }
        } else {
            hideProgressImmediately();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureContentView();
    }

    private void ensureContentView() {
        if(contentView != null)
            return;

        // Adopts the first child that is not the overlay and moves it to index 0.
        for(int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            if(child != progressContainer) {
                contentView = child;
                removeView(contentView);
                addView(contentView, 0);
                break;
            }
        }
    }

    protected void hideProgressImmediately() {
        setContentVisible(VISIBLE);
        progressView.hide();
        progressContainer.setVisibility(GONE);
    }

    public void setContentVisible(int visibility) {
        ensureContentView();

        if(contentView != null)
            contentView.setVisibility(visibility);
    }

    public boolean isProgressShowing() {
        return progressContainer.getVisibility() == View.VISIBLE;
    }

    public void showProgress() {
        // The content disappears right away, even though the progress overlay only appears after
        // SHOW_DELAY_MS.
        setContentVisible(GONE);
        this.showStartTime = -1;
        this.hideRequested = false;
        removeTask(hideProgressRunnable);
        hideScheduled = false;

        if(!showScheduled) {
            postTaskDelayed(showProgressRunnable, SHOW_DELAY_MS);
            showScheduled = true;
        }
    }
}
