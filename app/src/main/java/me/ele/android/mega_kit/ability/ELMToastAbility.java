/*
 * Handles the toast ability's show call. It normalizes the text and duration, passes them to
 * NaiveToast with the Android context taken from the ability environment, and reports the outcome
 * through the events callback. If the static $ipChange hook handles its key, the call is
 * dispatched there instead.
 */
package me.ele.android.mega_kit.ability;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.abilityidl.ability.AbsELMToastAbility;
import me.ele.android.abilityidl.ability.ELMToastToastParams;
import me.ele.android.abilityidl.ability.IELMToastToastEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.naivetoast.NaiveToast;

public class ELMToastAbility extends AbsELMToastAbility {
    private static transient IpChange $ipChange;

    private static final String TAG = "ELMToastAbility";

    @Override
    public void show(@NonNull IAbilityContext context,
                     @NonNull ELMToastToastParams params,
                     @NonNull IELMToastToastEvents events) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72891")) {
            change.ipc$dispatch("72891", new Object[]{this, context, params, events});
            return;
        }
        // Both null and empty text become "".
        String text = TextUtils.isEmpty(params.text) ? "" : params.text;
        // 未传或不大于 1 时使用默认 1500
        int duration = (params.duration != null && params.duration > 1) ? params.duration : 1500;
        // Any Exception thrown here is logged and its message is passed to onFailed, and that
        // message can be null. An exception thrown by onSuccess itself also leads to onFailed.
        try {
            NaiveToast.makeText(context.getEnv().getContext(), text, duration).cancel();
            events.onSuccess("success");
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "show", e.getMessage());
            events.onFailed(e.getMessage());
        }
    }

}
