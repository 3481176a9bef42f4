/*
 * Collects several device and app identifiers for a web-view ability call and returns them through
 * the event's onData callback. getDeviceIds reads each identifier, using getUmidToken and
 * getMiniWua, which cache their values in static fields shared by all instances. The umid token is
 * fetched synchronously on first use. The miniWua value is requested on a background executor, so
 * an early call may return null for it and a later call picks up the cached value. Each method
 * first checks the IpChange hook and, if it supports that method's key, delegates the whole call
 * to it.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.ECoordinator;

import java.util.HashMap;

import me.ele.android.abilityidl.ability.AbsELMWVDeviceIdAbility;
import me.ele.android.abilityidl.ability.ELMWVDeviceIdsResult;
import me.ele.android.abilityidl.ability.IELMWVDeviceIdGetDeviceIdsEvent;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.base.utils.AppUtils2;
import me.ele.foundation.Device;
import me.ele.paganini.Paganini;

public class ELMWVDeviceIdAbility extends AbsELMWVDeviceIdAbility {
    private static transient IpChange $ipChange;
    /**
     * Written only by the background task in getMiniWua; stays null until a fetch stores a value.
     */
    private static String miniWua;
    /**
     * Filled by getUmidToken and reused while it holds a non-empty value.
     */
    private static String umidToken;
    private final String TAG = "ELMWVDeviceIdAbility";

    @Override // me.ele.android.abilityidl.ability.AbsELMWVDeviceIdAbility
    public void getDeviceIds(@NonNull IAbilityContext iAbilityContext, @NonNull IELMWVDeviceIdGetDeviceIdsEvent iELMWVDeviceIdGetDeviceIdsEvent) {
        IpChange ipChange = $ipChange;
        // When the hook supports this key, the result is produced by the hook and nothing below
        // runs.
        if (AndroidInstantRuntime.support(ipChange, "73227")) {
            ipChange.ipc$dispatch("73227", new Object[]{this, iAbilityContext, iELMWVDeviceIdGetDeviceIdsEvent});
            return;
        }
        Context context = iAbilityContext.getEnv().getContext();
        ELMWVDeviceIdsResult eLMWVDeviceIdsResult = new ELMWVDeviceIdsResult();
        String utdid = AppUtils2.getUtdid(context);
        String umidToken2 = getUmidToken(context);
        String userAgent = AppUtils2.getUserAgent();
        String appUUID = Device.getAppUUID();
        // Fetched here but not part of the all-empty check below.
        String miniWua2 = getMiniWua(context);
        // If utdid, umid token, user agent and app UUID are all empty, an empty result is sent
        // even when miniWua has a value.
        if (TextUtils.isEmpty(utdid) && TextUtils.isEmpty(umidToken2) && TextUtils.isEmpty(userAgent) && TextUtils.isEmpty(appUUID)) {
            iELMWVDeviceIdGetDeviceIdsEvent.onData(eLMWVDeviceIdsResult);
            return;
        }
        try {
            if (!TextUtils.isEmpty(utdid)) {
                eLMWVDeviceIdsResult.utdid = utdid;
            }
            if (!TextUtils.isEmpty(umidToken2)) {
                eLMWVDeviceIdsResult.umidToken = umidToken2;
            }
            // The user agent is passed as ttid only when it contains the marker; otherwise ttid is
            // left unset.
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains("@eleme_android_")) {
                eLMWVDeviceIdsResult.ttid = userAgent;
            }
            if (!TextUtils.isEmpty(appUUID)) {
                eLMWVDeviceIdsResult.deviceUUID = appUUID;
            }
            if (!TextUtils.isEmpty(miniWua2)) {
                eLMWVDeviceIdsResult.miniWua = miniWua2;
            }
        } catch (Throwable th) {
            // The callback below still receives whatever fields were set before the failure.
            ELMLoggingImpl.getInstance().tLogE("ELMWVDeviceIdAbility", "getDeviceIds", "getDeviceIds error:" + th.getMessage());
        }
        iELMWVDeviceIdGetDeviceIdsEvent.onData(eLMWVDeviceIdsResult);
    }

    private String getUmidToken(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73266")) {
            return (String) ipChange.ipc$dispatch("73266", new Object[]{this, context});
        }
        try {
            // A null or empty cache triggers a fetch; a non-empty one is returned directly.
            if (TextUtils.isEmpty(umidToken)) {
                umidToken = Paganini.getInstance(context).getUmidToken();
            }
            return umidToken;
        } catch (Exception unused) {
            // The cache is left unchanged, so the next call tries the fetch again.
            return "";
        }
    }

    private String getMiniWua(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73239")) {
            return (String) ipChange.ipc$dispatch("73239", new Object[]{this, context});
        }
        // While the cache is empty, each call submits another task, so several fetches can be in
        // flight at once.
        if (TextUtils.isEmpty(miniWua)) {
            // Fetched in the background; the cached value is returned on a later call
            ECoordinator.getDefaultThreadPoolExecutor().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "72635")) {
                        ipChange.ipc$dispatch("72635", new Object[]{this});
                        return;
                    }
                    try {
                        HashMap hashMap = new HashMap(2);
                        hashMap.put("env", AppUtils2.getEnvironmentKey());
                        // Only the "x-miniwua" entry is kept; if it is absent the cache stays null
                        // and later calls fetch again.
                        miniWua = (String) ((IMiddleTierGenericComponent) SecurityGuardManager.getInstance(context).getInterface(IMiddleTierGenericComponent.class)).getMiniWua(hashMap).get("x-miniwua");
                    } catch (Throwable th) {
                        ELMLoggingImpl.getInstance().tLogE("ELMWVDeviceIdAbility", "getMiniWua", th.getMessage());
                    }
                }
            });
        }
        // Returns the cache as it is now, without waiting for the task just submitted.
        return miniWua;
    }
}
