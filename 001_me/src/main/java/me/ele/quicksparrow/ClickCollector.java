/*
 * Receives activity lifecycle events and click events, which the native methods handle, and keeps
 * shared state in a volatile static instance, an initialized flag, a copy-on-write listener list
 * and a clickFilter list of strings. getCallback hands out a listener that makes onClick run on
 * the main thread. uploadClickData reads the filter entries on the calling thread. It then builds
 * a click-info EventReport on a pool thread, turns it into JSON with fastjson and passes it to
 * JniBridge.transferCollectData.
 */
package me.ele.quicksparrow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;
import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.quicksparrow.bridge.JniBridge;
import me.ele.quicksparrow.collect.data.DataType;

public class ClickCollector implements Application.ActivityLifecycleCallbacks, ClickProxyWindowCallback.ClickListener {
    public final static String className;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Copy-on-write: an iteration sees the array as it was when it began, so listeners can be
     * added or removed from any thread while callbacks are being dispatched.
     */
    public final List<ResultCallback2> listeners = new CopyOnWriteArrayList<>();
    public SafeList<String> clickFilter;
    /**
     * Volatile, so a reference written on one thread is visible to others without locking;
     * uploadClickData reads clickFilter through it.
     */
    public volatile static ClickCollector instance = null;

    static {
        // Runs once at class initialisation, before any method of the class can be called and
        // before className is assigned.
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        className = ClickCollector.class.getName();
    }

    public final ClickProxyWindowCallback.ClickListener getCallback() {
        return proxy -> collectOnMainThread(proxy);
    }

    // 在主线程处理点击，非主线程时切换到主线程
    private void collectOnMainThread(ShopHeaderListener proxy) {
        if (MainThreadHelper.isMainThread()) {
            onClick(proxy);
        } else {
            // Off the main thread the click is posted rather than run, so the caller returns
            // before onClick has seen it.
            MainThreadHelper.runOnMainThread(() -> collectNow(proxy));
        }
    }

    public final native void a(Activity activity);

    public final native void b(Activity activity);

    public native static ClickCollector a(Application application);

    public native static ClickCollector a(Context context);

    public native static ClickCollector b();

    public native void a(String clickFilter);

    @Override
    public native void onClick(ShopHeaderListener proxy);

    public native void a(ResultCallback2 listener);

    public native void b(ResultCallback2 callback);

    private void collectNow(ShopHeaderListener proxy){
        onClick(proxy);
    }

    @Override
    public native void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);

    @Override
    public native void onActivityStarted(@NonNull Activity activity);

    @Override
    public native void onActivityResumed(@NonNull Activity activity);

    @Override
    public native void onActivityPaused(@NonNull Activity activity);

    @Override
    public native void onActivityStopped(@NonNull Activity activity);

    @Override
    public native void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState);

    @Override
    public native void onActivityDestroyed(@NonNull Activity activity);

    public void uploadClickData() {
        // When the filter has no entries, nothing is queued.
        if (clickFilter.isEmpty()) {
            return;
        }
        List<String> click = instance.clickFilter.toList();
        // The task only uses the list read above; any exception while building or sending is
        // caught and only its message logged, so no failure escapes to the pool.
        ThreadPools.execute(() -> {
            try {
                EventReport evt = new EventReport();
                evt.addParam("event", (Object) "type=10");
                evt.dataType = DataType.DataTypeClickInfo;
                evt.addParam("click", click);
                String json = JSON.toJSONString(evt.build());
                SparrowLog.logInfo("click observer background json: " + json);
                String res = JniBridge.transferCollectData(json);
                SparrowLog.logInfo("click observer background 回调c层结果：" + res);
            }catch (Exception e){
                SparrowLog.logDebug(e.getMessage());
            }
        });
    }

}
