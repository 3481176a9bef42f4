/*
 * Defines a message-registration ability whose execution does nothing but return a finished
 * result. It reads no data, does not use the context and never calls callback, unless a patch
 * takes over the method. Its key is a long constant, as for the send and unregister abilities,
 * while the alert, copy, storage and toast abilities use string keys. The Builder creates a fresh
 * instance per build.
 */
package com.taobao.android.abilitykit.ability;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKRegisterMsgAbility extends AKBaseAbility {
    private static transient IpChange $ipChange;
    public static final long REGISTER_MSG_KEY = -3296898641785111913L;

    static {
        ReportUtil.addClassCallTime(-367328629);
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data,
                                                       AKAbilityRuntimeContext abilityContext,
                                                       AKIAbilityCallback callback) {
        // With a patch installed for this id, the call goes to the patch and its result is
        // returned instead.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170263")) {
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("170263", new Object[]{this, data, abilityContext, callback});
        }
        // Success is reported synchronously with an empty finished result, so the result cannot
        // show whether anything was registered.
        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1245176222);
            ReportUtil.addClassCallTime(-1749066050);
        }

        public Builder() {
        }

        @Override
        public AKBaseAbility build(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170309")) {
                return (AKBaseAbility) ipChange.ipc$dispatch("170309", new Object[]{this, obj});
            }
            return new AKRegisterMsgAbility();
        }
    }
}
