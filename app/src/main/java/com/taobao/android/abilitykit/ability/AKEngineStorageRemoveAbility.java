/*
 * Removes one entry, named by the "key" field of the ability data, from the engine storage of the
 * ability engine held by the runtime context. The key check runs before the engine check, and both
 * fail with error code 10010. Success returns a finished result synchronously without touching
 * callback. The Builder creates a new instance on each build.
 */
package com.taobao.android.abilitykit.ability;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKEngineStorageRemoveAbility extends AKBaseAbility {
    private static transient IpChange $ipChange;
    public static final String ENGINE_STORAGE_REMOVE_KEY = "-7356852182257447732";
    private static final String KEY_SET_KEY = "key";

    static {
        ReportUtil.addClassCallTime(-304630580);
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data,
                                                       AKAbilityRuntimeContext abilityContext,
                                                       AKIAbilityCallback callback) {
        // A patch installed for this method id takes the whole call, and the body below is
        // skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170273")) {
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("170273", new Object[]{this, data, abilityContext, callback});
        }
        String key = data.getString("key");
        // TextUtils.isEmpty treats both null and "" as missing, so an absent field or an empty key
        // is rejected before the engine is looked up.
        if (TextUtils.isEmpty(key)) {
            return new AKAbilityErrorResult(new AKAbilityError(10010, "KEY 入参为空"), false);
        }
        AKAbilityEngine abilityEngine = abilityContext.getAbilityEngine();
        if (abilityEngine == null) {
            return new AKAbilityErrorResult(new AKAbilityError(10010, "引擎为空"), false);
        }
        // The key is passed to remove exactly as given, with no key-path parsing, unlike the
        // non-1.0 branch of the set ability.
        abilityEngine.getEngineStorage().remove(key);
        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2014511011);
            ReportUtil.addClassCallTime(-1749066050);
        }

        public Builder() {
        }

        @Override
        public AKBaseAbility build(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170243")) {
                return (AKBaseAbility) ipChange.ipc$dispatch("170243", new Object[]{this, obj});
            }
            return new AKEngineStorageRemoveAbility();
        }
    }
}
