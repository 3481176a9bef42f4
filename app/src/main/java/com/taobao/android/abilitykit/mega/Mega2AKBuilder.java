package com.taobao.android.abilitykit.mega;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a megability under an ability type: each build makes the megability and wraps it, so
 * that the api named in the params runs in the namespace megaNS and its results come back as AK
 * results.
 */
public class Mega2AKBuilder implements AKIBuilderAbility {

    private final IAbilityBuilder megaBuilder;

    private final String megaNS;

    public Mega2AKBuilder(IAbilityBuilder megaBuilder, String megaNS) {
        this.megaBuilder = megaBuilder;
        this.megaNS = megaNS;
    }

    @Override
    public AKBaseAbility build(Object param) {
        IAbility ability = megaBuilder.build();
        return ability == null ? null : new MegaAbility(ability, megaNS);
    }

    static class MegaAbility extends AKBaseAbility<AKAbilityRuntimeContext> {

        private final IAbility ability;

        private final String megaNS;

        MegaAbility(IAbility ability, String megaNS) {
            this.ability = ability;
            this.megaNS = megaNS;
        }

        @Override
        protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext abilityRuntimeContext, final AKIAbilityCallback callback) {
            String api = data.getString("api");
            if (api == null) {
                return createErrorResult(10002, "api 为空", true);
            }
            AbilityEnv env = new AbilityEnv(megaNS, megaNS);
            if (abilityRuntimeContext != null) {
                env.withContext(abilityRuntimeContext.getContext());
            }
            Map<String, Object> params = new HashMap<>();
            if (data.getJSONObject("params") != null) {
                params.putAll(data.getJSONObject("params"));
            }
            ExecuteResult result = ability.execute(api, new AbilityContext(env), params, new AbilityCallback(new IOnCallbackListener() {
                @Override
                public void onCallback(ExecuteResult r) {
                    if (callback != null) {
                        callback.callback(r.getType(), toAKResult(r));
                    }
                }
            }));
            return result == null ? new AKAbilityFinishedResult() : toAKResult(result);
        }

        static AKAbilityExecuteResult toAKResult(ExecuteResult result) {
            if (result instanceof ErrorResult) {
                ErrorResult error = (ErrorResult) result;
                int code;
                try {
                    code = Integer.parseInt(error.getCode());
                } catch (NumberFormatException e) {
                    code = ErrorResult.STATUS_CODE;
                }
                return new AKAbilityErrorResult(new AKAbilityError(code, error.getMsg()), true);
            }
            return result.getData() == null ? new AKAbilityFinishedResult() : new AKAbilityExecuteResult<>(result.getData());
        }
    }
}
