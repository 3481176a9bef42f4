/*
 * Finds the local directory of an AliNN model from its name and MD5, and starts a NetPrepareTask
 * when the model is not found on disk. The application context comes from the SdkContext singleton
 * and is used for both the lookup and the task. A path is returned only when
 * NetPrepareTask.getNetModelPath finds the model; otherwise the task is executed with the module
 * name and the call still returns null. Like every method in these adapters, each call is first
 * checked against the static $ipChange field. When that field holds an IpChange, ipc$dispatch
 * receives a key made of the method name and JVM descriptor, plus the receiver and arguments, and
 * its result is returned instead of running the local body.
 */
package com.tmall.android.dai.adapter.impl;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.adapter.AliNNModelAdapter;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.AliNNModelDownloaderUtil;

import java.io.File;

public class AliNNModeAdapterImpl implements AliNNModelAdapter {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2085264795);
        ReportUtil.addClassCallTime(-289190964);
    }

    /**
     * Returns an absolute directory path or null. Null comes back both when the application
     * context is null and when the model is not found locally, so callers cannot tell those two
     * cases apart from the result.
     */
    @Override
    public String getModulePath(String moduleName, String moduleMd5) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getModulePath.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, moduleName, moduleMd5});
        }

        Context context = SdkContext.getInstance().getContext().getApplicationContext();
        if (context == null) {
            return null;
        }
        // Only a non-null File counts as a ready model directory, and its absolute path is what
        // callers receive.
        File targetModelDir = NetPrepareTask.getNetModelPath(context, moduleName, moduleMd5);
        if (targetModelDir != null) {
            return targetModelDir.getAbsolutePath();
        } else {
            // model not present locally: start the download and report no path for now
            NetPrepareTask<AliNNModelDownloaderUtil> task = new NetPrepareTask<>(context,
                new NetPreparedListener<AliNNModelDownloaderUtil>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSucceeded(AliNNModelDownloaderUtil util) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onSucceeded.(Lcom/tmall/android/dai/internal/util/AliNNModelDownloaderUtil;)V", new Object[]{this, util});
                        }

                    }

                    @Override
                    public void onProgressUpdate(int downloadPercent) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onProgressUpdate.(I)V", new Object[]{this, new Integer(downloadPercent)});
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onFailed.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                        }

                    }
                }, new AliNNKitNetFactory<AliNNModelDownloaderUtil>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public AliNNModelDownloaderUtil newAliNNKitNet(File destinationDir) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (AliNNModelDownloaderUtil) ipChange.ipc$dispatch("newAliNNKitNet.(Ljava/io/File;)Lcom/tmall/android/dai/internal/util/AliNNModelDownloaderUtil;", new Object[]{this, destinationDir});
                    }
                    return null;
                }
            });
            // Only the module name is given to execute, while the lookup above also used the MD5.
            // The task's outcome goes only to the listener above and never affects this method's
            // return value, which is null on this branch.
            task.execute(moduleName);
        }
        return null;
    }
}
