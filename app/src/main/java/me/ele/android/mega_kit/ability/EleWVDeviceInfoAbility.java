/*
 * Answers device and app information requests from ability callers: each public method builds a
 * HashMap and hands it once to callbackEvents.response. Before doing any work, every method checks
 * whether a replacement is registered for its string key, and if so forwards its arguments there
 * and skips the local body. getAppVersion and getDevice share getVersionInner, which reads the
 * versionName of the app's own package. Most methods put a single value under the key "result",
 * while getDevice returns five keys in one map.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsEleWVDeviceInfoAbility;
import me.ele.android.abilityidl.ability.IEleWVDeviceInfoCallbackEvents;
import me.ele.base.BaseApplication;
import me.ele.foundation.Device;

public class EleWVDeviceInfoAbility extends AbsEleWVDeviceInfoAbility {
    /**
     * Shared dispatch target for every method. When AndroidInstantRuntime.support reports a
     * handler for a method's key, ipc$dispatch receives the receiver plus the arguments packed
     * into an Object array, and the local code does not run.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "EleWVDeviceInfoAbility";

    public EleWVDeviceInfoAbility() {
    }

    @Override
    public void getAppVersion(@NonNull IAbilityContext abilityContext, @NonNull IEleWVDeviceInfoCallbackEvents callbackEvents) {
        if (AndroidInstantRuntime.support($ipChange, "72640")) {
            $ipChange.ipc$dispatch("72640", new Object[]{this, abilityContext, callbackEvents});
        } else {
            // versionName may be null if the package lookup fails. HashMap accepts null values, so
            // the caller then receives null under "result".
            String versionName = this.getVersionInner();
            Map result = new HashMap();
            result.put("result", versionName);
            callbackEvents.response(result);
        }
    }

    @Override
    public void getCuid(@NonNull IAbilityContext abilityContext, @NonNull IEleWVDeviceInfoCallbackEvents callbackEvents) {
        if (AndroidInstantRuntime.support($ipChange, "72654")) {
            $ipChange.ipc$dispatch("72654", new Object[]{this, abilityContext, callbackEvents});
        } else {
            String cuid = Device.getAppUUID();
            Map result = new HashMap();
            result.put("result", cuid);
            callbackEvents.response(result);
        }
    }

    @Override
    public void getDevice(@NonNull IAbilityContext abilityContext, @NonNull IEleWVDeviceInfoCallbackEvents callbackEvents) {
        if (AndroidInstantRuntime.support($ipChange, "72672")) {
            $ipChange.ipc$dispatch("72672", new Object[]{this, abilityContext, callbackEvents});
        } else {
            // The "from" value repeats the literal that getFrom returns. The two must be edited
            // together to keep both answers consistent.
            String cuid = Device.getAppUUID();
            String os = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            // Uses the same version lookup as getAppVersion, so "sv" is null in the same failure
            // case.
            String sv = this.getVersionInner();
            Map result = new HashMap();
            result.put("cuid", cuid);
            result.put("from", "na-android");
            result.put("os", os);
            result.put("model", model);
            result.put("sv", sv);
            callbackEvents.response(result);
        }
    }

    @Override
    public void getFrom(@NonNull IAbilityContext abilityContext, @NonNull IEleWVDeviceInfoCallbackEvents callbackEvents) {
        if (AndroidInstantRuntime.support($ipChange, "72694")) {
            $ipChange.ipc$dispatch("72694", new Object[]{this, abilityContext, callbackEvents});
        } else {
            Map result = new HashMap();
            result.put("result", "na-android");
            callbackEvents.response(result);
        }
    }

    @Override
    public void getOsVersion(@NonNull IAbilityContext abilityContext, @NonNull IEleWVDeviceInfoCallbackEvents callbackEvents) {
        if (AndroidInstantRuntime.support($ipChange, "72713")) {
            $ipChange.ipc$dispatch("72713", new Object[]{this, abilityContext, callbackEvents});
        } else {
            Map result = new HashMap();
            result.put("result", Build.VERSION.RELEASE);
            callbackEvents.response(result);
        }
    }

    @Override
    public void networkType(@NonNull IAbilityContext abilityContext, @NonNull IEleWVDeviceInfoCallbackEvents callbackEvents) {
        if (AndroidInstantRuntime.support($ipChange, "72737")) {
            $ipChange.ipc$dispatch("72737", new Object[]{this, abilityContext, callbackEvents});
        } else {
            // Reports the type string of the current network status snapshot held by
            // NetworkStatusHelper, read at the moment of the call.
            String type = NetworkStatusHelper.getStatus().getType();
            Map result = new HashMap();
            result.put("result", type);
            callbackEvents.response(result);
        }
    }

    private String getVersionInner() {
        if (AndroidInstantRuntime.support($ipChange, "72729")) {
            // The dispatched result is cast to String, so a replacement handler must return a
            // String or null, or a ClassCastException follows.
            return (String) $ipChange.ipc$dispatch("72729", new Object[]{this});
        } else {
            try {
                Context context = BaseApplication.get();
                // Looks up this app's own package name with flags 0, so only the basic PackageInfo
                // fields, including versionName, are needed here.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Returns null instead of propagating the checked exception, so both callers still
                // send a response, with a null version.
                return null;
            }
        }
    }
}
