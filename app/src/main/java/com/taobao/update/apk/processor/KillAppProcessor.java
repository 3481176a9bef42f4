/*
 * On a forced update, kills the app's child processes and then its own process one second later on
 * the main thread; otherwise it does nothing.
 */
package com.taobao.update.apk.processor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.framework.Processor;
import com.taobao.update.utils.UpdateUtils;

public class KillAppProcessor implements Processor<ApkUpdateContext> {
    @Override
    public void execute(final ApkUpdateContext taskInfo) {
        if(taskInfo.isForceUpdate()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdateUtils.killChildProcesses(taskInfo.context);
                    int pid = android.os.Process.myPid();
                    Log.d("Updater","atlas killprocess:"+pid);
                    // The child processes are killed first because nothing after this call runs
                    // once the current process ends.
                    android.os.Process.killProcess(pid);//退出应用程序
                }
            },1000);
        }
    }
}
