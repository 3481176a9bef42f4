/*
 * Page component that checks, when the page resumes, whether this device can run the flow. init
 * stores the activity and params and builds an InspectorProxy on the application context. onResume
 * first requires NEON support, then asks that checker using the params' supportX86 flag. On either
 * failure it passes an error code to the registered ActivityComponent and returns true; otherwise
 * it returns false.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.common.utils.SystemUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 环境检测页面组件
 *
 */
@ComponentPriority(priority = 8)
public class EnvironmentComponent extends BasePageComponent {

    private static transient IpChange $ipChange;

    public EnvironmentCheck environmentCheck;

    static {
        ReportUtil.addClassCallTime(1769692969);
    }

    public EnvironmentComponent() {
    }

    @Override
    public boolean init(Activity activity, ALBiometricsParams params, ALBiometricsConfig config, ALBiometricsEventListener eventListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185410")) {
            return (Boolean) change.ipc$dispatch("185410", new Object[]{this, activity, params, config, eventListener});
        }
        this.params = params;
        this.activity = activity;
        // The checker receives the application context rather than the activity.
        environmentCheck = new InspectorProxy(activity.getApplicationContext());
        return false;
    }

    @Override
    public boolean onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185421")) {
            return (Boolean) change.ipc$dispatch("185421", new Object[]{this});
        }
        // NEON is checked first, so a device without it reports -10100 whatever supportX86 is set
        // to.
        if(!SystemUtils.supportNEON()){
            ComponentRegistry.getComponent(ActivityComponent.class).handleResult(-10100,"EnvironmentComponent ERROR_DEVICE_NOT_SUPPORT_NEON");
            return true;
        }
        // init must run first, because params and environmentCheck are null until it does.
        boolean supportX86 = params.supportX86;
        if (!environmentCheck.isSupported(supportX86)) {
            // The error code comes from the checker after its isSupported call fails.
            int errorCode = environmentCheck.getErrorCode();
            ComponentRegistry.getComponent(ActivityComponent.class).handleResult(errorCode,"EnvironmentComponent");
            return true;
        }
        return false;
    }


}
