/*
 * Enum singleton that hooks into the LTracker listener manager to pass selected tracking events to
 * interceptors, and that serves the stored behavior history. init must succeed before the history
 * calls return data; until then behavorContext is null and both lookups return empty results.
 * Events 2001 and 2101, and 2201 without expdata, go to an interceptor through
 * ThreadManager.execute, while 19999 and 19997 are intercepted on the dispatching thread. Each
 * event map is copied and stamped with ut_record_ts, and when a page disappears the caches are
 * written to local storage.
 */
package com.ralrolia.android.lbehavor;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.lbehavor.cache.LBehavorCache;
import com.ralrolia.android.lbehavor.cache.LBehavorCacheNew;
import com.ralrolia.android.lbehavor.interceptor.BaseInterceptor;
import com.ralrolia.android.lbehavor.interceptor.InterceptorFactory;
import com.ralrolia.android.lbehavor.thread.ThreadManager;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.taobao.highway.HighwayService;
import com.ut.mini.UTTracker;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 外部的行为拦截调用类，以单例形式进行设计，使用的时候需要先初始化，然后进行调用
 */
public enum LBehavor {
    /**
     * The single enum constant makes this one instance per process.
     */
    instance;

    private Application application; //当前应用的Application
    /**
     * Set only after the listener is registered, so it stays false when needIntercept is false or
     * setup throws, and a later init call then runs again.
     */
    private volatile boolean initialized = false; //是否初始化
    private IBehavorContext behavorContext; //当前拦截器的上下文

    /**
     * 外部调用的初始化函数
     */
    public void init(Application application, IBehavorContext behavorContext) {
        initInner(application, behavorContext);
    }

    /**
     * 内部初始化方法，只初始化一次，且仅在上下文需要拦截时注册监听
     */
    private void initInner(Application application, IBehavorContext behavorContext) {
        try {
            if (initialized || application == null || behavorContext == null) {
                return;
            }
            // Both fields are stored before the needIntercept check, so the history and spm-list
            // methods can still see the context when interception is off.
            this.application = application;
            this.behavorContext = behavorContext;

            //不需要进行拦截的跳过
            if (!behavorContext.needIntercept()) {
                return;
            }

            //hook住LTracker的ut打点信息
            HighwayService.sdkInitialize(application, behavorContext.getTtid()); //启动Highway
            LBehavorCache.instance.init();
            // This reads the context stored just above, so the new cache is only initialized when
            // that context's cache switch is on.
            if (LBehavor.instance.getBehavorContext().isCacheSwitch()) {
                LBehavorCacheNew.instance.init(); //新缓存初始化
            }
            LTrackerListenerMgr.instance.registerLTrackerListener(new LTrackerListener() {
                @Override
                public String listenerName() {
                    return "lbehavor";
                }

                @Override
                public void onTrack(String eventId, String arg1, final Map<String, String> logParams) {
                    // Taken on the tracker's thread before the hand-off, so ut_record_ts records
                    // when the event arrived, not when the worker runs.
                    final long time = System.currentTimeMillis(); /*日志记录时间*/
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (logParams != null) {
                                    //只处理2001、2101，以及不带expdata的2201日志
                                    if ("2001".equals(eventId) || "2101".equals(eventId) || ("2201".equals(eventId) && !logParams.containsKey("expdata"))) {
                                        BaseInterceptor interceptor = InterceptorFactory.createInterceptor(eventId);
                                        // The factory may return null for an event id, in which
                                        // case the event is dropped.
                                        if (interceptor != null) {
                                            // The interceptor gets a copy, so the added timestamp
                                            // and any changes it makes stay out of the tracker's
                                            // own map.
                                            Map<String, String> safeMap = LTrackerUtils.copyLogMap(logParams);
                                            safeMap.put("ut_record_ts", String.valueOf(time)); /*增加日志记录时间*/
                                            interceptor.intercept(safeMap);
                                        }
                                    }
                                }
                            } catch (Throwable tr) {
                                // Throwable is caught, so a failing interceptor only logs a
                                // warning and does not escape the worker task.
                                SpmLogCator.warn("LBehavor", "sendLogMap error:" + tr.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onEventDispatch(String actionName, String eventId, String arg2, String sourcePage, String targetPageName, Map<String, String> logParams) {
                    super.onEventDispatch(actionName, eventId, arg2, sourcePage, targetPageName, logParams);
                    final long time = System.currentTimeMillis(); /*日志记录时间*/

                    // Unlike onTrack, this path runs synchronously on the calling thread, has no
                    // try/catch, and has no null check on logParams.
                    if ("19999".equals(eventId) || "19997".equals(eventId)) {
                        BaseInterceptor interceptor = InterceptorFactory.createInterceptor(eventId);
                        if (interceptor != null) {
                            Map<String, String> safeMap = LTrackerUtils.copyLogMap(logParams);
                            safeMap.put("ut_record_ts", String.valueOf(time)); /*增加日志记录时间*/
                            interceptor.intercept(safeMap);
                        }
                    }
                }

                @Override
                public void onUTPageDisappear(UTTracker utTracker, WeakReference<Object> weakReference) {
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Writes the in-memory cache to local storage each time a tracked
                                // page disappears.
                                LBehavorCache.instance.cacheToLocal(); //将缓存的内容输出到本地
                                if (LBehavor.instance.getBehavorContext().isCacheSwitch()) {
                                    LBehavorCacheNew.instance.cacheToLocal();
                                }
                            } catch (Throwable tr) {
                                SpmLogCator.warn("LBehavor", "addExposureViewToCommit error:" + tr.getMessage());
                            }
                        }
                    });
                }
            });

            //标记为已经初始化
            initialized = true;

        } catch (Throwable e) {
            // Any failure leaves initialized false, so a later init call retries the whole setup.
            SpmLogCator.warn("LBehavor", "initInner error:" + e.getMessage());
        }
    }

    /**
     * 获取当前手机端存储的行为记录（url编码后）
     */
    public String getBehavorHistory(String spmPageId) {
        // Returns an empty string before a successful init or when the context does not ask for
        // interception.
        if (behavorContext == null || !behavorContext.needIntercept()) {
            return "";
        }
        try {
            String result = LBehavorCache.instance.getBehavorHistory(spmPageId);
            // The history is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(result, "UTF-8"); //进行url编码
        } catch (UnsupportedEncodingException tr) {
            SpmLogCator.warn("LBehavor", "getBehavorHistory error:" + tr.getMessage());
            return "";
        }
    }

    /**
     * 从新缓存中获取行为记录，缓存开关关闭时返回空数组
     */
    public JSONArray getBehavorHistory(String scene, String sceneVersion, List<String> spmList, int preNum, boolean random) {
        // Only the cache switch is checked here; with no context or the switch off, a new empty
        // array is returned.
        if (behavorContext == null || !behavorContext.isCacheSwitch()) {
            return new JSONArray();
        }
        return LBehavorCacheNew.instance.getBehavorHistory(scene, sceneVersion, spmList, preNum, random);
    }

    /**
     * 设置biz对应的spm列表
     */
    public void setSpmListToBiz(String bizName, Set<String> spmSet) {
        // Calls made before init are dropped.
        if (behavorContext != null) {
            behavorContext.setSpmListToBiz(bizName, spmSet);
        }
    }

    public Application getApplication() {
        return application;
    }

    public IBehavorContext getBehavorContext() {
        return behavorContext;
    }
}
