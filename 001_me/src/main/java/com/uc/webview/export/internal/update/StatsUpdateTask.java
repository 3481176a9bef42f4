/*
 * Extends the update callback so that each update stage also leaves a trace in SDKFactory's shared
 * flags and stats. Stages put named stat keys or add flag bits, and failures store the hash of the
 * exception's class name. Start, finish, cleanup, install, verify and zip verification still run
 * the parent's handling, while error, download and cancel do not.
 */
package com.uc.webview.export.internal.update;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.cyclone.update.UpdateService;
import com.uc.webview.export.internal.SDKFactory;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

public final class StatsUpdateTask extends UpdateUtils.UpdateCallback {
    final File extractDir;
    final ValueCallback callback;
    StatsUpdateTask(Context context, Callable callable, Map map, File file, ValueCallback callback) {
        super(context, callable, map);
        this.extractDir = file;
        this.callback = callback;
    }

    @Override
    public final void onStart(UpdateService updateService) {
        putStat("sdk_vdls", null);
        UpdateUtils2.checkDir(dir);
        super.onStart(updateService);
    }

    @Override
    public final void onFinish(UpdateService updateService) {
        Throwable exception = updateService.getException();
        // The hash is stored only when the service reports an exception, and before the parent's
        // finish handling runs.
        if (exception != null) {
            SDKFactory.stats.put("sdk_ecdl1", exception.getClass().getName().hashCode());
        }
        super.onFinish(updateService);
    }

    @Override
    public final void onError(UpdateService updateService, Throwable throwable) {
        SDKFactory.addFlag(1024L);
        // Flag 1024 is set for every error. Flag 2048 is added only when no throwable is supplied;
        // otherwise the throwable's class name hash goes to stats.
        if (throwable != null) {
            SDKFactory.stats.put("sdk_ecur1", throwable.getClass().getName().hashCode());
        } else {
            SDKFactory.addFlag(2048L);
        }
    }

    @Override
    public final void onDownloaded(UpdateService updateService) {
        putStat("sdk_vdl", null);
        SDKFactory.addFlag(32768L);
    }

    @Override
    public final void onCleanup(UpdateService updateService) {
        super.onCleanup(updateService);
        try {
            // Give the new core time to settle before old files are removed
            Thread.sleep(10000);
            // The service's own extract directory is checked first. The field, not this local, is
            // what gets deleted, and the local is passed as the third argument.
            File extractDir = updateService.getExtractDir();
            if (UpdateUtils2.checkDir(extractDir)) {
                UCCyclone.recursiveDelete(this.extractDir, true, extractDir);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onInstall(UpdateService updateService) {
        SDKFactory.addFlag(65536L);
        super.onInstall(updateService);
    }

    @Override
    public final void onCancel() {
        SDKFactory.addFlag(16384L);
    }

    @Override
    public final void onVerify(UpdateService updateService) {
        SDKFactory.addFlag(4096L);
        super.onVerify(updateService);
    }

    @Override
    public final void onVerifyZip(UpdateService updateService) {
        putStat("sdk_vz", null);
        SDKFactory.addFlag(8192L);
        try {
            super.onVerifyZip(updateService);
        } catch (Throwable throwable) {
            SDKFactory.stats.put("sdk_ecuz1", throwable.getClass().getName().hashCode());
            throw throwable;
        }
        putStat("sdk_vzs", null);
    }

    @Override
    public final ValueCallback<Object[]> getCallback() {
        return this.callback;
    }
}
