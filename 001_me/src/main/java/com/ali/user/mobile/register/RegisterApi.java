/*
 * Starts a direct registration. The single static method builds a new DirectRegisterTask from the
 * registration parameters and the app key on each call. It passes the remaining arguments to that
 * task's register method, including the view and the callback typed for OceanRegisterResult.
 */
package com.ali.user.mobile.register;

import com.ali.user.mobile.base.BaseView;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.TrackingModel;
import com.ali.user.mobile.register.model.OceanRegisterParam;
import com.ali.user.mobile.register.tasks.BaseRegisterTask;
import com.ali.user.mobile.register.tasks.DirectRegisterTask;
import com.ali.user.mobile.rpc.register.model.OceanRegisterResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RegisterApi {
    private static transient IpChange $ipChange;
    private static final String TAG = "LoginManager";

    public RegisterApi() {
    }

    public static void directRegister(RegistParam registParam, String appKey, OceanRegisterParam oceanRegisterParam, TrackingModel trackingBean, BaseView baseView, BaseRegisterTask.RegisterTasksCallback<OceanRegisterResult> taskCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125073")) {
            change.ipc$dispatch("125073", new Object[]{registParam, appKey, oceanRegisterParam, trackingBean, baseView, taskCallback});
        } else {
            // A fresh task per call means that no task object is shared between registrations
            // through this class.
            DirectRegisterTask caseImpl = new DirectRegisterTask(registParam, appKey);
            caseImpl.register(oceanRegisterParam, trackingBean, baseView, taskCallback);
        }
    }
}
