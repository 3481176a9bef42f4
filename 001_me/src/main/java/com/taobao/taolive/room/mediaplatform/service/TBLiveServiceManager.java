/*
 * Keeps at most one instance of each of five known live-room services in a name-keyed map and
 * forwards lifecycle events to whatever services exist at that moment. A service is created only
 * when it is first requested through getService. Callers reach the manager through getInstance,
 * which shares one manager until onDestroy runs. onDestroy forwards the event, empties the map and
 * drops the shared manager, so the next getInstance call starts with a new manager and no
 * services.
 */
package com.taobao.taolive.room.mediaplatform.service;

import android.text.TextUtils;

import com.taobao.taolive.room.mediaplatform.ILifeCycle;
import com.taobao.taolive.room.mediaplatform.service.data.TBLiveDataService;
import com.taobao.taolive.room.mediaplatform.service.interactive.TaskInteractiveService;
import com.taobao.taolive.room.mediaplatform.service.media.TBLiveMediaService;
import com.taobao.taolive.room.mediaplatform.service.monitor.TBLiveMonitorService;
import com.taobao.taolive.room.mediaplatform.service.ui.TBLiveUIService;

import java.util.HashMap;
import java.util.Set;

/**
 * 直播间服务管理器
 */
public class TBLiveServiceManager implements ILifeCycle {

    // 多媒体service
    public static final String MEDIA_SERVICE = "media_service";
    // 直播间数据service
    public static final String DATA_SERVICE = "data_service";
    // ui控制service
    public static final String UI_SERVICE = "ui_service";
    // 数据监控service
    public static final String MONITOR_SERVICE = "monitor_service";
    //互动任务中台
    public static final String TASK_INTERACTIVE_SERVICE = "task_interactive_service";

    /**
     * Shared manager, set back to null by onDestroy so that it can be rebuilt.
     */
    private static TBLiveServiceManager sTBLiveServiceManager;

    public static TBLiveServiceManager getInstance() {
        // Created lazily on the first call. After onDestroy this builds a new, empty manager
        // rather than returning the destroyed one.
        if (sTBLiveServiceManager == null) {
            sTBLiveServiceManager = new TBLiveServiceManager();
        }
        return sTBLiveServiceManager;
    }

    // 服务集合
    private HashMap<String, AbsService> mServices = new HashMap<String, AbsService>();

    // 按服务name获取服务类
    public AbsService getService(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Only the first request for a name constructs the service, and later calls return the
            // stored instance; for example, two calls with DATA_SERVICE yield the same object.
            if (mServices.get(name) == null) {
                if (DATA_SERVICE.equals(name)) {
                    mServices.put(name, new TBLiveDataService());
                } else if (MEDIA_SERVICE.equals(name)) {
                    mServices.put(name, new TBLiveMediaService());
                } else if (UI_SERVICE.equals(name)) {
                    mServices.put(name, new TBLiveUIService());
                } else if (MONITOR_SERVICE.equals(name)) {
                    mServices.put(name, new TBLiveMonitorService());
                } else if (TASK_INTERACTIVE_SERVICE.equals(name)) {
                    mServices.put(name, new TaskInteractiveService());
                }
            }
            // For a non-empty name that matches none of the five constants, nothing is stored, so
            // this returns null.
            return mServices.get(name);
        }
        // Null or empty names also return null.
        return null;
    }

    public void onStart() {
        if (mServices != null) {
            Set<String> keys = mServices.keySet();
            if (keys != null && keys.size() > 0) {
                // Services never requested through getService are not in the map and receive no
                // lifecycle calls. The order across services follows HashMap iteration, not
                // creation order.
                for (String key : keys) {
                    AbsService service = mServices.get(key);
                    if (service != null) {
                        service.onStart();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (mServices != null) {
            Set<String> keys = mServices.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    AbsService service = mServices.get(key);
                    if (service != null) {
                        service.onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (mServices != null) {
            Set<String> keys = mServices.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    AbsService service = mServices.get(key);
                    if (service != null) {
                        service.onPause();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mServices != null) {
            Set<String> keys = mServices.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    AbsService service = mServices.get(key);
                    if (service != null) {
                        service.onDestroy();
                    }
                }
            }
            // Emptied only after each stored service has received onDestroy.
            mServices.clear();
        }
        sTBLiveServiceManager = null;
    }
}
