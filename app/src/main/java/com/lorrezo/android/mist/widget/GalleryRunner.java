/*
 * Auto-advances a FlexibleMarqueeGallery on a main-thread Handler, one step every interval
 * milliseconds. started means auto-play was requested, while playing means steps are actually
 * being scheduled; pause and resume toggle only playing. increaseCounter counts how often each
 * item position is shown. Once every position has been shown at least loopsLimit times, the runner
 * destroys itself and unregisters from the gallery. Nothing is scheduled while touch exploration
 * is on.
 */
package com.lorrezo.android.mist.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GalleryRunner implements View.OnAttachStateChangeListener {

    static final boolean DEBUG_RUNNER = false;

    private final Runnable mRunnable;

    /**
     * Bound to the main looper, so each step and its gallery scroll run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FlexibleMarqueeGallery mGallery;

    /**
     * Delay between steps in milliseconds.
     */
    private long interval = 3000;

    private boolean started = false;// 不代表真正在轮播
    private boolean playing = false;// 真正在轮播中，恢复、启动后为true

    /**
     * 0 or less means no limit.
     */
    private int loopsLimit = 0;// 循环次数限制

    /**
     * When positive, takes priority over the gallery's expected adapter count as the number of
     * positions.
     */
    private int totalCount = 0;

    private boolean isAccessibilityEnable = false;

    //自动轮播计数器<位置，该位置的轮播次数>
    private Map<String, Integer> itemCounter = new HashMap<>();

    public GalleryRunner(FlexibleMarqueeGallery owner) {
        // Each run checks the limit, scrolls one item, checks again because the scroll may update
        // the counters, then reposts itself.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                //循环次数
                if ((loopsLimit > 0 && loopsLimit <= checkMinimumCounter()) || !started) {
                    FlexibleMarqueeGallery gallery = mGallery;
                    destroy();
                    if (gallery != null) {
                        gallery.setAutoRunner(null);
                    }
                    return;
                }

                if (started && playing) {
                    if (MistCore.getInstance().isDebug()) {
                        KbdLog.d("MarqueeGallery >> autoScrollToNext. current:" + mGallery.getCurrentSelected());
                    }
                    mGallery.autoScrollToNext();
                    // Removes any other queued copies of this step before reposting, so only one
                    // step stays pending.
                    mHandler.removeCallbacks(this);

                    //循环次数
                    if ((loopsLimit > 0 && loopsLimit <= checkMinimumCounter()) || !started) {
                        FlexibleMarqueeGallery gallery = mGallery;
                        destroy();
                        if (gallery != null) {
                            gallery.setAutoRunner(null);
                        }
                        return;
                    }

                    if (started && playing) {
                        mHandler.postAtTime(this, SystemClock.uptimeMillis() + interval);
                    }
                } else {
                    mHandler.removeCallbacks(mRunnable, this);
                }
            }
        };

        this.mGallery = owner;
        if (this.mGallery != null) {
            // A gallery has at most one runner, so an earlier runner is destroyed before this one
            // replaces it.
            if (mGallery.getAutoRunner() != null) {
                mGallery.getAutoRunner().destroy();
            }

            mGallery.setAutoRunner(this);

            mGallery.addOnAttachStateChangeListener(this);

            final AccessibilityManager accessibilityManager = (AccessibilityManager) owner.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Both flags must be on for auto-play to be suppressed. The value is read once, at
            // construction.
            isAccessibilityEnable = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        }
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public void setLoopsLimit(int limit) {
        this.loopsLimit = limit;
    }

    public void destroy() {
        if (mGallery != null) {
            mGallery.removeOnAttachStateChangeListener(this);
        }
        // stop runs before mGallery is cleared, cancelling pending steps so none runs against a
        // detached gallery.
        stop();

        if (mGallery != null) {
            mGallery.setAutoRunner(null);
            mGallery = null;
        }
    }

    public GalleryRunner setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public void resume(boolean skipCurrent) {
        if (isAccessibilityEnable) {
            return;
        }
        if (!started) return;

        playing = true;
        mHandler.removeCallbacks(mRunnable, this);
        if (skipCurrent) {
            // skipCurrent advances right away instead of waiting a full interval.
            mHandler.postAtTime(mRunnable, this, SystemClock.uptimeMillis());
        } else {
            mHandler.postAtTime(mRunnable, this, SystemClock.uptimeMillis() + interval);
        }
    }

    public void pause() {
        playing = false;
        mHandler.removeCallbacks(mRunnable, this);
    }

    public void start() {
        if (isAccessibilityEnable) {
            return;
        }
        started = true;
        playing = true;
        mHandler.removeCallbacks(mRunnable, this);
        mHandler.postAtTime(mRunnable, this, SystemClock.uptimeMillis() + interval);
    }

    public void stop() {
        started = false;
        playing = false;
        mHandler.removeCallbacks(mRunnable, this);
    }

    public boolean isRunning() {
        return playing;
    }

    public boolean isStarted() {
        return started;
    }

    public void increaseCounter(int position) {
        // The item count must be positive, because the position is reduced modulo it. For example,
        // with 4 items, position 6 counts toward key "2".
        int galleryItemCount = totalCount > 0 ? totalCount : (mGallery != null ? mGallery.mExpectedAdapterCount : 0);//totalCount > 0 优先级更高
        int renderPosition = position % galleryItemCount;
        String position1 = String.valueOf(renderPosition);

        Integer counts = itemCounter.get(position1);
        if (counts != null) {
            itemCounter.put(position1, counts + 1);
        } else {
            itemCounter.put(position1, 1);
        }

        int minimumCounter = checkMinimumCounter();
        if (loopsLimit > 0 && minimumCounter >= loopsLimit) {
            destroy();
        }
    }

    private int checkMinimumCounter() {
        int imgCount = totalCount > 0 ? totalCount : (mGallery != null ? mGallery.mExpectedAdapterCount : 0);//totalCount > 0 优先级更高
        // Returns the smallest count only once every position has an entry. With 3 items and
        // counts {0:2, 1:2, 2:1}, the result is 1. Until then it is 0, so the limit cannot trigger
        // early.
        if (mGallery != null && itemCounter.size() >= imgCount) {
            return Collections.min(itemCounter.values());
        }
        return 0;
    }


    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
