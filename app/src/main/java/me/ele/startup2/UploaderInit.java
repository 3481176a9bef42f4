/*
 * Sets up the uploader's globals for the app: the context, an app key stored under an environment
 * index, and a dependency built from an environment object set to the same index and a log object
 * with TLog turned off.
 */
package me.ele.startup2;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;

import me.ele.base.utils.AppUtils2;

public class UploaderInit {
    private static transient IpChange $ipChange;

    public static void init(Application app) {
        int envIndex;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99986")) {
            ipChange.ipc$dispatch("99986", new Object[]{app});
            return;
        }
        UploaderGlobal.setContext(app);
        // Production maps to 0, PPE to 1 and any other build to 2; the same index picks the app
        // key slot and the environment, so the two always agree.
        if (AppUtils2.isProduction()) {
            envIndex = 0;
            UploaderGlobal.putElement(0, AppUtils2.getAppKey());
        } else if (AppUtils2.isPpe()) {
            envIndex = 1;
            UploaderGlobal.putElement(1, AppUtils2.getAppKey());
        } else {
            envIndex = 2;
            UploaderGlobal.putElement(2, AppUtils2.getAppKey());
        }
        UploaderEnvironmentImpl2 env = new UploaderEnvironmentImpl2(app);
        env.setEnvironment(envIndex);
        UploaderLogImpl log = new UploaderLogImpl();
        log.setEnableTLog(false);
        // The fourth constructor argument is passed as null.
        UploaderGlobal.putDependency(new UploaderDependencyImpl(app, env, log, null));
    }
}
