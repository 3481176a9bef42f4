package com.lorradex.download5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorradex.meta.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(version = {0, 1, 158, 2492})
public class ApiDownloadHandlerService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        EventDispatcher instance = EventDispatcher.getInstance();
        if (instance != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("s", this);//s:service
            // Creation is forwarded under code 157, with the service under "s". Without a
            // dispatcher instance nothing is sent.
            instance.dispatch(map, 157);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        EventDispatcher instance = EventDispatcher.getInstance();
        if (instance != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("i", intent);//i:intent
            map.put("c", this);//c:context
            instance.dispatch(map, 158);
        }
        // Each command is handled once, then the service stops itself. START_NOT_STICKY keeps the
        // system from restarting it after it is killed.
        stopSelf();
        return Service.START_NOT_STICKY;
    }

}
