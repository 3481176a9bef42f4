/*
 * Keeps business-tracing spans for activities and fragments whose class names are on a whitelist,
 * stored under a page id string. startBusinessSpan opens, tags and stores a span and schedules an
 * automatic stop; endActivityRender and endFragmentRender mark render end on a stored span;
 * stopBusinessSpan finishes the span and drops it. All span work is posted to the shared handler,
 * and it only runs after setEnabled(true), a non-null handler and addEnabledPageName for the page
 * class. getCurrentSpan looks for a span in a fixed order: the manual span, then the provider's
 * current activity, then the last tracked fragment. Each method body first asks
 * AndroidInstantRuntime whether its id is supported and, if so, passes its arguments to
 * ipc$dispatch instead of running the rest of the body.
 */
package me.ele.apm.trace;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.opentracing.api.SpanContext;

import me.ele.apm.DynamicLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageTracer {

    private static transient IpChange $ipChange;
    /**
     * Must be set from outside; while it is null every tracking and span method returns early. The
     * map lookups and changes in the posted runnables all run on this handler's thread.
     */
    public static Handler handler;
    /**
     * Fallback returned by getActivityName and getActivityPageName when there is no provider or
     * the provider gives an empty name.
     */
    private static final String undefinedActivity = "undefined.activity";

    /**
     * Supplies the foreground activity and its names; setActivityProvider holds one provider at a
     * time and may hold none.
     */
    public interface ActivityProvider {

        @Nullable
        Activity getActivity();

        String getActivityName();

        String getActivityPageName();
    }

    /**
     * Returned first by getCurrentSpan, but only while manualSpanEnabled is true.
     */
    private static FalcoBusinessSpan businessSpan;
    private static ActivityProvider activityProvider;
    /**
     * The single pending fragment timeout; each trackFragment cancels it and replaces it.
     */
    private static TimeoutTask fragmentTimeoutTask;
    private static final AtomicBoolean manualSpanEnabled = new AtomicBoolean(false);
    /**
     * Exact, case-sensitive class names; isPageEnabled checks membership here.
     */
    private static final CopyOnWriteArraySet<String> enabledPageNames = new CopyOnWriteArraySet<>();
    /**
     * Keyed by page id: the activity's or fragment's toString in the render and timeout paths, not
     * its class name.
     */
    private static final ConcurrentHashMap<String, FalcoBusinessSpan> spansByName = new ConcurrentHashMap<>(); // <pageId, span>
    /**
     * Maps a page name to the display title used when naming a new span.
     */
    private static final ConcurrentHashMap<String, String> pageNameAliases = new ConcurrentHashMap<>();
    private static boolean enabled = false;
    /**
     * Weak, so tracking never keeps the fragment alive; the timeout task sets it to null, which
     * getCurrentSpan and trackFragment both check for.
     */
    private static WeakReference<Fragment> currentFragment = new WeakReference<>(null);

    /**
     * 追踪 enabled 状态
     * @param enabled 是否开启
     */
    public static void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        // When support returns true, the arguments go to ipc$dispatch and the local assignment is
        // skipped. The same guard opens every method below.
        if (AndroidInstantRuntime.support(change, "77611")) {
            change.ipc$dispatch("77611", new Object[]{enabled});
        } else {
            PageTracer.enabled = enabled;
        }
    }

    /**
     * notify an fragment started
     */
    public static void trackFragment(@Nullable final Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77599")) {
            change.ipc$dispatch("77599", new Object[]{fragment});
            return;
        }
        // A null fragment, a disabled tracer, a missing handler or a class outside the whitelist
        // leaves the current fragment and the pending timeout unchanged.
        if (null == fragment) {
            return;
        }
        if (!enabled) {
            return;
        }
        if (null == handler) {
            return;
        }
        // The class name is only used for the whitelist check. The timeout identifies the fragment
        // by its toString.
        final String className = fragment.getClass().getName();
        if (!isPageEnabled(className)) {
            return;
        }

        // The null check is needed because the timeout task may already have set currentFragment
        // to null.
        if (null != currentFragment) {
            currentFragment.clear();
        }
        currentFragment = null;
        currentFragment = new WeakReference<>(fragment);

        // Only the most recently tracked fragment has a live timer. Tracking fragment B 2 s after
        // fragment A cancels A's timer and starts a new 6 s timer for B.
        if (null != fragmentTimeoutTask) {
            handler.removeCallbacks(fragmentTimeoutTask);
            fragmentTimeoutTask = null;
        }
        // 超时后若仍是同一个 fragment，则结束它的业务追踪 span
        fragmentTimeoutTask = new TimeoutTask(fragment.toString()) {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77558")) {
                    change.ipc$dispatch("77558", new Object[]{this});
                } else {
                    Fragment fragment = currentFragment.get();
                    // The span is only stopped if the fragment is still the current one and has
                    // not been collected; otherwise the task does nothing.
                    if (null != fragment && fragment.toString().equals(fragmentInfo)) {
                        currentFragment.clear();
                        // After this, getCurrentSpan no longer falls back to a fragment until
                        // trackFragment is called again.
                        currentFragment = null;
                        // The captured toString is used as the pageId, so it must match the pageId
                        // that was given to startBusinessSpan for this fragment.
                        stopBusinessSpan(fragmentInfo, fragment.getClass().getName());
                    }
                }
            }
        };
        // Fires 6000 ms after the last trackFragment call unless a later call cancels it first.
        handler.postDelayed(fragmentTimeoutTask, 6000L);
    }

    public static void setPageAlias(@Nullable String pageName, @Nullable String alias) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77623")) {
            change.ipc$dispatch("77623", new Object[]{pageName, alias});
        } else {
            // An empty page name is ignored. An empty alias removes the entry, so span titles fall
            // back to the page name itself.
            if (TextUtils.isEmpty(pageName)) {
                return;
            }

            if (TextUtils.isEmpty(alias)) {
                pageNameAliases.remove(pageName);
            } else {
                pageNameAliases.put(pageName, alias);
            }
        }
    }

    /**
     * 辅助方法，通过 {@link Activity} 持有者获取 {@link Activity} 的 class
     * @return {@link Activity} 类
     */
    @Nullable
    public static Class<?> getActivityClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77577")) {
            return (Class<?>) change.ipc$dispatch("77577", new Object[0]);
        } else {
            // Returns null when there is no provider or the provider currently has no activity.
            final Activity activity = getActivity();
            return null != activity ? activity.getClass() : null;
        }
    }

    /**
     * 辅助方法，通过 {@link Activity} 持有者获取 {@link Activity}
     * @return {@link Activity}
     */
    @Nullable
    public static Activity getActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77575")) {
            return (Activity) change.ipc$dispatch("77575", new Object[0]);
        } else {
            return null != activityProvider ? activityProvider.getActivity() : null;
        }
    }

    /**
     * 辅助方法，通过 {@link Activity} 持有者获取 {@link Activity} 名称
     * @return {@link Activity} name
     */
    public static String getActivityName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77579")) {
            return (String) change.ipc$dispatch("77579", new Object[0]);
        } else {
            // A provider that returns null or "" also yields the fallback, so callers never get an
            // empty name.
            String result = undefinedActivity;
            if (null != activityProvider) {
                final String name = activityProvider.getActivityName();
                result = TextUtils.isEmpty(name) ? undefinedActivity : name;
            }
            return result;
        }
    }

    /**
     * 辅助方法，通过 {@link Activity} 持有者获取 {@link Activity} 页面 ID
     * @return {@link Activity} 页面 ID
     */
    public static String getActivityPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77582")) {
            return (String) change.ipc$dispatch("77582", new Object[0]);
        } else {
            // Same fallback rule as getActivityName, applied to the provider's page name.
            String result = undefinedActivity;
            if (null != activityProvider) {
                final String name = activityProvider.getActivityPageName();
                result = TextUtils.isEmpty(name) ? undefinedActivity : name;
            }
            return result;
        }
    }

    /**
     * 辅助方法，注册 activity 获取提供者
     * @param provider {@link ActivityProvider} 提供者
     */
    public static void setActivityProvider(@Nullable ActivityProvider provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77607")) {
            change.ipc$dispatch("77607", new Object[]{provider});
        } else {
            // Passing null removes the provider. getActivity then returns null and both name
            // getters return the fallback.
            activityProvider = provider;
        }
    }

    /**
     * 启用白名单中 page class name
     * @param pageName {@link Activity} 或者 {@link Fragment} 的类名
     */
    public static void addEnabledPageName(@Nullable String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77568")) {
            change.ipc$dispatch("77568", new Object[]{pageName});
        } else {
            // Empty names are ignored. Because the whitelist is a set, adding the same name twice
            // keeps one entry.
            if (TextUtils.isEmpty(pageName)) {
                return;
            }

            if (!enabledPageNames.contains(pageName)) {
                enabledPageNames.add(pageName);
            }
        }
    }

    private static void putSpan(@Nullable String pageId, @Nullable FalcoBusinessSpan businessSpan) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77573")) {
            change.ipc$dispatch("77573", new Object[]{pageId, businessSpan});
        } else {
            // Empty ids and null spans are dropped, so the map never holds a null value. A second
            // put with the same id replaces the earlier span.
            if (TextUtils.isEmpty(pageId) || null == businessSpan) {
                return;
            }

            spansByName.put(pageId, businessSpan);
        }
    }

    private static void removeSpan(@Nullable String pageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77604")) {
            change.ipc$dispatch("77604", new Object[]{pageId});
        } else {
            // Removing an id that is not stored changes nothing.
            if (TextUtils.isEmpty(pageId)) {
                return;
            }

            spansByName.remove(pageId);
        }
    }

    /**
     * 判断该页面能否启用 trace
     * @param className {@link Activity} 或者 {@link Fragment} 的类名
     * @return 能否启用页面链路 trace
     */
    public static boolean isPageEnabled(@Nullable String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77594")) {
            return (Boolean) change.ipc$dispatch("77594", new Object[]{className});
        } else {
            // Null or empty input is never enabled. Otherwise the full class name must match a
            // whitelist entry exactly.
            return TextUtils.isEmpty(className) ? false : enabledPageNames.contains(className);
        }
    }

    /**
     * 设置业务追踪 span
     * @param businessSpan {@link FalcoBusinessSpan}
     */
    public static void setBusinessSpan(@Nullable FalcoBusinessSpan businessSpan) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77620")) {
            change.ipc$dispatch("77620", new Object[]{businessSpan});
        } else {
            // Stored whatever the manual flag is; getCurrentSpan reads it only while
            // manualSpanEnabled is true.
            PageTracer.businessSpan = businessSpan;
        }
    }

    public static void setManualSpanEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77618")) {
            change.ipc$dispatch("77618", new Object[]{enabled});
        } else {
            manualSpanEnabled.set(enabled);
        }
    }

    /**
     * 辅助方法，获取当前 {@link FalcoBusinessSpan}
     * <ul>
     *     <li><b>1. {@link PageTracer#businessSpan}</b></li>
     *     <li><b>2. {@link Activity}</b></li>
     *     <li><b>3. {@link Fragment}</b></li>
     * </ul>
     * @return {@link FalcoBusinessSpan}，可能为 {@code null}
     */
    @Nullable
    public static FalcoBusinessSpan getCurrentSpan() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77584")) {
            return (FalcoBusinessSpan) change.ipc$dispatch("77584", new Object[0]);
        } else {
            FalcoBusinessSpan span;
            // The manual span wins over any page span whenever the flag is on and a span has been
            // set.
            if (manualSpanEnabled.get() && null != (span = businessSpan)) {
                return span;
            }

            final Activity activity = getActivity();
            if (null != activity) {
                // The whitelist check here uses the provider's getActivityName rather than
                // activity.getClass().getName(). For the span to be found, the provider's name
                // must be the whitelisted one and the stored pageId must equal
                // activity.toString().
                if (null != (span = findSpan(getActivityName(), activity.toString()))) {
                    return span;
                }
            }

            WeakReference<Fragment> f;
            Fragment fragment;
            // Reached when there is no activity, or when the activity lookup returned null even
            // though an activity exists. The fragment's span is looked up under its toString.
            if (null != (f = currentFragment) && null != (fragment = f.get())) {
                return findSpan(fragment.getClass().getName(), fragment.toString());
            }

            return null;
        }
    }

    @Nullable
    private static FalcoBusinessSpan findSpan(@Nullable String className, @Nullable String pageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77588")) {
            return (FalcoBusinessSpan) change.ipc$dispatch("77588", new Object[]{className, pageId});
        } else {
            // Returns null for an empty class name or id, or for a class outside the whitelist,
            // even if a span is stored under that id.
            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(pageId)) {
                return null;
            }

            if (!isPageEnabled(className)) {
                return null;
            }

            return spansByName.get(pageId);
        }
    }

    public static void startBusinessSpan(@Nullable final String pageId, @Nullable final String pageName, @Nullable final String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77628")) {
            change.ipc$dispatch("77628", new Object[]{pageId, pageName, className});
            return;
        }
        // enabled and handler are checked on the calling thread. The class, whitelist and tracer
        // checks are made later, when the posted runnable runs.
        if (!enabled) {
            return;
        }

        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77539")) {
                    change.ipc$dispatch("77539", new Object[]{this});
                    return;
                }
                if (TextUtils.isEmpty(className)) {
                    return;
                }

                if (!isPageEnabled(className)) {
                    return;
                }

                // With no global Falco tracer nothing is started, stored or scheduled.
                if (null == FalcoGlobalTracer.get()) {
                    return;
                }

                // The alias, if one exists, only changes the span title. For example, with alias
                // "Home" for pageName "home", the title becomes "Home - APM 可交互" while the span
                // name stays "home".
                final String name = pageNameAliases.get(pageName);
                final String title = TextUtils.isEmpty(name) ? pageName : name;

                // A null parent context is passed, so the new span is started without a parent.
                FalcoBusinessSpan businessSpan = SpanUtils.startBusinessSpan((SpanContext) null, pageName, title + " - APM 可交互");
                SpanUtils.startPreProcess(businessSpan);
                SpanUtils.setSpanTag(businessSpan, "pageId", pageId);
                // The span is stored only after pre-processing has started and the pageId tag is
                // set. Starting again with the same pageId replaces the stored span.
                putSpan(pageId, businessSpan);
                DynamicLogger.getInstance().log("ElemeFullTrace#startBusinessSpan", Pair.create("startBusinessSpan", String.valueOf(pageId)));
                // 超时后自动结束 span
                handler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "77525")) {
                            change.ipc$dispatch("77525", new Object[]{this});
                            return;
                        }
                        DynamicLogger.getInstance().log("ElemeFullTrace#stopBusinessSpan", Pair.create("timeout stopBusinessSpan", String.valueOf(pageId)));
                        stopBusinessSpan(pageId, className);
                    }
                }, 10000L);
            }
        });
    }

    public static void endActivityRender(@Nullable final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77640")) {
            change.ipc$dispatch("77640", new Object[]{activity});
            return;
        }
        // As with starting, only enabled and handler are checked before posting; null and
        // whitelist checks run on the handler.
        if (!enabled) {
            return;
        }

        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77501")) {
                    change.ipc$dispatch("77501", new Object[]{this});
                    return;
                }
                if (null == activity) {
                    return;
                }

                // The activity's toString is the lookup key, so it must equal the pageId that was
                // passed to startBusinessSpan for this activity.
                final String pageId = activity.toString();
                final String name = activity.getClass().getName();

                if (TextUtils.isEmpty(pageId)) {
                    return;
                }

                if (!isPageEnabled(name)) {
                    return;
                }

                final FalcoBusinessSpan span = spansByName.get(pageId);
                if (null != span) {
                    // Marks render end only if a span is stored; nothing is removed or finished
                    // here.
                    span.viewRenderEnd(null);
                }
            }
        });
    }

    public static void endFragmentRender(@Nullable final Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77649")) {
            change.ipc$dispatch("77649", new Object[]{fragment});
            return;
        }
        if (!enabled) {
            return;
        }

        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77482")) {
                    change.ipc$dispatch("77482", new Object[]{this});
                    return;
                }
                if (null == fragment) {
                    return;
                }

                // Same lookup as for activities, keyed by the fragment's toString and checked
                // against its class name.
                final String pageId = fragment.toString();
                final String name = fragment.getClass().getName();

                if (TextUtils.isEmpty(pageId)) {
                    return;
                }

                if (!isPageEnabled(name)) {
                    return;
                }

                final FalcoBusinessSpan span = spansByName.get(pageId);
                // A fragment with no stored span is ignored without any error.
                if (null != span) {
                    span.viewRenderEnd(null);
                }
            }
        });
    }

    /**
     * 结束业务追踪 span
     */
    public static void stopBusinessSpan(@Nullable final String pageId, @Nullable final String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77635")) {
            change.ipc$dispatch("77635", new Object[]{pageId, className});
            return;
        }
        // Empty ids or class names are rejected on the calling thread. The whitelist check waits
        // for the handler, so a class removed before the runnable runs is skipped.
        if (!enabled) {
            return;
        }

        if (null == handler) {
            return;
        }

        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(className)) {
            return;
        }
        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77464")) {
                    change.ipc$dispatch("77464", new Object[]{this});
                    return;
                }

                if (!isPageEnabled(className)) {
                    return;
                }

                // If nothing is stored under pageId (already stopped, or never stored), get
                // returns null and that null is what finishSpan receives.
                final FalcoBusinessSpan businessSpan = spansByName.get(pageId);
                SpanUtils.finishSpan(businessSpan);
                // Removing the entry after finishing means a second stop for the same id, such as
                // the 10 s timeout after an explicit stop, finds no span.
                removeSpan(pageId);
            }
        });
    }
}
