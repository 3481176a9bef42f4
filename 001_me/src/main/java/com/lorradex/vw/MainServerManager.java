/*
 * At creation, stores the application context in TTAppContextHolder. Then, unless
 * SdkVersionChecker reports the SDK as too old, it registers the shared activity lifecycle
 * callback on the Application. Finally it returns the base class result.
 */
package com.lorradex.vw;

import android.app.Application;
import android.content.Context;

import com.lorradex.ka.AbsServerManager;
import com.lorradex.lifecycle3.ActivityCallbackHolder;
import com.lorradex.sdkbridge.SdkVersionChecker;
import com.lorradex.zs.VersionInfo;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

@VersionInfo(version = {0,1,1958,1959})
public class MainServerManager extends AbsServerManager {
    @Override
    public boolean onCreate() {
        // The application context is taken so that the holder and the callback registration get
        // the process-wide context, not whatever context getContext returns.
        Context context=getContext().getApplicationContext();
        TTAppContextHolder.setContext(context);
        if(!SdkVersionChecker.isSdkTooOld()){
            // Registration needs an Application, so any other kind of context skips it without
            // error.
            if(context instanceof Application){
                Application app=(Application) context;
                app.registerActivityLifecycleCallbacks(ActivityCallbackHolder.getInstance().getCallback());
            }
        }
        return super.onCreate();
    }
}
