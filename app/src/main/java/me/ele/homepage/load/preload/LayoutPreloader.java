/*
 * Inflates layouts ahead of time on a background worker and hands the resulting View to the first
 * caller that asks for the same context and layout id. Slots sit in a two-level map keyed by a
 * context-derived string and the layout id. preload and acquire both synchronize on a slot's lock,
 * so an acquire arriving during inflation waits for it to finish. Once acquired, a slot is marked
 * used and later preloads skip it until release clears the flag and the view. A miss in acquire
 * falls back to inflating on the calling thread.
 */
package me.ele.homepage.load.preload;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.ui.EleLayoutInflater;
import me.ele.homepage.jni.HomePageJNI;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.scheduling.HomePageThreads;

/**
 * 尝试对layout xml进行提前解析
 */

public class LayoutPreloader {

    private static final String TAG = "PreloadXml";
    /**
     * Outer key is scopeKey(context) and inner key is the layout id; nothing here removes entries,
     * release only resets a slot.
     */
    private final Map<String, Map<Integer, PreloadSlot>> cache = new ConcurrentHashMap<>();

    public static LayoutPreloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final LayoutPreloader INSTANCE = new LayoutPreloader();
    }

    private LayoutPreloader() {
    }

    /**
     * 在后台线程提前解析布局，放入插槽，isUsed表示插槽里的View已经被acquire过
     *
     * @param context 上下文，不一定是Activity
     * @param layoutId 布局Id
     */
    public void preload(Context context, int layoutId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(TAG);
                // A failed bind is only logged inside bindThreadToCpu, and inflation still
                // proceeds.
                bindThreadToCpu();
                try {
                    final String layoutName = scopeKey(context);
                    final PreloadSlot slot = getSlot(context, layoutId);
                    //保证了在acquire之前一定执行完毕了
                    synchronized (slot.lock) {
                        Log.i(TAG,"load layout [%s] is running.",layoutName);

                        // If acquire already ran, whether it hit or missed, the slot is consumed
                        // and inflating again would be wasted work.
                        if (slot.isUsed()) {
                            Log.w(TAG,"[%s] has used, intercept.", layoutName);
                            return;
                        }

                        //上次没用完，就先不处理了
                        if (slot.getView() != null) {
                            Log.w(TAG,"[%s] has completed.", layoutName);
                            return;
                        }

                        HomePageTrace.begin(String.format("PreloadXml#%s", layoutName));
                        final View view = EleLayoutInflater.newInflater(context).inflate(layoutId, null);
                        HomePageTrace.end();
                        final boolean isUsed = slot.isUsed();
                        if (!isUsed) {
                            slot.setView(view);
                        }
                        Log.i(TAG,"load layout [%s] is completed, isUsed: %s.", layoutName, isUsed);

                    }
                } catch (Exception e) {
                    // A failed inflation leaves the slot without a view, so a later acquire
                    // inflates on its own thread.
                    Log.e(TAG,e);
                }
            }
        };

        HomePageThreads.getWorkExecutor().execute(runnable);
    }

    /**
     * need hashcode for key, should not reference Context or others
     *
     * @param context Activity or other
     * @return hashcode key
     */
    private static String scopeKey(Context context) {
        // A context of class MainActivity with hashCode 12345 gives "MainActivity@12345"; only
        // this string is stored, so the cache keeps no reference to the Context.
        return String.format("%s@%s", context.getClass().getSimpleName(), context.hashCode());
    }

    /**
     * 将当前线程绑定到cpu，并上报结果
     */
    private void bindThreadToCpu(){
        HomePageJNI.initialize();

        // If the native side is unavailable, this returns early and no bind report is sent.
        if (!HomePageJNI.isInitialize()) {
            Log.w(TAG,"HomePageJNI was not initialized.");
            return;
        }

        boolean isSuccess = false;
        long startTime = System.currentTimeMillis();
        try {
            // A return value of 0 counts as success; any other value is logged as a failed bind.
            int ret = HomePageJNI.bindCurrentThreadToCPU(1, false);
            isSuccess = ret == 0;
            Log.i(TAG,"Bind %s to cpu: %s, %s", Thread.currentThread().getName(), ret,isSuccess);
        }catch(Throwable e){
            Log.e(TAG,e);
        } finally {
            // Runs in finally, so the elapsed time is reported both for a failed bind and for a
            // thrown error.
            HomePageTracker.reportThreadBind(isSuccess,LegacyHelper.consume(startTime),"threadBindPreload");
        }

    }

    /**
     * 提供从预加载缓存中获取的View，未命中时直接解析
     * 会加锁
     * @param context Activity or other
     * @param layoutId R.layout.xx
     * @return View
     */
    public View acquire(Context context, int layoutId) {
        final PreloadSlot slot = getSlot(context, layoutId);
        final String layoutName = scopeKey(context);
        synchronized (slot.lock) {
            View view = slot.getView();
            // The slot is marked used even on a miss, so any later preload for this context and
            // layout returns without inflating until release is called.
            slot.setUsed(true);
            slot.setView(null);
            if (view != null) {
                Log.i(TAG,"[%s] was hits preload.", layoutName);
                return view;
            }
        }
        Log.i(TAG,"[%s] didn't hit preload.", layoutName);
        // The miss path runs outside the lock and inflates on the caller's thread.
        return EleLayoutInflater.newInflater(context).inflate(layoutId, null);
    }

    /**
     * 重置插槽
     * @param context
     * @param layoutId
     */
    public void release(Context context, int layoutId) {
        final PreloadSlot slot = getSlot(context, layoutId);
        // Unlike acquire, this resets the slot without taking slot.lock.
        slot.setUsed(false);
        slot.setView(null);
    }

    /**
     * 获得插槽，不存在则创建
     * @param context Activity or other
     * @param layoutId R.layout.xx
     * @return PreloadSlot
     */
    private PreloadSlot getSlot(Context context,int layoutId){
        final String layoutName = scopeKey(context);
        Map<Integer,PreloadSlot> map = cache.get(layoutName);
        // The per-context map and the slot are created on first use, so every method always
        // receives a slot, even for a pair that was never preloaded.
        if(map == null){
            map = new ConcurrentHashMap<>();
            cache.put(layoutName,map);
        }
        PreloadSlot slot = map.get(layoutId);
        if(slot == null){
            slot = new PreloadSlot();
            map.put(layoutId,slot);
        }
        return slot;
    }

}
