/*
 * Runs the download cache as an Android service and hands bound clients a binder taken from
 * DownloadManager3's chunk count calculator. Callers use startAndBind to start the service and
 * optionally bind it. onCreate gives DownloadManager3 the application context before any bind or
 * start command is handled. onStartCommand drops stickiness when DownloadManager3 reports auto
 * boot is off.
 */
package com.lorradex.download11;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.download12.BinderProvider;

import p.r.o.x.y.PrivacyApi;

@VersionInfo(version = {0, 1, 108, 1779})
public class SqlDownloadCacheService extends Service {
    /**
     * 服务名
     */
    public static final String SERVICE_NAME = "SqlDownloadCacheService";

    /**
     * 启动服务，绑定回调不为空时同时绑定服务
     *
     * @param context             上下文，为空时不做任何事
     * @param serviceConnectionEx 绑定回调，为空时只启动服务
     */
    public static void startAndBind(final Context context, final ServiceConnection serviceConnectionEx) {
        if (context != null) {
            try {
                Intent binderService = new Intent(context, SqlDownloadCacheService.class);
                // If binding throws, startService is skipped too, since both share one try block.
                if (serviceConnectionEx != null)
                    PrivacyApi.bindService(context, binderService, serviceConnectionEx, Context.BIND_AUTO_CREATE);
                context.startService(binderService);
            } catch (Throwable throwable) {
                // 启动或绑定失败时忽略
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is passed rather than the service, so the stored context does
        // not hold onto this service instance.
        DownloadManager3.setAppContext(this.getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        CacheBinder rvBinder = null;
        CacheBinderSource chs = DownloadManager3.getChunkCntCalculator();

        // BinderProvider is checked first, so an object of both types supplies its binder through
        // getBinder.
        if (chs instanceof BinderProvider) {
            rvBinder = ((BinderProvider) chs).getBinder();
        } else if (chs instanceof CacheBinder) {
            rvBinder = (CacheBinder) chs;
        }

        // With a null source, an unmatched type, or a CacheBinder that is not an IBinder, clients
        // still connect but get a plain Binder with no cache methods.
        if (rvBinder instanceof IBinder) {
            return (IBinder) rvBinder;
        } else {
            return new Binder();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int rvFlags = super.onStartCommand(intent, flags, startId);
        // Otherwise the default flag from super is returned.
        if (DownloadManager3.isNotAutoBoot()) {
            rvFlags = Service.START_NOT_STICKY;
        }

        return rvFlags;
    }
}
