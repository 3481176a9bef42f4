// Stand-in for the ability framework's type of the same name (com.alibaba.ability.hub): the framework is not had here.
package com.alibaba.ability.hub;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.taobao.android.megability_core.megability_core;

import java.util.Map;

/** A caller's door to the abilities: runs calls through the hub in AbilityHubStorage, in the caller's environment. */
public class AbilityHubAdapter {
    private final IAbilityEnv env;
    private megability_core.AbilityHubAdapter cppAdapter;

    public AbilityHubAdapter(IAbilityEnv env) {
        this.env = env;
    }

    public IAbilityEnv getEnv() {
        return env;
    }

    /** Runs the api and returns its synchronous answer; later answers go to the listener. */
    public ExecuteResult syncCall(String ability, String api, IAbilityContext context, Map<String, ?> params,
                                  IOnCallbackListener listener) {
        IAbilityHub hub = AbilityHubStorage.abilityHub;
        if (hub == null) {
            return ErrorResult.StandardError.apiNotFound("no ability hub for " + ability);
        }
        if (context.getEnv() == null) {
            context.setEnv(env);
        }
        return hub.execute(ability, api, context, params, new AbilityCallback(listener));
    }

    /** Runs the api; every answer, the synchronous one too, goes to the listener. */
    public void asyncCall(String ability, String api, IAbilityContext context, Map<String, ?> params,
                          IOnCallbackListener listener) {
        ExecuteResult result = syncCall(ability, api, context, params, listener);
        if (result != null && listener != null) {
            listener.onCallback(result);
        }
    }

    /** The same call, run ahead of the page that will ask for it (preExecute); this stand-in runs it alike. */
    public void asyncCall(String ability, String api, IAbilityContext context, Map<String, ?> params,
                          IOnCallbackListener listener, boolean preExecute) {
        asyncCall(ability, api, context, params, listener);
    }

    /** The native core's side of this adapter. */
    public synchronized megability_core.AbilityHubAdapter toCppAbilityAdapter() {
        if (cppAdapter == null) {
            cppAdapter = new megability_core.AbilityHubAdapter();
            cppAdapter.setRawPlatformObject(new megability_core.WeakRef(this));
        }
        return cppAdapter;
    }
}
