/*
 * Shows a two-button alert dialog built from ability data and reports the user's choice
 * asynchronously. onExecuteWithData reads title, msg, cancelText and confirmText from the data,
 * builds an AlertDialog on the runtime context's Activity and returns a finished result at once.
 * The button press arrives later through the callback as the string "confirm" or "cancel". The
 * nested Builder creates a fresh instance on each build call.
 */
package com.taobao.android.abilitykit.ability;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.ability.view.AlertDialog;
import com.taobao.android.abilitykit.ability.view.IAlertResultListener;
import com.taobao.android.abilitykit.utils.AKExceptionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKAlertAbility extends AKBaseAbility {
    private static transient IpChange $ipChange;
    /**
     * Public key string for this ability; nothing in this class reads it.
     */
    public static final String ALERT_KEY = "16887455482557";

    static {
        ReportUtil.addClassCallTime(-29291379);
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data,
                                                       AKAbilityRuntimeContext abilityContext,
                                                       final AKIAbilityCallback callback) {
        // If a patch is installed for this method id, the whole call is handed to it with this and
        // the arguments, and the body below does not run.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170324")) {
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("170324", new Object[]{this, data, abilityContext, callback});
        }
        Context context = abilityContext.getContext();
        String title = data.getString("title");
        String message = data.getString("msg");
        String cancelText = data.getString("cancelText");
        String confirmText = data.getString("confirmText");
        // A dialog needs an Activity, so any other Context, including null, takes the error branch
        // with code 10011.
        if (context instanceof Activity) {
            // Any Throwable thrown while building or showing the dialog becomes the same 10011
            // error carrying the stack trace text, instead of reaching the caller.
            try {
                new AlertDialog((Activity) context, new IAlertResultListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1915757018);
                        ReportUtil.addClassCallTime(298805337);
                    }

                    @Override
                    public void onResult(boolean confirmed) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "170308")) {
                            ipChange.ipc$dispatch("170308", new Object[]{this, confirmed});
                        } else if (confirmed) {
                            callback.callback("confirm", new AKAbilityFinishedResult());
                        } else {
                            callback.callback("cancel", new AKAbilityFinishedResult());
                        }
                    }
                }, title, message, cancelText, confirmText).show();
                // This result means only that the dialog was shown, not that the user answered;
                // the answer comes solely through callback.
                return new AKAbilityFinishedResult();
            } catch (Throwable e) {
                return createErrorResult(10011, AKExceptionUtil.getStackTrace(e), true);
            }
        } else {
            return createErrorResult(10011, "context\u4e0d\u662factivity", true);
        }
    }

    public static class Builder implements AKIBuilderAbility {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(416089700);
            ReportUtil.addClassCallTime(-1749066050);
        }

        /**
         * Ignores obj and returns a new AKAlertAbility on every call.
         */
        @Override
        public AKAlertAbility build(Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170174")) {
                return (AKAlertAbility) ipChange.ipc$dispatch("170174", new Object[]{this, obj});
            }
            return new AKAlertAbility();
        }
    }
}
