/*
 * Implements the contacts ability's choose and query calls by handing them to the environment
 * context when that context implements IEleMegaMediaAdapter. The ability itself holds no state and
 * builds no result; the adapter receives the events callback and answers through it.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilityidl.ability.AbsContactsAbility;
import com.taobao.android.abilityidl.ability.ContactsQueryParam;
import com.taobao.android.abilityidl.ability.IContactsContactChooseEvents;
import com.taobao.android.abilityidl.ability.IContactsContactQueryEvents;

import me.ele.android.mega_kit.ability.adapter.IEleMegaMediaAdapter;

public class ELMContactAbility extends AbsContactsAbility {

    private static transient IpChange $ipChange;

    @Override
    public void choose(@NonNull IAbilityContext abilityContext,
                       @NonNull IContactsContactChooseEvents result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72661")) {
            ipChange.ipc$dispatch("72661", new Object[]{this, abilityContext, result});
            return;
        }
        Context context = abilityContext.getEnv().getContext();
        // For a context that is not an IEleMegaMediaAdapter, nothing further happens: no callback
        // method is invoked here.
        if (context != null && context instanceof IEleMegaMediaAdapter) {
            ((IEleMegaMediaAdapter) context).choose(result);
        }
    }

    @Override
    public void query(@NonNull IAbilityContext abilityContext,
                        @NonNull ContactsQueryParam params,
                        @NonNull IContactsContactQueryEvents result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72665")) {
            ipChange.ipc$dispatch("72665", new Object[]{this, abilityContext, params, result});
            return;
        }
        Context context = abilityContext.getEnv().getContext();
        // As in choose, only the callback is forwarded; params is not passed to the adapter.
        if (context != null && context instanceof IEleMegaMediaAdapter) {
            ((IEleMegaMediaAdapter) context).query(result);
        }
    }
}
