/*
 * Copies the "value" entry of the ability data to the system clipboard as plain text labelled
 * "commentValue", then shows a short toast. A missing context or any failure during the copy
 * yields error code 10012. Otherwise a finished result is returned synchronously, and callback is
 * never used. The Builder returns a new instance per call.
 */
package com.taobao.android.abilitykit.ability;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.utils.AKExceptionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKCopyAbility extends AKBaseAbility {
    private static transient IpChange $ipChange;
    public static final String COPY_KEY = "33283577007";

    static {
        ReportUtil.addClassCallTime(-1313345610);
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data,
                                                       AKAbilityRuntimeContext abilityContext,
                                                       AKIAbilityCallback callback) {
        // When a patch is installed for this method id, it receives this and all arguments and its
        // return value replaces the body below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170251")) {
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("170251", new Object[]{this, data, abilityContext, callback});
        } else if (abilityContext.getContext() == null) {
            return createErrorResult(10012, "context 为空", false);
        } else {
            // The value is turned into text with toString(), so if data.get returns null the call
            // throws, and the catch below converts that into the 10012 error with its stack trace;
            // the toast only appears after the clip is set.
            try {
                ((ClipboardManager) abilityContext.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("commentValue", data.get("value").toString()));
                Toast.makeText(abilityContext.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                return new AKAbilityFinishedResult();
            } catch (Throwable e) {
                return createErrorResult(10012, AKExceptionUtil.getStackTrace(e), false);
            }
        }
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1671868557);
            ReportUtil.addClassCallTime(-1749066050);
        }

        /**
         * obj is not read; each call creates a new instance.
         */
        @Override
        public AKCopyAbility build(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170282")) {
                return (AKCopyAbility) ipChange.ipc$dispatch("170282", new Object[]{this, obj});
            }
            return new AKCopyAbility();
        }
    }
}
