/*
 * Update listener built on LogRecorder.BaseLaunchConfig that writes stats and status flags into
 * SDKFactory as an UpdateService moves through download, verify, extract, install, cleanup and
 * finish. Some stages also call the base implementation, which does their main work. Failures are
 * recorded as the hash of the exception's class name under an sdk_ec* key. Every override first
 * asks AndroidInstantRuntime for a replacement keyed by its id and, if one exists, dispatches to
 * it instead of running its own body.
 */
package com.uc.webview.export.internal.update;

import android.content.Context;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.cyclone.update.UpdateService;
import com.uc.webview.export.internal.SDKFactory;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

public final class UpdateTask extends LogRecorder.BaseLaunchConfig {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(280998210);
    }

    UpdateTask(Context context, Callable callable, Map map, File file, ValueCallback valueCallback) {
        super(context, callable, map);
        this.updateDir = file;
        this.callback = valueCallback;
    }

    /**
     * Directory tree removed in onCleanup after the delay.
     */
    final File updateDir;
    /**
     * Returned by getCallback unless a replacement is dispatched.
     */
    final ValueCallback callback;

    @Override
    public final void onVerifyStart(UpdateService updateService) {
        IpChange ipChange = $ipChange;
        // With a replacement registered for this id, the call goes to ipc$dispatch and none of the
        // stats below are written.
        if (AndroidInstantRuntime.support(ipChange, "152656")) {
            ipChange.ipc$dispatch("152656", new Object[]{this, updateService});
        } else {
            recordStat("sdk_vdls", null);
            // The config check runs before the base verify step.
            LogRecorder.BaseLaunchConfig.checkConfig(config);
            super.onVerifyStart(updateService);
        }
    }

    @Override
    public final void onDownloadComplete(UpdateService updateService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152612")) {
            ipChange.ipc$dispatch("152612", new Object[]{this, updateService});
        } else {
            Throwable e = updateService.getException();
            if (null != e) {
                // Only the hash of the class name is kept, e.g. a java.io.IOException is stored as
                // "java.io.IOException".hashCode(); the base class still runs whether or not an
                // exception is present.
                SDKFactory.stats.put("sdk_ecdl1", e.getClass().getName().hashCode());
            }
            super.onDownloadComplete(updateService);
        }
    }

    @Override
    public final void onUpdateError(UpdateService updateService, Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152575")) {
            ipChange.ipc$dispatch("152575", new Object[]{this, updateService, e});
        } else {
            // Flag 1024 is added for every error; the base class is not called. When e is null no
            // sdk_ecur1 stat is written and flag 2048 is added instead.
            SDKFactory.addStatusFlag(Long.valueOf(1024L));
            if (e != null) SDKFactory.stats.put("sdk_ecur1", e.getClass().getName().hashCode());
            else {
                SDKFactory.addStatusFlag(Long.valueOf(2048L));
            }
        }
    }

    @Override
    public final void onDownloadVerified(UpdateService updateService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152706")) {
            ipChange.ipc$dispatch("152706", new Object[]{this, updateService});
        } else {
            recordStat("sdk_vdl", null);
            // Records a status flag only; the base class is not called for this stage.
            SDKFactory.addStatusFlag(Long.valueOf(32768L));
        }
    }

    @Override
    public final void onCleanup(UpdateService updateService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152671")) {
            ipChange.ipc$dispatch("152671", new Object[]{this, updateService});
        } else {
            super.onCleanup(updateService);
            try {
                // Blocks the calling thread for 10 s before deleting; an interrupt lands in the
                // catch below and skips the deletion entirely.
                Thread.sleep(10000);
                File extractDir = updateService.getExtractDir();
                // Deletion happens only when isDeletableDir accepts the extract dir; updateDir is
                // the tree passed for removal, with extractDir passed as the third argument.
                if (LogRecorder.BaseLaunchConfig.isDeletableDir(extractDir)) {
                    UCCyclone.recursiveDelete(this.updateDir, true, extractDir);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onInstallStart(UpdateService updateService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152722")) {
            ipChange.ipc$dispatch("152722", new Object[]{this, updateService});
        } else {
            SDKFactory.addStatusFlag(Long.valueOf(65536L));
            super.onInstallStart(updateService);
        }
    }

    @Override
    public final void onFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152602")) {
            ipChange.ipc$dispatch("152602", new Object[]{this});
        } else {
            // Only a status flag is added; the base class is not called.
            SDKFactory.addStatusFlag((Long) 16384L);
        }
    }

    @Override
    public final void onExtractComplete(UpdateService updateService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152734")) {
            ipChange.ipc$dispatch("152734", new Object[]{this, updateService});
        } else {
            SDKFactory.addStatusFlag((Long) 4096L);
            super.onExtractComplete(updateService);
        }
    }

    @Override
    public final void onVerifyUpdate(UpdateService updateService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152755")) {
            ipChange.ipc$dispatch("152755", new Object[]{this, updateService});
        } else {
            recordStat("sdk_vz", null);
            SDKFactory.addStatusFlag((Long) 8192L);
            // The failure is recorded and the same throwable rethrown, so callers still see it,
            // and sdk_vzs below is written only when verification returns normally.
            try {
                super.onVerifyUpdate(updateService);
            } catch (Throwable e) {
                SDKFactory.stats.put("sdk_ecuz1", e.getClass().getName().hashCode());
                throw e;
            }

            recordStat("sdk_vzs", null);
        }
    }

    @Override
    public final ValueCallback<Object[]> getCallback() {
        IpChange ipChange = $ipChange;
        // Hands back the callback given to the constructor.
        return AndroidInstantRuntime.support(ipChange, "152638") ? (ValueCallback<Object[]>) ipChange.ipc$dispatch("152638", new Object[]{this}) : callback;
    }

}
