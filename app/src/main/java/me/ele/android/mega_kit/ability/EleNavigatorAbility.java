/*
 * Routes navigator calls to the hosting Context. close needs an IEleMegaPageAdapter and hookGoback
 * needs an IEleMegaVCAdapter, so a host may support one call without the other. When the host
 * lacks the needed interface, the call is skipped and the callback is never invoked.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import me.ele.android.abilityidl.ability.AbsEleNavigatorAbility;
import me.ele.android.abilityidl.ability.EleNavigatorHookGobackParams;
import me.ele.android.mega_kit.ability.adapter.IEleMegaPageAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaVCAdapter;

public class EleNavigatorAbility extends AbsEleNavigatorAbility {

    @Override
    public void close(@NonNull IAbilityContext context, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        if (hostContext != null && hostContext instanceof IEleMegaPageAdapter) {
            ((IEleMegaPageAdapter) hostContext).closePage();
        }
    }

    @Override
    public void hookGoback(@NonNull IAbilityContext context, @NonNull EleNavigatorHookGobackParams hookGobackParam, @NonNull IAbilityCallback callback) {
        Context hostContext = context.getEnv().getContext();
        // Only the event name is handed over; how back navigation is intercepted and reported
        // under that name is left to the adapter.
        if (hostContext != null && hostContext instanceof IEleMegaVCAdapter) {
            ((IEleMegaVCAdapter) hostContext).hookGoback(hookGobackParam.eventName);
        }
    }
}
