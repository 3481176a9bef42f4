/*
 * Configures the upload library by registering the application context, mapping the app's
 * environment to a numeric code stored with the app key, and registering a dependency bundle. That
 * bundle holds an environment object with the same code and a logger whose TLog output is off.
 */
package me.ele.startup;

import android.app.Application;

import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;

import me.ele.base.utils.AppUtils2;

public class UploaderInitializer {

    public static void init(Application application) {
        UploaderGlobal.setContext(application);
        int env;
        // Production is checked first, then PPE. Production gives 0, PPE gives 1, and any other
        // environment gives 2. Each branch stores the same app key under its code.
        if (AppUtils2.isProduction()) {
            env = 0;
            UploaderGlobal.putElement(env, AppUtils2.getAppKey());
        } else if (AppUtils2.isPpeEnv()) {
            env = 1;
            UploaderGlobal.putElement(env, AppUtils2.getAppKey());
        } else {
            env = 2;
            UploaderGlobal.putElement(env, AppUtils2.getAppKey());
        }
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(application);
        environment.setEnvironment(env);
        UploaderLogImpl log = new UploaderLogImpl();
        log.setEnableTLog(false);
        UploaderDependencyImpl uploaderDependency = new UploaderDependencyImpl(application, environment, log, null);
        UploaderGlobal.putDependency(uploaderDependency);
    }
}
