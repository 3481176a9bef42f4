/*
 * Fires onAppear, onDisappear and onFirstAppear for a node according to whether more than half of
 * its view is visible on screen. activate() uses the node config to pick one of two triggers: a
 * listener on AppearanceSource ancestors, or global-layout and scroll listeners on the view's
 * ViewTreeObserver. deactivate() removes that trigger on the main thread. Every trigger goes
 * through check(), which limits evaluations to about one per 300 ms using a delayed routine.
 * handle() measures visibility and emits events only when the result changes, keeping the last
 * result, the first-appearance flag and the last evaluation time in a per-path AppearanceState.
 */
package com.lorrezo.android.mist.flex.node.appearance;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.node.DelegateNode;
import com.lorrezo.android.mist.flex.node.EventDelegate;
import com.lorrezo.android.mist.util.RectUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppearanceHandler
    extends EventDelegate<AppearanceNode> {

    public static final String ON_APPEAR     = "onAppear";
    public static final String ON_DISAPPEAR  = "onDisappear";
    public static final String ON_FIRST_APPEAR = "onFirstAppear";

    private static final String TAG = "AppearanceHandler";
    private static final boolean LOG = false;
    private static final boolean TRACE = false;

    private static final boolean PREF_ALWAYS = true;
    /**
     * Minimum gap in milliseconds between throttled evaluations; check() compares it with the time
     * since the last handle().
     */
    private static final long PREF_DURATION = 300L;
    private static final boolean LISTEN_ALL_SOURCES = false;

    // Source types searched among the delegate parents.
    private static final int[] TYPES =
        new int[] {
            2,
            3,
        };

    /**
     * Passed to hasEvents so activate and deactivate return early for nodes that have none of
     * these handlers.
     */
    private static final String[] EVENTS =
        new String[] {
            ON_APPEAR,
            ON_DISAPPEAR,
            ON_FIRST_APPEAR
        };

    /**
     * Chosen once in activate from the node config; the deactivate runnable reads it again so it
     * undoes the same kind of registration.
     */
    private boolean solutionUsingSource = false;

    /**
     * Sources the listener was added to, kept so deactivateAppearanceSource removes it from
     * exactly the same objects.
     */
    @Nullable
    private List<AppearanceSource> sources;

    /**
     * Listeners are created lazily and held here so the same instances can later be passed to the
     * remove calls.
     */
    @Nullable
    private AppearanceListener appearanceListener;
    @Nullable
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    @Nullable
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Obtained in activate for the delegate path; handle() writes the timestamp, appearance and
     * firstAppearance fields, and check() reads the timestamp.
     */
    private AppearanceState state;

    /**
     * Blocks a second activate and makes any routine or callback that runs after deactivate return
     * from handle() without emitting.
     */
    private boolean available = false; // false default.
    /**
     * Set once per handler: each trigger's first callback evaluates at once with check(false), and
     * later callbacks are throttled with check(true).
     */
    private boolean firstOnLayout = true;
    private boolean firstOnScroll = true;
    private boolean firstOnAppearance = true;

    /**
     * A single shared instance, so removeCallbacks in check and deactivate can cancel whatever
     * copy is pending.
     */
    private Runnable routine = new Runnable() {
        @Override
        public void run() {
            handle();
        }
    };

    public AppearanceHandler(@NonNull AppearanceNode delegate) {
        super(delegate);
    }

    public void activate() {
        logD("---activate--------------------------------------------------------------------");
        logParent();
        if (!hasEvents(EVENTS)) return;
        // A repeated activate without a deactivate in between is ignored, so listeners are not
        // registered twice.
        if (available) return;
        available = true;
        solutionUsingSource = getSolutionUsingSource();
        // The state must exist before any trigger is registered, because the triggers lead to
        // check() and handle(), which dereference it.
        state = node.getAppearanceRecord().activate(node.getDelegatePath());
        if (solutionUsingSource) {
            activateAppearanceSource();
        } else {
            activateViewTreeObserver();
        }
        // Schedules one evaluation 233 ms after activation, whether or not a layout, scroll or
        // source callback arrives.
        getMainHandler().postDelayed(routine, 233L);
    }

    public void deactivate() {
        logD("---deactivate----------------------------------------------------------------------");
        if (!hasEvents(EVENTS)) return;
        if (!available) return;
        // Cleared before posting so that a routine already queued finds available false and emits
        // nothing.
        available = false;
        final Handler handler = getMainHandler();
        // Unregistering runs on the main-thread Handler that also runs the routine, and the
        // pending routine is dropped in the same step.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (solutionUsingSource) {
                    deactivateAppearanceSource();
                } else {
                    deactivateViewTreeObserver();
                }
                handler.removeCallbacks(routine);
            }
        });
    }

    @Override
    protected boolean available() {
        return available;
    }

    /**
     * Activate the AppearanceSource.
     */
    private void activateAppearanceSource() {
        // The list starts with the nearest view ancestor of the root delegate's view that is an
        // enabled source of type 1, if there is one; getSources then appends the delegate
        // ancestors.
        List<AppearanceSource> roots = null;
        AppearanceSource root = getRootSource(node);
        if (root == null) {
            logW("---activateAppearanceSource---root-is-null---");
        } else {
            logW("---activateAppearanceSource---root---" + root);
            roots = new ArrayList<>();
            roots.add(root);
        }
        sources = getSources(node, roots);
        // With no source found, nothing registers here, and only the initial routine posted by
        // activate ever evaluates.
        if (sources == null) {
            logW("---activateAppearanceSource---sources-is-null---");
            return;
        }
        // One listener is shared by all sources; its noisy argument is only logged.
        if (appearanceListener == null) {
            appearanceListener = new AppearanceListener() {
                @Override
                public void onAppearance(boolean noisy) {
                    logW("---AppearanceListener---onAppearance---noisy---" + noisy);
                    if (firstOnAppearance) {
                        firstOnAppearance = false;
                        check(false);
                    } else {
                        check(true);
                    }
                }
            };
        }
        for (AppearanceSource source : sources) {
            source.addAppearanceListener(appearanceListener);
        }
    }

    /**
     * Activate the ViewTreeObserver.
     */
    private void activateViewTreeObserver() {
        View view = node.getDelegateView();
        if (view == null) {
            logW("---activateViewTreeObserver---view-is-null---");
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        // A dead observer cannot take listeners, so registration is skipped and only the initial
        // routine will evaluate.
        if (!observer.isAlive()) {
            logW("---activateViewTreeObserver---observer-is-not-alive---");
            return;
        }
        // Each listener is added to the observer only in the call that creates it.
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    logD("---OnGlobalLayoutListener---onGlobalLayout-----------------------------");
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
                    logD("---OnScrollChangedListener---onScrollChanged---------------------------");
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

    private void deactivateAppearanceSource() {
        if (sources == null) {
            logW("---deactivateAppearanceSource---sources-is-null---");
            return;
        }
        if (appearanceListener != null) {
            for (AppearanceSource source : sources) {
                source.removeAppearanceListener(appearanceListener);
            }
        }
    }

    private void deactivateViewTreeObserver() {
        View view = node.getDelegateView();
        if (view == null) {
            logW("---deactivateViewTreeObserver---view-is-null---");
            return;
        }
        // Removal needs the view's current observer; if the view is null or the observer is dead,
        // the listeners stay registered.
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (!observer.isAlive()) {
            logW("---deactivateViewTreeObserver---observer-is-not-alive---");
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
     * Check the appearance.
     *
     * @param pref preferred
     */
    private void check(boolean pref) {
        logD("---check---------------------------------------------------------------------------");
        logD("---pref---" + pref);
        // Unthrottled path: evaluate right away and leave any pending routine alone.
        if (!pref) {
            handle();
            return;
        }
        // state.timestamp is the time of the last handle(), so interval is the time since the
        // previous evaluation.
        long interval = SystemClock.elapsedRealtime() - state.timestamp;
        // For example, if the last evaluation was 120 ms ago, nothing runs now and the routine is
        // reposted 180 ms later. If it was 400 ms ago, handle() runs now and the routine is posted
        // with -100, which Handler clamps to zero, so it runs again on the next loop pass.
        boolean now = interval > PREF_DURATION;
        if (now) {
            handle();
        }
        Handler handler = getMainHandler();
        // Removing before reposting keeps exactly one routine pending, so a burst of scroll
        // callbacks ends in a single trailing evaluation.
        handler.removeCallbacks(routine);
        handler.postDelayed(routine, PREF_DURATION - interval);
    }

    /**
     * Handle the onAppear, onDisappear and onFirstAppear events.
     */
    private void handle() {
        if (!available) {
            logW("---handle---available-is-false---");
            return;
        }
        View view = node.getDelegateView();
        if (view == null) {
            logW("---handle---view-is-null---");
            return;
        }
        // The timestamp is stamped before measuring, even when the result does not change, and
        // check() throttles against this time.
        state.timestamp = SystemClock.elapsedRealtime();
        boolean appearance = determine(view);
        handle(appearance);
    }

    /**
     * Determine whether more than half of the view is visible.
     *
     * @param view NonNull
     *
     * @return boolean
     */
    private boolean determine(@NonNull View view) {
        logD("---determine-----------------------------------------------------------------------");
        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen;
        // otherwise it fills the clipped visible rect in global coordinates.
        if (!view.getGlobalVisibleRect(visibleRect)) {
            logD("---determine---view-is-invisible---");
            return false;
        }
        if (RectUtils.isEmpty(visibleRect)) {
            logD("---determine---rect-is-empty---");
            return false;
        }
        // Now, the view is visible.
        int width = view.getWidth();
        int height = view.getHeight();
        logD("---determine---rect---------------------" + visibleRect);
        logD("---determine---rect.width---------------" + visibleRect.width());
        logD("---determine---rect.height--------------" + visibleRect.height());
        logD("---determine---width--------------------" + width);
        logD("---determine---height-------------------" + height);
        logD("---determine---this.state.appearance----" + state.appearance);
        // Doubling the visible area avoids division. If RectUtils.area returns width times height,
        // a 100x100 view showing 100x60 gives 12000 > 10000 and counts as visible, while exactly
        // 100x50 gives 10000 and does not.
        if (RectUtils.area(visibleRect)*2 > width * height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handle appearance.
     *
     * @param appearance view
     */
    private void handle(boolean appearance) {
        logD("---handle--------------------------------------------------------------------------");
        logD("---handle---this.state.appearance---" + this.state.appearance);
        logD("---handle---appearance--------------" + appearance);
        // Only a change of result emits, so repeated evaluations with the same outcome are silent,
        // including a first result equal to the value already in state.
        if (appearance == this.state.appearance) {
            return;
        }
        this.state.appearance = appearance;
        if (this.state.appearance) {
            // onFirstAppear fires before onAppear and only once per state record, because the flag
            // is cleared here.
            if (this.state.firstAppearance) {
                this.state.firstAppearance = false;
                onEvent(ON_FIRST_APPEAR, null);
            }
            onEvent(ON_APPEAR, null);
        } else {
            onEvent(ON_DISAPPEAR, null);
        }
    }

    /**
     * Check config to get a solution for computing the appearance.
     *
     * @return boolean
     */
    private boolean getSolutionUsingSource() {
        logD("---getSolutionUsingSource----------------------------------------------------------");
        // Only a Boolean config value can select the source-based trigger; a missing or
        // non-Boolean value falls back to the ViewTreeObserver.
        Object value = node.getDelegateConfig("_appearance_solution_using_source");
        boolean value2 = false;
        if (value instanceof Boolean) {
            value2 = (boolean) value;
        }
        logD("---getSolutionUsingSource---value---" + value2);
        return value2;
    }

    /**
     * Traces a debug message to enable developers to measure fps time.
     *
     * @param message NonNull
     */
    private void traceD(@NonNull String message) {
        traceD(tag(node), message);
    }

    /**
     * @param message NonNull
     */
    private void logD(@NonNull String message) {
        logD(tag(node), message);
    }

    /**
     * Log a warn message.
     *
     * @param message NonNull
     */
    private void logW(@NonNull String message) {
        logW(tag(node), message);
    }

    /**
     * Get the root source.
     *
     * @param node NonNull
     *
     * @return source>>null
     */
    @Nullable
    private static AppearanceSource getRootSource(@NonNull AppearanceNode node) {
        // Walks the Android view parents of the root delegate's view, not the delegate tree, and
        // returns the first one that is an enabled source with type 1.
        DelegateNode root = node.getDelegateRoot();
        if (root == null) return null;
        View view = root.getDelegateView();
        if (view == null) return null;
        ViewParent viewParent = view.getParent();
        while (viewParent != null) {
            if (viewParent instanceof AppearanceSource
                && ((AppearanceSource) viewParent).isAppearanceSource()
                && ((AppearanceSource) viewParent).getAppearanceSourceType()
                == 1) {
                return (AppearanceSource) viewParent;
            }
            viewParent = viewParent.getParent();
        }
        return null;
    }

    /**
     * Get the appearance sources.
     *
     * @param node NonNull
     *
     * @return List#AppearanceSource>>null
     */
    @Nullable
    private static List<AppearanceSource> getSources(@NonNull AppearanceNode node,
                                                     @Nullable List<AppearanceSource> sources) {
        // A mutable copy of TYPES. Each type is removed once a source of that type is found, so
        // only the nearest ancestor of each type is added, and the walk stops when every type has
        // been found.
        List<Integer> wanted = new ArrayList<>();
        for (int type : TYPES) {
            wanted.add(type);
        }
        DelegateNode parent = node.getDelegateParent();
        while (parent != null && !wanted.isEmpty()) {
            if (isSource(parent) && isType(parent, wanted)) {
                // The list passed in may already hold the root source, and contains() keeps a
                // source from being added twice.
                if (sources == null) {
                    sources = new ArrayList<>();
                }
                AppearanceSource source = ((AppearanceSource) parent);
                if (!sources.contains(source)) {
                    sources.add(source);
                }
                if (!wanted.isEmpty()) {
                    // The cast to Integer makes List.remove remove by value rather than by index.
                    wanted.remove((Integer) source.getAppearanceSourceType());
                }
            }
            parent = parent.getDelegateParent();
        }
        return sources;
    }

    /**
     * Indicate whether the node is a source.
     *
     * @param node Nullable
     *
     * @return boolean
     */
    private static boolean isSource(@Nullable DelegateNode node) {
        // Both conditions are needed: the node must implement AppearanceSource and report
        // isAppearanceSource() true, so disabled sources are skipped.
        if (node == null) return false;
        if (!(node instanceof AppearanceSource)) return false;
        return ((AppearanceSource) node).isAppearanceSource();
    }

    /**
     * Indicate whether the node's type is expected.
     *
     * @param node   Nullable
     * @param wanted NonNull
     *
     * @return boolean
     */
    private static boolean isType(@Nullable DelegateNode node, @NonNull List<Integer> wanted) {
        if (node == null) return false;
        if (wanted.isEmpty()) return false;
        if (!(node instanceof AppearanceSource)) return false;
        AppearanceSource source = (AppearanceSource) node;
        for (Integer type : wanted) {
            // Comparing an int with an Integer unboxes it, so this compares values rather than
            // references.
            if (source.getAppearanceSourceType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get a pretty tag string for the node.
     *
     * @param node NonNull
     *
     * @return String
     */
    @NonNull
    private static String tag(DelegateNode node) {
        // Log prefix combining the delegate tag, id, key and path, so that messages from different
        // nodes can be told apart.
        return "<" + node.getDelegateTag() + "." + node.getDelegateId() + "." + node.getDelegateKey() + ">" + "-" + "<" + node.getDelegatePath() + ">";
    }

    /**
     * Build an easy to read log message.
     *
     * @param tag     String
     * @param message NonNull
     *
     * @return String
     */
    @NonNull
    private static String buildMessage(@Nullable String tag, @NonNull String message) {
        // Includes the thread name and id so that main-thread and background calls can be
        // distinguished in a message.
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        long threadId = thread.getId();
        return TAG + " | " + tag + " | " + threadName + "." + threadId + " | " + message;
    }

    /**
     * Debug log hook; output is disabled.
     *
     * @param tag     Nullable
     * @param message NonNull
     */
    private static void logD(@Nullable String tag, @NonNull String message) {
    }

    // Debug hook for the parent view; output is disabled.
    private void logParent() {
    }

    /**
     * Warn log hook; output is disabled.
     *
     * @param tag     Nullable
     * @param message NonNull
     */
    private static void logW(@Nullable String tag, @NonNull String message) {
    }

    /**
     * Trace hook for measuring fps time; output is disabled.
     *
     * @param tag     Nullable
     * @param message NonNull
     */
    private static void traceD(@Nullable String tag, @NonNull String message) {
    }
}
