/*
 * Answers questions about the current process: its pid and name, whether it is the app's main
 * process, whether the main process is running, and whether an IPC binding exists to or from it.
 * Identity normally comes from PREnvironmentService. isMainProcess(Context) can run before that
 * service has a context, because it falls back to ActivityThread reflection and the
 * running-process list. It also measures a Parcelable's marshalled size and tests for the UI
 * thread.
 */
package com.taobao.process.interaction.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.api.PREnvironmentService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.ipc.RemoteCallClient;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.utils.log.PLogger;

import java.util.List;

import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class ProcessUtils {

    private static final String TAG = "ProcessUtils";

    /**
     * Caches the result of isMainProcess(). It stays null until a context and a non-empty process
     * name have both been seen.
     */
    private static Boolean isMainProcess = null;

    public static Context getContext() {
        return PRProxy.get(PREnvironmentService.class).getApplicationContext();
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static int getLpid() {
        return PRProxy.get(PREnvironmentService.class).getLpid();
    }

    public static String getProcessName() {
        return PRProxy.get(PREnvironmentService.class).getProcessName();
    }

    public static boolean isMainProcess() {

        if (isMainProcess == null) {
            Context context = getContext();
            if (context == null) {
                PLogger.e(TAG, "Can't get context, forget to call init()?");
                // Without a context the answer defaults to true and is not cached, so a later call
                // can still compute it.
                return true;
            }

            String currentProcess = getProcessName();
            if (context != null && !TextUtils.isEmpty(currentProcess)) {
                // The main process is the one whose name equals the package name, for example
                // com.example.app rather than com.example.app:remote.
                isMainProcess = TextUtils.equals(currentProcess, context.getPackageName());
            }
        }
        return isMainProcess;
    }

    public static boolean isMainProcessAlive(Context context) {
        try {
            List<ActivityManager.RunningAppProcessInfo> list = PrivacyApi.getRunningAppProcesses((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningAppProcessInfo ai : list) {
                // Only an exact package-name match counts. A failed lookup yields false.
                if (ai.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isMainProcessAlive exception:", e);
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        // Once PREnvironmentService supplies a context, the cached path in isMainProcess() is used
        // instead.
        if (ProcessUtils.getContext() != null) {
            return isMainProcess();
        }

        String currentProcess = "";
        try {
            try {
                final Object activityThread = ReflectUtils.invokeMethod(
                        "android.app.ActivityThread", "currentActivityThread");

                currentProcess = (String) ReflectUtils.invokeMethod(activityThread, "getProcessName");
                LogUtil2.verbose("", "getProcessName from ActivityThread: " + currentProcess);
            } catch (Throwable e) {
                Log.e("", "getProcessName error!", e);
            }
            // Only a null result from reflection triggers the pid lookup. If reflection threw,
            // currentProcess stays empty and the method returns true below.
            if (null == currentProcess) {
                if (null == context) {
                    return true;
                }
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = PrivacyApi.getRunningAppProcesses(am);
                // Look up this process by pid
                for (ActivityManager.RunningAppProcessInfo ai : list) {
                    // There is no break, so the last entry with this pid wins.
                    if (ai.pid == pid) {
                        currentProcess = ai.processName;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("", "getProcessName error", e);
        }

        PLogger.d(TAG, "Fallback isMainProcess " + isMainProcess
                + " processName: " + currentProcess);

        if (context != null && !TextUtils.isEmpty(currentProcess)) {
            return TextUtils.equals(currentProcess, context.getPackageName());
        }

        // When the name or the context is unknown, the process is assumed to be the main one.
        return true;
    }

    public static boolean isSubProcessBind() {
        if (isMainProcess()) {
            return false;
        }
        // The main process always answers false. A sub-process is bound when RemoteCallClient
        // reports a binding.
        return RemoteCallClient.isBind();
    }

    public static boolean isMainProcessBindSubProcess(int token) {
        if (!isMainProcess()) {
            return false;
        }
        // Returns true only in the main process, and only when a client channel is registered for
        // this token.
        IIpcChannel appIpcChannel = IpcChannelManager.getInstance().getClientChannel(token);
        if (appIpcChannel == null) {
            return false;
        }
        return true;
    }


    public static int getParcelSizeInBytes(Parcelable parcelable) {
        int size = 0;
        Parcel parcel = Parcel.obtain();
        // writeParcelable also writes the class name, so the count includes that on top of the
        // object's own data. The Parcel is recycled after marshalling.
        parcel.writeParcelable(parcelable, 0);
        byte[] bytes = parcel.marshall();
        size = bytes.length;
        parcel.recycle();
        return size;
    }

    public static boolean isUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
