/*
 * Reports whether the app may post notifications, as a status string for the ability host.
 * getNotificationSettings always answers through onSuccess with authorized, denied or unknown, and
 * it asks isNotificationEnabled only on API level 22 or higher with a non-null context.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.abilityidl.ability.AbsWVApplicationAbility;
import me.ele.android.abilityidl.ability.IWVApplicationGetNotificationSettingsEvents;
import me.ele.android.abilityidl.ability.WVApplicationGetNotificationSettingsResult;

public class WVApplicationAbility extends AbsWVApplicationAbility {
    private static transient IpChange $ipChange;

    public WVApplicationAbility() {
    }

    @Override
    public void getNotificationSettings(@NonNull IAbilityContext iAbilityContext, @NonNull IWVApplicationGetNotificationSettingsEvents iWVApplicationGetNotificationSettingsEvents) {
        Context context;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73019")) {
            ipChange.ipc$dispatch("73019", new Object[]{this, iAbilityContext, iWVApplicationGetNotificationSettingsEvents});
            return;
        }
        if (iAbilityContext.getEnv().getContext() != null) {
            context = iAbilityContext.getEnv().getContext();
        } else {
            context = null;
        }
        WVApplicationGetNotificationSettingsResult wVApplicationGetNotificationSettingsResult = new WVApplicationGetNotificationSettingsResult();
        // Below API 22, or without a context, the status is unknown and nothing is queried; for
        // example, a null context on API 30 still gives unknown.
        if (Build.VERSION.SDK_INT >= 22 && context != null) {
            if (!isNotificationEnabled(context)) {
                wVApplicationGetNotificationSettingsResult.status = "denied";
            } else {
                wVApplicationGetNotificationSettingsResult.status = "authorized";
            }
        } else {
            wVApplicationGetNotificationSettingsResult.status = "unknown";
        }
        iWVApplicationGetNotificationSettingsEvents.onSuccess(wVApplicationGetNotificationSettingsResult);
    }

    /**
     * Delegates to NotificationManagerCompat.areNotificationsEnabled, which reflects whether the
     * user has blocked this app's notifications; true maps to authorized and false to denied.
     */
    private boolean isNotificationEnabled(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73027")) {
            return ((Boolean) ipChange.ipc$dispatch("73027", new Object[]{this, context})).booleanValue();
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
