/*
 * A ProgressWheel whose visibility changes are delayed. After show, a posted runnable runs only
 * after SHOW_DELAY. Hide keeps the wheel up until MIN_SHOW_TIME has passed since startTime and
 * every show has been matched by a hide. setVisibility is rerouted into show and hide, so the real
 * change goes through setVisibilityInternal. Attaching or detaching removes both posted runnables.
 */
package me.ele.components.progressbar;

import android.content.Context;
import android.util.AttributeSet;

import com.pnikosis.materialishprogress.ProgressWheel;

public class ContentLoadingProgressWheel extends ProgressWheel {

    private static final int MIN_SHOW_TIME = 500; // ms
    private static final int SHOW_DELAY = 500; // ms

    /**
     * A value of -1 means no display start time is recorded. Show resets it to -1, and hide then
     * skips the minimum-time wait.
     */
    long startTime = -1;

    boolean showPending;
    boolean hidePending;
    boolean hideRequested;
    /**
     * Show increments this count and hide decrements it. While it is positive, hide posts the
     * delayed hide instead of hiding at once.
     */
    int showCount;

    private final Runnable hideRunnable = new HideRunnable(this);

    private final Runnable showRunnable = new ShowRunnable(this);


    public ContentLoadingProgressWheel(Context context) {
        super(context);
    }

    public ContentLoadingProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        cancelPending();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPending();
    }

    private void cancelPending() {
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            show();
        } else {
            hide();
        }
    }

    public void setVisibilityInternal(int visibility) {
        super.setVisibility(visibility);
    }

    public void hide() {
        hideRequested = true;
        showCount--;
        removeCallbacks(showRunnable);
        showPending = false;
        long diff = System.currentTimeMillis() - startTime;
        // The && binds tighter than the ||. Example: if the wheel was shown 200ms ago and no other
        // shows are open, the hide is posted for 300ms later. Only one hide is posted while
        // hidePending is set.
        if (diff < MIN_SHOW_TIME && startTime != -1 || showCount > 0) {//show的次数大于0时，不执行隐藏操作
            // The progress spinner has not been shown long enough.
            if (!hidePending) {
                postDelayed(hideRunnable, MIN_SHOW_TIME - diff);
                hidePending = true;
            }
        } else {
            setVisibilityInternal(GONE);
        }
    }

    public void show() {
        // Reset the start time.
        startTime = -1;
        hideRequested = false;
        showCount++;//show次数加1
        removeCallbacks(hideRunnable);
        hidePending = false;
        // Repeated show calls post a single delayed show. Any pending hide was already removed
        // above.
        if (!showPending) {
            postDelayed(showRunnable, SHOW_DELAY);
            showPending = true;
        }
    }

}
