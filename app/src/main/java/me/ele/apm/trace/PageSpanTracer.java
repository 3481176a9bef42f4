/*
 * Tracks a per-page business span from page start until it is finished, with page names filtered
 * through a whitelist. onPageStarted creates a span and stores it under a caller-supplied key, the
 * render-end callbacks mark view rendering on the span found under an activity's or fragment's
 * toString(), and stopPageSpan finishes and removes it. A tracked fragment that becomes visible is
 * timed out after 6 seconds, and every started span after 10. All span work is posted to
 * mainHandler, and nothing happens until enabled is true and mainHandler is set. getCurrentSpan
 * resolves the span for the current page, or a global span when one is selected.
 */
package me.ele.apm.trace;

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

public class PageSpanTracer {
    /**
     * Returned by getCurrentPageName and getCurrentPageTitle whenever no provider is set or it
     * returns an empty value.
     */
    private static final String undefinedPageName = "undefined.activity";

    /**
     * Supplies the current activity and its page name and title; getCurrentSpan pairs that name
     * with the activity's toString() to find a span.
     */
    public interface PageProvider {

        Activity getActivity();

        String getPageName();

        String getPageTitle();

    }


    /**
     * Must be set before any tracking call; while it is null, every start, render-end, stop and
     * fragment call returns without doing anything.
     */
    public static Handler mainHandler;

    private static PageProvider pageProvider;

    /**
     * Returned by getCurrentSpan in place of the per-page lookup only while useGlobalSpan is true
     * and this is non-null.
     */
    private static FalcoBusinessSpan businessSpan;

    private static final AtomicBoolean useGlobalSpan = new AtomicBoolean(false);

    /**
     * 已埋点的页面Name集合
     */
    private static final CopyOnWriteArraySet<String> trackedPages = new CopyOnWriteArraySet<>();

    /**
     * spanKey为pageID 必须保证全局唯一，否则会互相覆盖
     */
    private static final ConcurrentHashMap<String, FalcoBusinessSpan> spansByKey = new ConcurrentHashMap<>();

    /**
     * 页面标题，key为页面名，value为页面标题
     */
    private static final ConcurrentHashMap<String, String> pageTitles = new ConcurrentHashMap<>();

    /**
     * Checked by the public tracking entry points before they post anything; setting it to false
     * does not cancel work already posted.
     */
    private static boolean enabled = false;

    /**
     * Holds the only pending fragment timeout, so a newly visible fragment cancels the previous
     * one before scheduling its own.
     */
    private static PageTimeoutTask pendingTimeout;

    /**
     * Weak so a destroyed fragment can be collected; the timeout task may set it to null, which is
     * why readers check for null first.
     */
    private static WeakReference<Fragment> currentFragment = new WeakReference<>(null);

    public static void setEnabled(boolean enabled) {
        PageSpanTracer.enabled = enabled;
    }

