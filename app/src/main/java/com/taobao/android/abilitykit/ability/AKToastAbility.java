/*
 * Shows an Android toast whose text and length come from the ability data. Missing data or empty
 * "content" yields error 10005. Otherwise a toast is shown on the runtime context and a finished
 * result is returned at once, with callback unused. The Builder makes a new instance per build.
 */
package com.taobao.android.abilitykit.ability;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

public class AKToastAbility extends AKBaseAbility {
    private static transient IpChange $ipChange;
    /**
     * Threshold in milliseconds: a requested duration above it selects the long toast length.
     */
    public static final int DURATION_TIME_SHORT = 2000;
    public static final String KEY_CONTENT = "content";
    public static final String KEY_DURATION = "duration";
    public static final String TOAST_KEY = "19624396198704";

    static {
        ReportUtil.addClassCallTime(305993058);
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data,
                                                       AKAbilityRuntimeContext abilityContext,
                                                       AKIAbilityCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170172")) {
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("170172", new Object[]{this, data, abilityContext, callback});
        } else if (data == null) {
            return new AKAbilityErrorResult(new AKAbilityError(10005, "toast ability miss AKBaseAbilityData"), false);
        } else {
            String content = data.getString("content");
            if (TextUtils.isEmpty(content)) {
                return new AKAbilityErrorResult(new AKAbilityError(10005, "toast ability miss message"), false);
            }
            // 0 equals Toast.LENGTH_SHORT and 1 equals Toast.LENGTH_LONG, so the requested
            // milliseconds only choose between the two. Example: "3000" gives 1, "2000" or "500"
            // stays 0, and "abc" fails to parse and stays 0.
            int toastDuration = 0;
            String duration = data.getString("duration");
            if (!TextUtils.isEmpty(duration)) {
                try {
                    // The literal 2000 matches DURATION_TIME_SHORT; the comparison is strict, so
                    // exactly 2000 still gives the short toast.
                    if (Integer.parseInt(duration) > 2000) {
                        toastDuration = 1;
                    }
                } catch (NumberFormatException unused) {
                }
            }
            // The toast is shown without waiting, and the finished result follows straight away.
            Toast.makeText(abilityContext.getContext(), content, toastDuration).show();
            return new AKAbilityFinishedResult();
        }
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-248419783);
            ReportUtil.addClassCallTime(-1749066050);
        }

        @Override
        public AKBaseAbility build(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170278")) {
                return (AKBaseAbility) ipChange.ipc$dispatch("170278", new Object[]{this, obj});
            }
            return new AKToastAbility();
        }
    }
}
