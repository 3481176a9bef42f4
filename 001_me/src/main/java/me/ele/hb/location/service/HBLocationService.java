/*
 * Bound and started Android service that logs each lifecycle step, promotes itself to the
 * foreground when started, and gives binding clients a LocationServiceBinder built around this
 * instance.
 */
package me.ele.hb.location.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.taobao.tao.log.TLog;

public class HBLocationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.logi("HBLocation", "HBLocationService", "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        TLog.logi("HBLocation", "HBLocationService", "onStart");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setShowWhen(true);
        builder.setContentTitle("I am Foreground Service!!!");
        builder.build();
        startForeground(4105, new Notification());
        TLog.logi("HBLocation", "HBLocationService", "onStart startForeground");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command is routed through onStart so the foreground promotion runs, then the
        // start mode from the base Service implementation is returned.
        onStart(intent, startId);
        TLog.logi("HBLocation", "HBLocationService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.logi("HBLocation", "HBLocationService", "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        TLog.logi("HBLocation", "HBLocationService", "onBind");
        // A new binder is created on every bind call, and each one holds a reference to this
        // service instance.
        return new LocationServiceBinder(this);
    }

}