    /**
     * Only fragments whose class name is whitelisted are taken; the fragment becomes current and
     * its span is scheduled to stop 6 seconds later unless another fragment replaces it first.
     */
    public static void onFragmentVisible(@Nullable Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (!enabled) {
            return;
        }

        if (mainHandler == null) {
            return;
        }

        if (!PageSpanTracer.isTrackedPage(fragment.getClass().getName())) {
            return;
        }

        if (currentFragment != null) {
            currentFragment.clear();
        }
        currentFragment = null;
        currentFragment = new WeakReference<>(fragment);

        if (pendingTimeout != null) {
            mainHandler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
        // The task is built with the fragment's toString(); run() stops the span only if the
        // current fragment still matches it, passing that string as the span key and the class
        // name as the tracked page.
        pendingTimeout = new PageTimeoutTask(fragment.toString()) {
            @Override
            public void run() {
                Fragment fragmentFromWeak = currentFragment.get();
                if ((fragmentFromWeak != null) &&
                        fragmentFromWeak.toString().equals(pageName)) {
                    currentFragment.clear();
                    currentFragment = null;
                    stopPageSpan(pageName, fragmentFromWeak.getClass().getName());
                }
            }
        };
        mainHandler.postDelayed(pendingTimeout, 6 * 1000);
    }

    /**
     * An empty title removes the entry, so onPageStarted falls back to the page name itself.
     */
    public static void setPageTitle(@Nullable String pageName, @Nullable String title) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            pageTitles.remove(pageName);
        } else {
            pageTitles.put(pageName, title);
        }
    }

    @Nullable
    public static Class<?> getCurrentActivityClass() {
        Activity activity = getCurrentActivity();

        return (activity != null) ? activity.getClass() : null;
    }

    @Nullable
    public static Activity getCurrentActivity() {
        return (pageProvider != null) ? pageProvider.getActivity() : null;
    }

    /**
     * Returns the provider's page name, or undefinedPageName when it is absent or empty, so the
     * result is never null.
     */
    public static String getCurrentPageName() {
        if (pageProvider != null) {
            String name = pageProvider.getPageName();
            return TextUtils.isEmpty(name) ? undefinedPageName : name;
        }
        return undefinedPageName;
    }

    public static String getCurrentPageTitle() {
        if (pageProvider != null) {
            String title = pageProvider.getPageTitle();
            return TextUtils.isEmpty(title) ? undefinedPageName : title;
        }
        return undefinedPageName;
    }

    public static void setPageProvider(@Nullable PageProvider provider) {
        pageProvider = provider;
    }

    /**
     * 埋点过的页面名称，通过此方法添加白名单，设置之后，此页面触发的事件才会被记录
     */
    public static void trackPage(@Nullable String pageName) {

        // Empty names are ignored; adding a name again has no effect because the set keeps one
        // copy.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (!trackedPages.contains(pageName)) {
            trackedPages.add(pageName);
        }
    }

    /**
     * An empty key or null span is dropped, so onPageStarted with an empty spanKey creates a span
     * that is never stored.
     */
    private static void putSpan(@Nullable String spanKey, @Nullable FalcoBusinessSpan span) {
        if (!TextUtils.isEmpty(spanKey) && null != span) {
            spansByKey.put(spanKey, span);
        }
    }

    /**
     * Removing a key that is not present does nothing.
     */
    private static void removeSpan(@Nullable String spanKey) {
        if (TextUtils.isEmpty(spanKey)) {
            return;
        }

        spansByKey.remove(spanKey);
    }

    /**
     * 设置了埋点的页面集合中是否包含此页面
     *
     * @param pageName 需要校验的页面名称
     * @return 返回是否存在
     */
    public static boolean isTrackedPage(@Nullable String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        return trackedPages.contains(pageName);
    }

    /**
     * Set independently of setUseGlobalSpan; both are needed before getCurrentSpan returns it.
     */
    public static void setBusinessSpan(@Nullable FalcoBusinessSpan span) {
        businessSpan = span;
    }

    public static void setUseGlobalSpan(boolean use) {
        useGlobalSpan.set(use);
    }

    /**
     * Lookup order is the global span, then the current activity's span, then the current
     * fragment's span; null if none is found.
     */
    @Nullable
    public static FalcoBusinessSpan getCurrentSpan() {
        if (useGlobalSpan.get() && (businessSpan != null)) {
            return businessSpan;
        }

        FalcoBusinessSpan span1 = null;
        FalcoBusinessSpan span2 = null;

        Activity activity = getCurrentActivity();

        // The activity's span is found by the provider's page name plus activity.toString(), so
        // the provider's name must be whitelisted.
        if (activity != null) {
            span1 = findSpan(getCurrentPageName(), activity.toString());
            if (span1 != null) {
                return span1;
            }
        }

        // The fragment is checked by its class name and toString(), the same pair used by
        // onFragmentRenderEnd.
        if (currentFragment != null) {
            Fragment fragment = currentFragment.get();
            if (fragment != null) {
                span2 = findSpan(fragment.getClass().getName(), fragment.toString());
                if (span2 != null) {
                    return span2;
                }
            }
        }

        return null;
    }

    /**
     * Returns null for empty arguments or a page not on the whitelist, even if a span is stored
     * under the key.
     */
    @Nullable
    private static FalcoBusinessSpan findSpan(@Nullable String pageName, @Nullable String spanKey) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(spanKey)) {
            return null;
        }

        if (!isTrackedPage(pageName)) {
            return null;
        }
        FalcoBusinessSpan span = spansByKey.get(spanKey);

        return span;
    }

    /**
     * Checks run on the main thread after posting; the whitelist is tested with trackedPage, while
     * pageName sets the operation name and the title lookup.
     */
    public static void onPageStarted(@Nullable String spanKey, @Nullable String pageName, @Nullable String trackedPage) {
        if (!enabled) {
            return;
        }

        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(trackedPage)) {
                    return;
                }

                if (!isTrackedPage(trackedPage)) {
                    return;
                }

                // Without a global Falco tracer no span is created, and no timeout is scheduled.
                if (FalcoGlobalTracer.get() == null) {
                    return;
                }

                // The title comes from setPageTitle and defaults to the page name, then gets the "
                // - APM 可交互" suffix.
                String title = pageTitles.get(pageName);
                if (TextUtils.isEmpty(title)) {
                    title = pageName;
                }

                FalcoBusinessSpan span = SpanHelper.createBusinessSpan((SpanContext) null, pageName, title + " - APM 可交互");

                SpanHelper.preProcess(span);

                // Tagging pageId with the key lets the finished span be matched to the page
                // instance.
                SpanHelper.setTag(span, "pageId", spanKey);

                putSpan(spanKey, span);

                DynamicLogger.getInstance().log("ElemeFullTrace#startBusinessSpan", Pair.create("startBusinessSpan", String.valueOf(spanKey)));
                // Stops whatever span is stored under spanKey 10 seconds later, even if it was
                // already stopped or replaced.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DynamicLogger.getInstance().log("ElemeFullTrace#stopBusinessSpan", Pair.create("timeout stopBusinessSpan", String.valueOf(spanKey)));
                        stopPageSpan(spanKey, trackedPage);
                    }
                }, 10 * 1000);
            }
        });
    }


    /**
     * Marks view rendering on the span stored under activity.toString(); the activity's class name
     * must be whitelisted, and no span is created here.
     */
    public static void onActivityRenderEnd(@Nullable Activity activity) {
        if (!enabled) {
            return;
        }

        if (mainHandler == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }

                String spanKey = activity.toString();
                String pageName = activity.getClass().getName();
                if (TextUtils.isEmpty(spanKey)) {
                    return;
                }

                if (!isTrackedPage(pageName)) {
                    return;
                }

                FalcoBusinessSpan span = spansByKey.get(spanKey);
                if (span != null) {
                    span.viewRenderEnd(null);
                }
            }
        });
    }

    /**
     * Same as onActivityRenderEnd but keyed by the fragment's toString() and whitelisted by its
     * class name.
     */
    public static void onFragmentRenderEnd(@Nullable Fragment fragment) {
        if (!enabled) {
            return;
        }
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment == null) {
                    return;
                }

                String spanKey = fragment.toString();
                String pageName = fragment.getClass().getName();
                if (TextUtils.isEmpty(spanKey)) {
                    return;
                }

                if (!isTrackedPage(pageName)) {
                    return;
                }

                FalcoBusinessSpan span = spansByKey.get(spanKey);
                if (span != null) {
                    span.viewRenderEnd(null);
                }
            }
        });
    }


    /**
     * Empty arguments are rejected before posting; the whitelist check and the finish run later on
     * the main thread.
     */
    public static void stopPageSpan(@Nullable String spanKey, @Nullable String pageName) {
        if (!enabled) {
            return;
        }
        if (mainHandler == null) {
            return;
        }

        if (TextUtils.isEmpty(spanKey) || TextUtils.isEmpty(pageName)) {
            return;
        }

        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                if (!isTrackedPage(pageName)) {
                    return;
                }

                FalcoBusinessSpan span = spansByKey.get(spanKey);

                // Called even when no span is stored under the key, and the key is removed right
                // after, so a second stop finds nothing.
                SpanHelper.finishSpan(span);

                removeSpan(spanKey);
            }
        });
    }

}
