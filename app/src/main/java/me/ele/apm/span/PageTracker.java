/*
 * Keeps one business span per page instance, keyed by the activity's or fragment's toString(), and
 * acts only for pages whose class name was registered through addPageId. Nothing runs until
 * setActive(true) is called and handler is assigned; starting, render-end and stopping are then
 * posted onto that handler, so their map updates happen in post order. startBusinessSpan creates
 * and stores a span and schedules its own stop after 10 seconds, endActivityRender and
 * endFragmentRender mark the view as rendered, and stopBusinessSpan finishes the span and drops it
 * from the map. getCurrentSpan prefers an explicitly set span while tracing is on, then the
 * foreground activity's span, then the most recently visible fragment's span. onFragmentVisible
 * remembers that fragment weakly and stops its span after 6 seconds if no other fragment has
 * become visible meanwhile.
 */
package me.ele.apm.span;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.opentracing.api.SpanContext;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.apm.DynamicLogger;

public class PageTracker {

    /**
     * Supplies the foreground activity; without a provider getActivity returns null and the name
     * and uri fall back to UNDEFINED_ACTIVITY.
     */
    public interface ActivityProvider {
        Activity getActivity();
        String getActivityName();
        String getActivityUri();
    }

    private static final String UNDEFINED_ACTIVITY = "undefined.activity";

    /**
     * When true and businessSpan is set, getCurrentSpan returns businessSpan without consulting
     * pages.
     */
    private static final AtomicBoolean tracing = new AtomicBoolean(false);
    private static boolean active = false;

    /**
     * Each method that posts work returns early while this is null, so spans cannot start before
     * it is assigned.
     */
    public static Handler handler;
    private static FalcoBusinessSpan businessSpan;
    private static ActivityProvider activityProvider;

    /**
     * Held weakly so the tracker does not keep the fragment alive; the timeout sets the reference
     * itself to null, hence the checks on the reference before get().
     */
    private static WeakReference<Fragment> currentFragment = new WeakReference<>(null);

    /**
     * Registered page class names (or track keys); every span operation checks membership here
     * first.
     */
    private static final CopyOnWriteArraySet<String> pageIds = new CopyOnWriteArraySet<>();
    /**
     * Open spans keyed by page instance id, i.e. the toString() of the activity or fragment.
     */
    private static final ConcurrentHashMap<String, FalcoBusinessSpan> spansById = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, String> pageNames = new ConcurrentHashMap<>();
    /**
     * At most one fragment timeout is pending; a newer visible fragment cancels the older one.
     */
    private static TimeoutTask timeoutTask;

    public static void setActive(boolean active) {
        PageTracker.active = active;
    }

    /**
     * Requires a non-null fragment, active set, a handler, and the fragment's class name
     * registered; otherwise nothing changes.
     */
    public static void onFragmentVisible(@Nullable Fragment fragment) {
        if (null == fragment) {
            return;
        }
        if (!active) {
            return;
        }
        if (null == handler) {
            return;
        }
        if (!isPageTracked(fragment.getClass().getName())) {
            return;
        }
        if (null != currentFragment) {
            currentFragment.clear();
        }
        currentFragment = null;
        currentFragment = new WeakReference<>(fragment);

        // Cancelling first means only the newest visible fragment can be stopped by timeout.
        if (null != timeoutTask) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        // Stops the fragment's span if it is still the current one after 6 seconds.
        timeoutTask = new TimeoutTask(fragment.toString()) {
            @Override
            public void run() {
                // The toString comparison makes sure the span stopped belongs to the fragment that
                // scheduled this task, whose toString() is also its span key.
                Fragment f = currentFragment.get();
                if (null != f && f.toString().equals(tag)) {
                    currentFragment.clear();
                    currentFragment = null;
                    PageTracker.stopBusinessSpan(tag, f.getClass().getName());
                }
            }
        };
        // 6000 ms, posted on the same handler as the span work.
        handler.postDelayed(timeoutTask, 6000);
    }

