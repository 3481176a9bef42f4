/*
 * Routes page lifecycle listeners to one of three event sources. A context that resolves to a TMS
 * instance is handed to an embedded TMSLifeCycleAbility. A context that implements
 * IEleMegaVCAdapter gets named event callbacks that turn event maps into lifecycle params.
 * Otherwise, when the remote switch allows it and the context is an Activity, listeners collect in
 * a shared list. A single application-wide ActivityLifecycleCallbacks fires them on resume
 * (appear) and pause (disappear), but only for the first Activity it was set up with. Removal and
 * onDestroy unregister that callback and clear the list.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.env.IAbilityContext;
import com.ralrolia.android.econfig.EConfig;
import com.taobao.android.abilityidl.ability.AbsLifeCycleAbility;
import com.taobao.android.abilityidl.ability.ILifeCyclePageLifeCycleEvents;
import com.taobao.android.abilityidl.ability.LifeCyclePageLifeCycleEventParams;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.taobao.themis.ability.basic.lifecycle.TMSLifeCycleAbility;
import com.taobao.themis.kernel.utils.CommonExtKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.mega_kit.ability.adapter.IEleMegaVCAdapter;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

public class ELMLifeCycleAbility extends AbsLifeCycleAbility {

    /**
     * Delegate for contexts that belong to a TMS instance; onDestroy always destroys it as well.
     */
    final TMSLifeCycleAbility tmsLifeCycleAbility = new TMSLifeCycleAbility();

    private static final String TAG = "ELMLifeCycleAbility";

    /**
     * Listeners for the Activity path, all driven by one shared callback. Removal clears the whole
     * list rather than a single entry.
     */
    private final List<ILifeCyclePageLifeCycleEvents> mPageLifeCycleListeners
            = new ArrayList<>();

    /**
     * Non-null once the Activity path has been set up, and it guards against building or
     * registering a second callback.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    /**
     * Held weakly so this ability does not keep the Activity alive; the callbacks compare each
     * resumed or paused Activity against it.
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * Read once per instance. It is true unless the config value is exactly "true" (the default is
     * "false"), and it gates only the Activity path.
     */
    private final boolean mActivityLifeCycleEnabled;

    public ELMLifeCycleAbility() {
        LogUtil2.verbose(TAG, "ELMLifeCycleAbility created, instance=" + this.hashCode());
        // Activity lifecycle tracking can be switched off through remote config
        mActivityLifeCycleEnabled = !TextUtils.equals(EConfig.instance().getConfig("eleme_mega_android",
                "disableActivityLifeCycleAbility", "false"), "true");
    }

    @Override
    public void addPageLifeCycleListener(@NonNull IAbilityContext context, @NonNull final ILifeCyclePageLifeCycleEvents iLifeCyclePageLifeCycleEvents) {
        // The TMS check comes first, so TMS pages never reach the adapter or Activity paths.
        if (CommonExtKt.getTMSInstance(context) != null) {
            tmsLifeCycleAbility.addPageLifeCycleListener(context, iLifeCyclePageLifeCycleEvents);
            return;
        }

        Context currentContext = context.getEnv().getContext();
        if (currentContext != null &&
                currentContext instanceof IEleMegaVCAdapter) {
            IEleMegaVCAdapter adapter = (IEleMegaVCAdapter) currentContext;
            // Events are registered by name and each carries a map. The "pageId" entry is cast to
            // String, so a value of another type would throw ClassCastException inside the
            // callback.
            adapter.addEventListener("onPageAppear", new IEleMegaVCAdapter.ELMPageEventListenerCallback() {
                @Override
                public void onEvent(Map<String, Object> map) {
                    LifeCyclePageLifeCycleEventParams params = new LifeCyclePageLifeCycleEventParams();
                    params.pageId = (String) map.get("pageId");
                    iLifeCyclePageLifeCycleEvents.onPageAppear(params);
                }
            });
            adapter.addEventListener("onPageDisappear", new IEleMegaVCAdapter.ELMPageEventListenerCallback() {
                @Override
                public void onEvent(Map<String, Object> map) {
                    LifeCyclePageLifeCycleEventParams params = new LifeCyclePageLifeCycleEventParams();
                    params.pageId = (String) map.get("pageId");
                    iLifeCyclePageLifeCycleEvents.onPageDisappear(params);
                }
            });
        } else if (mActivityLifeCycleEnabled && currentContext instanceof Activity) {
            mPageLifeCycleListeners.add(iLifeCyclePageLifeCycleEvents);
            if (mLifecycleCallbacks == null) {
                Activity activity = (Activity) currentContext;
                mActivityRef = new WeakReference<>(activity);
                mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        // Resumes of other Activities in the app are ignored. Once the tracked
                        // Activity has been collected, nothing fires.
                        Activity refActivity = mActivityRef != null ? mActivityRef.get() : null;
                        if (refActivity == null || refActivity != activity) {
                            return;
                        }
                        // The params carry no pageId on this path, and one params object is shared
                        // by every listener.
                        LifeCyclePageLifeCycleEventParams params = new LifeCyclePageLifeCycleEventParams();
                        for (ILifeCyclePageLifeCycleEvents listener : mPageLifeCycleListeners) {
                            listener.onPageAppear(params);
                        }
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {
                        Activity refActivity = mActivityRef != null ? mActivityRef.get() : null;
                        if (refActivity == null || refActivity != activity) {
                            return;
                        }
                        LifeCyclePageLifeCycleEventParams params = new LifeCyclePageLifeCycleEventParams();
                        for (ILifeCyclePageLifeCycleEvents listener : mPageLifeCycleListeners) {
                            listener.onPageDisappear(params);
                        }
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {

                    }
                };
                // If there is no application, the callback is still stored but never registered,
                // and later calls do not retry because the field is now non-null.
                Application application = BaseApplication.get();
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
                }
            }
        }
    }

    @Override
    public void removePageLifeCycleListener(@NonNull IAbilityContext context, @NonNull IAbilityCallback iAbilityCallback) {
        // The callback argument is passed only to the TMS delegate. In the adapter path both event
        // names are removed, and in the Activity path everything is torn down.
        if (CommonExtKt.getTMSInstance(context) != null) {
            tmsLifeCycleAbility.removePageLifeCycleListener(context, iAbilityCallback);
            return;
        }

        Context currentContext = context.getEnv().getContext();
        if (currentContext != null &&
                currentContext instanceof IEleMegaVCAdapter) {
            IEleMegaVCAdapter adapter = (IEleMegaVCAdapter) currentContext;
            adapter.removeEventListener("onPageAppear");
            adapter.removeEventListener("onPageDisappear");
        } else if (mLifecycleCallbacks != null) {
            Application application = BaseApplication.get();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            }
            mLifecycleCallbacks = null;
            mActivityRef = null;
            mPageLifeCycleListeners.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The TMS delegate is destroyed whether or not it was ever used.
        tmsLifeCycleAbility.onDestroy();

        // Same teardown as removePageLifeCycleListener, so calling both in sequence is harmless
        // because the second finds the field null.
        if (mLifecycleCallbacks != null) {
            Application application = BaseApplication.get();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            }
            mLifecycleCallbacks = null;
            mActivityRef = null;
            mPageLifeCycleListeners.clear();
        }
    }
}
