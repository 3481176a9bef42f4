/*
 * Finds the page that an ability call came from and reports that page's traffic source through a
 * callback. resolvePage tries three things in order: the page object stored under
 * "ut_page_object", then the fragment tagged on a Weex instance in the user context, then the
 * environment's Activity. The callback always gets a success result, with an empty source when
 * lookup fails or throws.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.ext.ETVirtualContainer;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTVirtualContainer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsLTrackerAbility;
import me.ele.android.abilityidl.ability.ILTrackerTrafficSrcCallbackParams;
import me.ele.android.abilityidl.ability.LTrackerTrafficSrcResult;

import p.r.o.x.y.PrivacyApi;

public class LTrackerAbility extends AbsLTrackerAbility {
    private static transient IpChange $ipChange;

    private static final String KEY_WEEX_INSTANCE = "instance";
    private static final String TAG_WEEX_COMMON_FRAGMENT = "WeexCommonFragment";

    @Override
    public void requestTrafficSrc(@NonNull IAbilityContext abilityContext, @NonNull ILTrackerTrafficSrcCallbackParams params) {
        IpChange change = $ipChange;
        // When a runtime patch supports this method's key, the call is forwarded to it and the
        // body is skipped.
        if (AndroidInstantRuntime.support(change, "72658")) {
            change.ipc$dispatch("72658", new Object[]{this, abilityContext, params});
            return;
        }

        // Starts empty so that a throw from resolution or LTracker still yields a result.
        String trafficSrc = "";
        try {
            Object page = resolvePage(abilityContext);
            trafficSrc = LTracker.getTrafficSrc(page);
        } catch (Throwable e) {
            //ignore
        }

        LTrackerTrafficSrcResult result = new LTrackerTrafficSrcResult();
        result.success = true;
        Map<String, String> data = new HashMap<>();
        // A null source becomes "" so the map value is never null.
        data.put("trafficSrc", trafficSrc == null ? "" : trafficSrc);
        result.data = data;
        params.onResult(result);
    }

    private Object resolvePage(@NonNull IAbilityContext abilityContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72697")) {
            return change.ipc$dispatch("72697", new Object[]{this, abilityContext});
        }

        Object context = abilityContext.getUserData("ut_page_object");
        Object page = ViewUtils.convertPageObject(context);

        // Page is tested for Activity but the raw context for UTVirtualContainer, so a container
        // counts as resolved even when its conversion is not an Activity.
        if (!(page instanceof Activity || context instanceof UTVirtualContainer)) {
            Object resolveMuisePage = resolveMuisePage(abilityContext);
            if (resolveMuisePage != null) {
                return resolveMuisePage;
            }
            //尝试获取当前Activity
            Context currentActivity = abilityContext.getAbilityEnv().getContext();
            if (currentActivity instanceof Activity) {
                return currentActivity;
            }
            // With no page found, requestTrafficSrc passes null on to LTracker.getTrafficSrc.
            return null;
        }
        // This container is unwrapped to the page object it tracks before conversion, instead of
        // using the converted container.
        if (context instanceof ETVirtualContainer) {
            return ViewUtils.convertPageObject(((ETVirtualContainer) context).trackPageObject());
        }
        return page;
    }

    private Object resolveMuisePage(@NonNull IAbilityContext abilityContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72673")) {
            return change.ipc$dispatch("72673", new Object[]{this, abilityContext});
        }
        try {
            Object userContext = abilityContext.getUserContext();
            // The Weex instance is only looked up when the user context is a Map.
            if (!(userContext instanceof Map)) {
                return null;
            }
            Object instance = ((Map<?, ?>) userContext).get(KEY_WEEX_INSTANCE);
            if (instance == null) {
                return null;
            }
            // getTag is found by reflection; if the instance has no public getTag(String), the
            // exception is caught below and null is returned.
            Method getTag = instance.getClass().getMethod("getTag", String.class);
            getTag.setAccessible(true);
            Object weexFragment = PrivacyApi.invoke(getTag, instance, TAG_WEEX_COMMON_FRAGMENT);
            if (weexFragment == null) {
                return null;
            }

            // The tagged fragment is converted the same way as the stored page object.
            return ViewUtils.convertPageObject(weexFragment);

        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

}
