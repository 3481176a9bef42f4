/*
 * Stacks an optional content view under a full-size BounceProgress overlay in a FrameLayout and
 * switches between them. Attributes supply the overlay background colour and the content layout.
 * showProgress starts the bounce and can hide the content. finishLoading fades the progress out
 * and, once it stops, shows the content again and runs one action queued by runAfterLoading. The
 * addView override places new children below the last child, so the overlay stays on top once
 * showProgress has brought it to the front.
 */
package me.ele.breakfast.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.breakfast.R;

public class ContentLoadingLayout extends FrameLayout {

    @NonNull
    private final BounceProgress progress;
    @Nullable
    private View contentView;

    @Nullable
    private Runnable pendingAction;

    public ContentLoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public ContentLoadingLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The content is added before the progress. Because of the addView override, the progress,
     * added with index -1, lands at index count - 1 = 0, below the content; showProgress later
     * brings it to the front. It is clickable so touches on it do not reach the content, and it
     * starts GONE.
     */
    public ContentLoadingLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progress = new BounceProgress(getContext());
        progress.setId(R.id.bf_throw_loading_progress);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bf_contentLoadingLayout);
        // The colour defaults to transparent, but any background colour gives the progress a
        // non-null background, so its fade also changes the whole view's alpha.
        progress.setBackgroundColor(a.getColor(
                R.styleable.bf_contentLoadingLayout_bf_contentOverlayColor,
                Color.TRANSPARENT));
        final int layoutId = a.getResourceId(R.styleable.bf_contentLoadingLayout_bf_contentLayoutRes, 0);
        a.recycle();
        setContentView(layoutId);
        addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress.setClickable(true);
        progress.setVisibility(GONE);
    }

    public void setContentOverlayColor(int color) {
        progress.setBackgroundColor(color);
    }

    public void setContentView(int layoutRes) {
        // A resource id of 0 or less removes the current content. Otherwise the layout is inflated
        // with this layout's params but not attached, and the method below adds it.
        setContentView(layoutRes > 0 ? LayoutInflater.from(getContext()).inflate(layoutRes, this, false) : null);
    }

    public void setContentView(@Nullable View contentView) {
        removeView(this.contentView);
        if (contentView != null) {
            // Index 0 keeps the content behind the progress.
            addView(contentView, 0);
        }
        this.contentView = contentView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (index < 0 || index == getChildCount()) {
            index = getChildCount() - 1;
        } else if (index > getChildCount()) {
            throw new IllegalArgumentException("index out of bounds");
        }
        super.addView(child, index, params);
    }

    public void finishLoading() {
        hideWhenReady();
    }

    /**
     * Does nothing when the progress is not running, so the content visibility stays as it is. The
     * listener replaces any earlier one, and the fade started just before it ends on a later
     * frame, after the listener is in place.
     */
    protected void hideWhenReady() {
        if (isProgressRunning()) {
            progress.fadeOut();
            progress.setBounceStoppedListener(new BounceProgress.BounceStoppedListener() {
                @Override
                public void onBounceStopped() {
                    setContentVisible(VISIBLE);
                    if (pendingAction != null) {
                        pendingAction.run();
                        // The action is cleared after it runs, so it runs only once.
                        pendingAction = null;
                    }
                }
            });
        }
    }

    public void setContentVisible(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    public void setProgressTopMargin(int topMargin) {
        ((ViewGroup.MarginLayoutParams) progress.getLayoutParams()).topMargin = topMargin;
    }

    public boolean isProgressRunning() {
        return progress.isRunning();
    }

    public void showProgress(final boolean hideContent) {
        if (hideContent) {
            // Hiding the content is posted, so it happens on a later turn of the message loop,
            // after startLoading.
            post(new Runnable() {
                @Override
                public void run() {
                    setContentVisible(GONE);
                }
            });
        }
        //We need to bring progress to front if it is not already
        if (indexOfChild(progress) != getChildCount() - 1) {
            progress.bringToFront();
        }
        progress.startLoading();
    }

    public void showLoading() {
        showProgress(true);
    }

    /**
     * While the progress runs, only the latest action is kept, and it runs when the progress stops
     * after finishLoading; otherwise the action runs at once.
     */
    public void runAfterLoading(@NonNull Runnable action) {
        if (isProgressRunning()) {
            pendingAction = action;
        } else {
            action.run();
        }
    }
}
