/*
 * Binds to ServiceHostService with the asset-manager action as soon as it is constructed. It holds
 * the returned AssetManagerService while connected and clears it on disconnect. close unbinds, so
 * a second close makes unbindService throw.
 */
package com.taobao.taopai.workspace.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taobao.taopai.workspace.app.ServiceHostService;
import com.taobao.taopai.workspace.impl.AssetManagerService;

import java.io.Closeable;

import p.r.o.x.y.PrivacyApi;

public class AssetManagerClient implements ServiceConnection, Closeable {

    private final Context context;

    private AssetManagerService service;

    public AssetManagerClient(Context context) {
        this.context = context;
        Intent intent = new Intent(context, ServiceHostService.class);
        intent.setAction(ServiceHostService.ACTION_BIND_ASSET_MANAGER);
        // BIND_AUTO_CREATE starts the host service if it is not running, which runs its onCreate.
        PrivacyApi.bindService(context, intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void close() {
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only works when the binder is the AssetManagerService object returned by onBind
        // in the same process.
        this.service = (AssetManagerService)service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }

}
