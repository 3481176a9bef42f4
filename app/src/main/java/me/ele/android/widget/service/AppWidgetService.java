package me.ele.android.widget.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import me.ele.base.log.LogUtil2;
import me.ele.router.RouteRequest;

public class AppWidgetService extends Service {
    private static final String TAG = "AppWidgetService";
    public AppWidgetService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        intent.getExtras();
        LogUtil2.error(TAG,"onStartCommand appWidgetId");
        RouteRequest.newBuilder(this, "eleme://home").navigate();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is reached only by starting it.
        return null;
    }
}
