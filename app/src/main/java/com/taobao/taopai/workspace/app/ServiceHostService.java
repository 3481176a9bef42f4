/*
 * Hosts two service objects behind one bound Android service. onCreate builds an
 * AssetManagerService and a PublishManagerService, and onBind returns one of them based on the
 * intent action, so a client picks the object by the action it binds with.
 */
package com.taobao.taopai.workspace.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.RestrictTo;

import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.publish.PublishManagerService;
import com.taobao.taopai.workspace.impl.AssetManagerService;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.UploaderCreator;

public class ServiceHostService extends Service {

    public static final String ACTION_BIND_PUBLISH_MANAGER = "com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER";

    public static final String ACTION_BIND_ASSET_MANAGER = "com.taobao.taopai.ACTION_BIND_ASSET_MANAGER";

    /**
     * Test override for the uploader; while it is null, getUploaderManager falls back to
     * UploaderCreator.get().
     */
    private static IUploaderManager sUploadManager;

    private PublishManagerService publishManager;

    private AssetManagerService assets;

    @Override
    public void onCreate() {
        super.onCreate();
        assets = new AssetManagerService(this);
        // The uploader is read only here, so a test must call setUploadManager before the service
        // is created for it to take effect.
        publishManager = new PublishManagerService(this, getUploaderManager(), PublishModuleTracker.TRACKER);
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so intents without an action are
        // handled here and get a null binder, like unknown actions.
        if (action == null) {
            return null;
        }
        switch (action) {
            case ACTION_BIND_PUBLISH_MANAGER:
                return publishManager;
            case ACTION_BIND_ASSET_MANAGER:
                return assets;
            default:
                return null;
        }
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void setUploadManager(IUploaderManager sUploadManager) {
        ServiceHostService.sUploadManager = sUploadManager;
    }

    public static IUploaderManager getUploaderManager() {
        // Reads the static field once into a local, so the null check and the return see the same
        // value.
        IUploaderManager mgr = sUploadManager;
        if (mgr == null) {
            mgr = UploaderCreator.get();
        }
        return mgr;
    }

}
