/*
 * Tracks whether a view has appeared on screen, judged by comparing its visible rect with its full
 * size, and tells registered listeners when that state changes. activate registers global-layout
 * and scroll-changed observers on the view's ViewTreeObserver, and each event goes through check.
 * check evaluates at once, or throttles to one evaluation per 50 ms by posting the shared routine
 * through UiThreadUtils. handle measures the view and dispatches only when the state changes,
 * posting onFirstAppear before the first onAppear. deactivate removes the observers and any
 * pending routine, and reset clears the state so the next appearance counts as the first again.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public final class AppearanceHandler {

    private static final boolean LOG = true;

    private static final String TAG = AppearanceHandler.class.getSimpleName();

    /**
     * Minimum gap in milliseconds between two throttled evaluations.
     */
    private static final long PREF_DURATION = 50;

    @NonNull private final View view;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * True between activate and deactivate; handle returns early while it is false.
     */
    private boolean available = false;

    /**
     * The first layout event and the first scroll event each skip throttling, so the initial state
     * is measured right away.
     */
    private boolean firstOnLayout = true;

    private boolean firstOnScroll = true;

    private boolean firstAppearance = true;

    /**
     * Last state dispatched to listeners; it starts false, so a view that never passes the
     * visibility test produces no callback at all.
     */
    private boolean appearance = false;

    /**
     * elapsedRealtime of the last evaluation, which check reads to decide whether to wait.
     */
    private long timestamp = SystemClock.elapsedRealtime();

    /**
     * Kept as one instance so UiThreadUtils.removeCallbacks can cancel the pending delayed
     * evaluation before a new one is scheduled.
     */
    private final Runnable routine = new Runnable() {

        @Override
        public void run() {
            handle();
        }

    };

    private List<Listener> listeners = new ArrayList<>();

    public AppearanceHandler(@NonNull final View view) {
        super();
        this.view = view;
    }

    /**
     * Duplicates, as judged by equals, are ignored, so each listener is called at most once per
     * dispatch.
     */
    public void addListener(@NonNull final Listener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(@NonNull final Listener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Repeated calls while active do nothing; the observers are attached only if the view's
     * ViewTreeObserver is alive.
     */
    public void activate() {
        logV("---activate--------------------------------------------------------------------");
        if (available) {
            return;
        }
        available = true;
        activateViewTreeObserver();
    }

    /**
     * Cancels a pending throttled evaluation, but dispatch runnables that were already posted
     * still run.
     */
    public void deactivate() {
        logV("---deactivate----------------------------------------------------------------------");
        if (!available) {
            return;
        }
        available = false;
        deactivateViewTreeObserver();
        UiThreadUtils.removeCallbacks(routine);
    }

    /**
     * Leaves available and the observers untouched; after it, the next visible state is dispatched
     * again, including onFirstAppear.
     */
    public void reset() {
        firstOnLayout = true;
        firstOnScroll = true;
        firstAppearance = true;
        appearance = false;
        timestamp = SystemClock.elapsedRealtime();
    }

    public boolean available() {
        return available;
    }

    private void activateViewTreeObserver() {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        if (!observer.isAlive()) {
            logE("---activateViewTreeObserver---observer-is-not-alive---");
            return;
        }
        // Each listener is created and added only while its field is null.
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    logV("---OnGlobalLayoutListener---onGlobalLayout-----------------------------");
                    if (firstOnLayout) {
                        firstOnLayout = false;
                        check(false);
                    } else {
                        check(true);
                    }
                }

            };
            observer.addOnGlobalLayoutListener(layoutListener);
        }
        if (scrollListener == null) {
            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    logV("---OnScrollChangedListener---onScrollChanged---------------------------");
                    if (firstOnScroll) {
                        firstOnScroll = false;
                        check(false);
                    } else {
                        check(true);
                    }
                }

            };
            observer.addOnScrollChangedListener(scrollListener);
        }
    }

    private void deactivateViewTreeObserver() {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        if (!observer.isAlive()) {
            logE("---deactivateViewTreeObserver---observer-is-not-alive---");
            return;
        }
        if (layoutListener != null) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
        if (scrollListener != null) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * With pref false the evaluation runs now. Otherwise it runs now only if more than 50 ms have
     * passed since the last one; if not, routine is posted for the time left. Example: a last
     * evaluation at 1000 ms and an event at 1020 ms give duration 20, so routine is posted 30 ms
     * later. Another event at 1030 ms cancels it and reposts it with 20 ms left, so a burst of
     * events collapses into one evaluation.
     */
    private void check(final boolean pref) {
        logV("---check---------------------------------------------------------------------------");
        logV("---pref---" + pref);
        UiThreadUtils.removeCallbacks(routine);
        if (!pref) {
            handle();
        } else {
            final long duration = SystemClock.elapsedRealtime() - timestamp;
            final boolean next = duration > PREF_DURATION;
            if (next) {
                handle();
            } else {
                UiThreadUtils.postDelayed(routine, PREF_DURATION - duration);
            }
        }
    }

    private void handle() {
        if (!available) {
            logE("---handle---available-is-false---");
            return;
        }
        // The timestamp is taken before measuring, so throttling counts from this evaluation even
        // when the state does not change.
        timestamp = SystemClock.elapsedRealtime();
        handle(determine(view));
    }

    private boolean determine(@NonNull final View view) {
        logV("---determine-----------------------------------------------------------------------");
        final Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen, and
        // otherwise fills rect with the clipped on-screen bounds.
        if (!view.getGlobalVisibleRect(rect)) {
            logV("---determine---view-is-invisible---");
            return false;
        }
        if (rect.isEmpty()) {
            logV("---determine---rect-is-empty---");
            return false;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        logV("---determine---rect---------------------" + rect);
        logV("---determine---rect.width---------------" + rect.width());
        logV("---determine---rect.height--------------" + rect.height());
        logV("---determine---width--------------------" + width);
        logV("---determine---height-------------------" + height);
        logV("---determine---appearance---------------" + appearance);
        // Compares twice RectUtils.area of the visible rect with the view's full width times
        // height.
        return RectUtils.area(rect) * 2 > width * height;
    }

    private void handle(final boolean appearance) {
        logV("---handle--------------------------------------------------------------------------");
        logV("---handle---this.appearance---" + this.appearance);
        logV("---handle---appearance--------" + appearance);
        // Only transitions are dispatched; repeated evaluations with the same result are dropped.
        if (appearance == this.appearance) {
            return;
        }
        this.appearance = appearance;
        if (this.appearance) {
            // onFirstAppear is posted ahead of onAppear, once per construction or reset.
            if (firstAppearance) {
                firstAppearance = false;
                dispatchOnFirstAppear();
            }
            dispatchOnAppear();
        } else {
            dispatchOnDisappear();
        }
    }

    /**
     * Callbacks are posted through UiThreadUtils rather than called inline, and the loop reads
     * listeners when the runnable runs, so additions or removals made before then take effect.
     */
    private void dispatchOnFirstAppear() {
        logV("---dispatchOnFirstAppear-----------------------------------------------------------");
        logV("---dispatchOnFirstAppear---view.hashCode---" + view.hashCode());
        UiThreadUtils.post(new Runnable() {

            @Override
            public void run() {
                for (final Listener listener : listeners) {
                    listener.onFirstAppear();
                }
            }

        });
    }

    private void dispatchOnAppear() {
        logV("---dispatchOnAppear----------------------------------------------------------------");
        logV("---dispatchOnAppear---view.hashCode---" + view.hashCode());
        UiThreadUtils.post(new Runnable() {

            @Override
            public void run() {
                for (final Listener listener : listeners) {
                    listener.onAppear();
                }
            }

        });
    }

    private void dispatchOnDisappear() {
        logV("---dispatchOnDisappear-------------------------------------------------------------");
        logV("---dispatchOnDisappear---view.hashCode---" + view.hashCode());
        UiThreadUtils.post(new Runnable() {

            @Override
            public void run() {
                for (final Listener listener : listeners) {
                    listener.onDisappear();
                }
            }

        });
    }

    private static void logE(@NonNull final String message) {
        // Logging is disabled.
    }

    private static void logV(@NonNull final String message) {
        // Logging is disabled.
    }

    /**
     * Each callback is delivered from a runnable posted by one of the dispatch methods.
     */
    public interface Listener {

        @MainThread
        void onFirstAppear();

        @MainThread
        void onAppear();

        @MainThread
        void onDisappear();

    }

}
