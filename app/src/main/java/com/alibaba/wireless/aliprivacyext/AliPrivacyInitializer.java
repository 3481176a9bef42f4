/*
 * Lets a caller holding an Application and a parameter map trigger AliPrivacy.init; the map is not
 * read here and only reaches the $ipChange hook when that hook is set.
 */
package com.alibaba.wireless.aliprivacyext;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;

public class AliPrivacyInitializer implements Serializable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1256431536);
        ReportUtil.addClassCallTime(1028243835);
    }

    public void init(Application application, HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, hashMap});
        } else {
            // The Application serves as the Context, so the full init path runs: core setup, then
            // registerPlugins.
            AliPrivacy.init(application);
        }
    }
}