    /**
     * An empty name removes the mapping, so startBusinessSpan then falls back to using pageId as
     * the span name.
     */
    public static void putPageName(@Nullable String pageId, @Nullable String pageName) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            pageNames.remove(pageId);
        } else {
            pageNames.put(pageId, pageName);
        }
    }

    @Nullable
    public static Class<?> getActivityClass() {
        Activity activity = getActivity();
        return null != activity ? activity.getClass() : null;
    }

    @Nullable
    public static Activity getActivity() {
        if (null != activityProvider) {
            return activityProvider.getActivity();
        }
        return null;
    }

    /**
     * A provider that returns null or "" yields "undefined.activity", so callers never receive an
     * empty name.
     */
    public static String getActivityName() {
        if (null != activityProvider) {
            String ret = activityProvider.getActivityName();
            if (TextUtils.isEmpty(ret)) {
                ret = UNDEFINED_ACTIVITY;
            }
            return ret;
        }
        return UNDEFINED_ACTIVITY;
    }

    public static String getActivityUri() {
        if (null != activityProvider) {
            String ret = activityProvider.getActivityUri();
            if (TextUtils.isEmpty(ret)) {
                ret = UNDEFINED_ACTIVITY;
            }
            return ret;
        }
        return UNDEFINED_ACTIVITY;
    }

    public static void setActivityProvider(@Nullable ActivityProvider provider) {
        activityProvider = provider;
    }

    /**
     * Empty ids and duplicates are ignored.
     */
    public static void addPageId(@Nullable String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (!pageIds.contains(pageId)) {
            pageIds.add(pageId);
        }
    }

    private static void putSpan(@Nullable String pageInstanceId, @Nullable FalcoBusinessSpan span) {
        if (TextUtils.isEmpty(pageInstanceId) || span == null) {
            return;
        }
        spansById.put(pageInstanceId, span);
    }

    private static void removeSpan(@Nullable String pageInstanceId) {
        if (TextUtils.isEmpty(pageInstanceId)) {
            return;
        }
        spansById.remove(pageInstanceId);
    }

    public static boolean isPageTracked(@Nullable String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return false;
        }
        return pageIds.contains(pageId);
    }

    public static void setBusinessSpan(@Nullable FalcoBusinessSpan span) {
        businessSpan = span;
    }

    public static void setTracing(boolean tracing) {
        PageTracker.tracing.set(tracing);
    }

    /**
     * Returns null when no step matches, e.g. when tracing is off, the activity's span is missing
     * and the fragment has been collected.
     */
    @Nullable
    public static FalcoBusinessSpan getCurrentSpan() {
        if (tracing.get() && null != businessSpan) {
            return businessSpan;
        }

        Activity activity = getActivity();
        if (null != activity) {
            // The activity step checks the provider's activity name against registered ids, while
            // the span itself is keyed by the activity's toString().
            FalcoBusinessSpan span = findSpan(getActivityName(), activity.toString());
            if (null != span) {
                return span;
            }
        }
        if (null != currentFragment) {
            Fragment fragment = currentFragment.get();
            if (null != fragment) {
                return findSpan(fragment.getClass().getName(), fragment.toString());
            }
        }
        return null;
    }

    @Nullable
    private static FalcoBusinessSpan findSpan(@Nullable String pageId, @Nullable String pageInstanceId) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(pageInstanceId)) {
            return null;
        }

        if (!isPageTracked(pageId)) {
            return null;
        }
        return spansById.get(pageInstanceId);
    }

    /**
     * trackKey is the id checked against the registered set, pageId names the span, and
     * pageInstanceId is the map key; only active and handler are checked before posting, the rest
     * on the handler.
     */
    public static void startBusinessSpan(@Nullable final String pageInstanceId, @Nullable final String pageId, @Nullable final String trackKey) {
        if (!active) {
            return;
        }

        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(trackKey)) {
                    return;
                }
                if (!isPageTracked(trackKey)) {
                    return;
                }
                if (null == FalcoGlobalTracer.get()) {
                    return;
                }

                // With no registered name for pageId "Home", the span name becomes "Home - APM
                // 可交互".
                String name = pageNames.get(pageId);
                if (TextUtils.isEmpty(name)) {
                    name = pageId;
                }
                FalcoBusinessSpan span = SpanUtils.createBusinessSpan((SpanContext) null, pageId, name + " - APM 可交互");
                SpanUtils.preProcessBusinessSpan(span);
                SpanUtils.setStringTag(span, "pageId", pageInstanceId);
                // A span already stored under the same instance id is replaced in the map.
                putSpan(pageInstanceId, span);

                DynamicLogger.getInstance().log("ElemeFullTrace#startBusinessSpan", Pair.create("startBusinessSpan", String.valueOf(pageInstanceId)));

                // Stops the span if it is still open after 10 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This fires 10000 ms later whether or not the span was stopped earlier,
                        // and acts on whatever is stored under the id at that moment.
                        DynamicLogger.getInstance().log("ElemeFullTrace#stopBusinessSpan", Pair.create("timeout stopBusinessSpan", String.valueOf(pageInstanceId)));
                        stopBusinessSpan(pageInstanceId, trackKey);
                    }
                }, 10 * 1000L);
            }
        });
    }

    /**
     * The activity's class name must be registered and its toString() is the lookup key; the span
     * stays in the map until stopBusinessSpan runs.
     */
    public static void endActivityRender(@Nullable final Activity activity) {
        if (!active) {
            return;
        }

        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    return;
                }
                String activityInstanceId = activity.toString();
                String activityId = activity.getClass().getName();
                if (TextUtils.isEmpty(activityInstanceId)) {
                    return;
                }
                if (!isPageTracked(activityId)) {
                    return;
                }
                FalcoBusinessSpan span = spansById.get(activityInstanceId);
                if (null != span) {
                    span.viewRenderEnd(null);
                }
            }
        });
    }

    /**
     * Same as endActivityRender but for a fragment, keyed by the fragment's toString().
     */
    public static void endFragmentRender(@Nullable final Fragment fragment) {
        if (!active) {
            return;
        }

        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == fragment) {
                    return;
                }
                String fragmentInstanceId = fragment.toString();
                String fragmentId = fragment.getClass().getName();
                if (TextUtils.isEmpty(fragmentInstanceId)) {
                    return;
                }
                if (!isPageTracked(fragmentId)) {
                    return;
                }
                FalcoBusinessSpan span = spansById.get(fragmentInstanceId);
                if (null != span) {
                    span.viewRenderEnd(null);
                }
            }
        });
    }

    /**
     * Arguments are validated on the calling thread; finishing and removal happen in the posted
     * task, so render-end calls posted before it still reach the span.
     */
    public static void stopBusinessSpan(@Nullable final String pageInstanceId, @Nullable final String trackKey) {
        if (!active) {
            return;
        }

        if (null == handler) {
            return;
        }

        if (TextUtils.isEmpty(pageInstanceId)) {
            return;
        }

        if (TextUtils.isEmpty(trackKey)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isPageTracked(trackKey)) {
                    return;
                }
                FalcoBusinessSpan span = spansById.get(pageInstanceId);
                SpanUtils.finishSpan(span);
                removeSpan(pageInstanceId);
            }
        });
    }
}
