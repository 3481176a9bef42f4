/*
 * Writes a value into the ability engine's storage under a key taken from the ability data. Both
 * "key" and "value" come from the data; the key must be non-empty and the engine present, or the
 * result is error 10009. Data version "1.0" stores the value directly under the key, while every
 * other version hands key, value and storage to AKDataParserUtil.updateKeyPath and reports 10009
 * when that returns false. The result is returned synchronously and callback is unused.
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
import com.taobao.android.abilitykit.utils.AKDataParserUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKEngineStorageSetAbility extends AKBaseAbility {
    private static transient IpChange $ipChange;
    public static final String ENGINE_STORAGE_SET_KEY = "-5501025549152042105";
    private static final String KEY_SET_KEY = "key";
    private static final String KEY_SET_VALUE = "value";

    static {
        ReportUtil.addClassCallTime(583313250);
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data,
                                                       AKAbilityRuntimeContext abilityContext,
                                                       AKIAbilityCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170188")) {
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("170188", new Object[]{this, data, abilityContext, callback});
        }
        // An empty or absent key fails here, before the value or the engine is read.
        String key = data.getString("key");
        if (TextUtils.isEmpty(key)) {
            return new AKAbilityErrorResult(new AKAbilityError(10009, "KEY 入参为空"), false);
        }
        // value is not checked, so whatever data.get returns, null included, is stored or passed
        // on.
        Object value = data.get("value");
        AKAbilityEngine abilityEngine = abilityContext.getAbilityEngine();
        if (abilityEngine == null) {
            return new AKAbilityErrorResult(new AKAbilityError(10009, "引擎为空"), false);
        }
        // Calling equals on the literal keeps a null version from throwing; null or any other
        // string goes to the key-path branch. Example: version "1.0" with key "a.b" puts one entry
        // under the literal key "a.b", while version "2.0" passes "a.b" to updateKeyPath.
        if ("1.0".equals(data.getVersion())) {
            abilityEngine.getEngineStorage().put(key, value);
        } else if (!AKDataParserUtil.updateKeyPath(key, value, abilityEngine.getEngineStorage())) {
            // A false return from updateKeyPath is the only failure signal this branch checks.
            return new AKAbilityErrorResult(new AKAbilityError(10009, "更新数据出错"), false);
        }
        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1845035975);
            ReportUtil.addClassCallTime(-1749066050);
        }

        @Override
        public AKBaseAbility build(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170177")) {
                return (AKBaseAbility) ipChange.ipc$dispatch("170177", new Object[]{this, obj});
            }
            return new AKEngineStorageSetAbility();
        }
    }
}
