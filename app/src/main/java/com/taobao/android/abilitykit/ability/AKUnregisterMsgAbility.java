/*
 * Defines a message-unregistration ability whose execution only returns a finished result. It uses
 * neither the data nor the context and never calls callback unless a patch takes over. Like the
 * register and send abilities, its key is a long constant rather than a string. The Builder
 * returns a new instance per build.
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

public class AKUnregisterMsgAbility extends AKBaseAbility {
    private static transient IpChange $ipChange;
    public static final long UNREGISTER_MSG_KEY = 3784154498553375100L;

    static {
        ReportUtil.addClassCallTime(-1261752028);
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data,
                                                       AKAbilityRuntimeContext abilityContext,
                                                       AKIAbilityCallback callback) {
        // If a patch is installed for this method id, the call is dispatched to it and the body
        // below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170145")) {
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("170145", new Object[]{this, data, abilityContext, callback});
        }
        // Success is reported synchronously whatever the input, since nothing is actually
        // unregistered here.
        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1185897477);
            ReportUtil.addClassCallTime(-1749066050);
        }

        @Override
        public AKBaseAbility build(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170254")) {
                return (AKBaseAbility) ipChange.ipc$dispatch("170254", new Object[]{this, obj});
            }
            return new AKUnregisterMsgAbility();
        }
    }
}
