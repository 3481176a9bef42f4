/*
 * Application subclass whose startup sets a logger, configures the upload library through initAUS,
 * then registers a Weex module and component. initAUS picks an environment mode from the build
 * type, stores the app key in UploaderGlobal under that mode, and installs a dependency built from
 * that environment and a log with TLog output disabled.
 */
package com.taobao;

import android.app.Application;
import android.content.Context;

import com.taobao.taopai.business.weex.TaopaiWeexModule;
import com.taobao.taopai.business.weex.TaopaiWeexUploadProgressView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.logging.TLogLogger;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;

import me.ele.base.log.AppLogger;
import me.ele.base.utils.EnvUtils;

public class TBAVRecorderApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.setLogger(new TLogLogger());

        initAUS(this);
        // A WXException from either call is only printed, so startup continues; if the module
        // registration throws, the component registration is skipped.
        try {
            WXSDKEngine.registerModule("taopaiModule", TaopaiWeexModule.class);
            WXSDKEngine.registerComponent("tpProgressComponent", TaopaiWeexUploadProgressView.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        TPLogUtils.e("TBAVRecorderApplication onCreate");
    }

    private void initAUS(Context context) {
        AppLogger.log("TEST333", "inituas " + context);
        UploaderGlobal.setContext(context.getApplicationContext());
        // Every branch overwrites this: release gives 0, pre-release 1, anything else 2, and the
        // same value keys the app key and sets the environment.
        int mode = 0;
        if (EnvUtils.isRelease()) {
            mode = 0;
            UploaderGlobal.putElement(0, EnvUtils.getAppKey());
        } else if (EnvUtils.isPreRelease()) {
            mode = 1;
            UploaderGlobal.putElement(1, EnvUtils.getAppKey());
        } else {
            mode = 2;
            UploaderGlobal.putElement(2, EnvUtils.getAppKey());
        }
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(context.getApplicationContext());
        environment.setEnvironment(mode);

        UploaderLogImpl log = new UploaderLogImpl();
        log.setEnableTLog(false);

        // Built only after the environment mode and log settings are applied, since both objects
        // are passed in.
        UploaderDependencyImpl dependency = new UploaderDependencyImpl(context.getApplicationContext(),environment,log,null);
        UploaderGlobal.putDependency(dependency);
    }
}
