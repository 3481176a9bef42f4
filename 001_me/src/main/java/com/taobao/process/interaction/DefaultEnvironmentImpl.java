/*
 * Supplies process and application details for the process-interaction layer on Android. The
 * application context is the one BaseEntry.init stored, and both process lookups fall back to the
 * running-process list from ActivityManager. The process name is cached in a static field after
 * the first non-empty result; top activity and default platform are returned as null.
 */
package com.taobao.process.interaction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.process.interaction.api.PREnvironmentService;
import com.taobao.process.interaction.utils.ProcessUtils;
import com.taobao.process.interaction.utils.ReflectUtils;

import java.lang.ref.WeakReference;

import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

/**
 * Android中默认的PREnvironmentService实现类
 * 默认DefaultEnvironmentImpl.getApplicationContext 为 BaseEntry.sContext
 */
public class DefaultEnvironmentImpl implements PREnvironmentService {

    @Override
    public Application getApplicationContext() {
        return BaseEntry.sContext;
    }

    @Override
    public String defaultPlatform() {
        return null;
    }

    @Override
    public int getLpid() {
        // The main process maps to 0; other processes take the last character of their name as a
        // digit, so a name ending in 3 gives 3. Any failure, including a non-digit last character,
        // is caught and leaves 0.
        int lpid = 0;
        try {
            if (ProcessUtils.isMainProcess()) {
                lpid = 0;
            } else {
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo procInfo : PrivacyApi.getRunningAppProcesses(am)) {
                    if (procInfo.pid == pid) {
                        String processName = procInfo.processName;
                        if (!TextUtils.isEmpty(processName)) {
                            String num = processName.substring(processName.length() - 1);
                            lpid = Integer.valueOf(num).intValue();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lpid;
    }

    /**
     * Shared across instances, so the first successful lookup in the process serves all later
     * calls.
     */
    private static String currentProcessName;


    @Override
    public String getProcessName() {
        try {
            if(currentProcessName!=null && currentProcessName.length()>0){

                //只需要获取一次

                return currentProcessName;

            }

            try {


                // Reads the name from the framework's hidden ActivityThread through reflection;
                // any throwable is logged and the ActivityManager scan below is tried instead.
                Object activityThread = ReflectUtils.invokeMethod("android.app.ActivityThread", "currentActivityThread");

                currentProcessName = (String)ReflectUtils.invokeMethod(activityThread, "getProcessName");
                LogUtil2.verbose("", "getProcessName from ActivityThread: " + currentProcessName);
            }catch (Throwable e){
                Log.e("","getProcessName error!",e);
                
            }
            if(currentProcessName ==null) {
                Context context = getApplicationContext();
                // Without a context the method returns null and caches nothing.
                if (context == null) {
                    return null;
                }
                int pid = android.os.Process.myPid();
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // The loop does not break, so the last entry matching this pid wins.
                for (ActivityManager.RunningAppProcessInfo appProcess : PrivacyApi.getRunningAppProcesses(mActivityManager)) {
                    if (appProcess.pid == pid) {
                        currentProcessName = appProcess.processName;
                    }
                }
            }
        }catch (Exception e){
            Log.e("","getProcessName error",e);
        }
        return currentProcessName;
    }



    /**
     * No top activity is tracked here, so callers get null rather than an empty reference.
     */
    @Override
    public WeakReference<Activity> getTopActivity() {
        return null;
    }
}
