/*
 * Tracks mini apps that each run in a separate Android task under a host activity class drawn from
 * a pool, together with the proxy activities that stand for them in the caller's task. A proxy
 * calls openApp, which either brings a live app's task to the front or starts the app in a pool
 * class, closing the least recently used app once mMaxTaskNum apps are running. Closing either
 * ends an app's task and returns its class to the pool, or sends the task to the back and records
 * the time. A minute-tick timer then closes apps left in the background for five minutes. All
 * state sits in one lazily created instance, and its collections must stay in step: mAppMap and
 * mTaskStack are keyed by app code, mTaskActivities holds free classes and mProxyStack holds
 * proxies.
 */
package com.taobao.windmill.bundle.alive;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.router.AnimType;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.container.R;
import com.taobao.windmill.service.IWMLRouterService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App 生命周期管理，保活
 */
public final class AppManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AppManager mInstance;

    /**
     * Maps each app code to its host activity. The weak reference lets a finished host be
     * collected, so readers have to allow for get() returning null.
     */
    private Map<String, WeakReference<WMLActivity>> mAppMap = new HashMap<>();

    /**
     * Pool of host activity classes. openApp takes from the front, and closing an app appends its
     * host class to the end.
     */
    private List<Class<? extends Activity>> mTaskActivities = new ArrayList<>();
    /**
     * App codes of running apps in order of use. Index 0 is the least recently used and is the one
     * closed when the limit is reached; openApp moves a reactivated code to the end.
     */
    private List<String> mTaskStack = new ArrayList<>();

    /**
     * Proxy class restarted with CLEAR_TOP when a close or clear-top leaves more than one proxy of
     * the same app.
     */
    private Class<? extends AppProxyActivity> mProxyActivity;
    /**
     * Proxies in launch order, with the last element as the top; clearTop and closeApp unwind it
     * from the end.
     */
    private List<AppProxyActivity> mProxyStack = new ArrayList<>();
    /**
     * 最大保活的小程序数量
     */
    private int mMaxTaskNum = 3;

    /**
     * 保活中的小程序及其进入后台的时间
     */
    private Map<String,Pair<AppCodeModel,Long>> mAppKAliveInfo = new ConcurrentHashMap<>();

    /**
     * Created by the first closeAppAndAlive call and reused after that.
     */
    private TimerBus mTimer;

    /**
     * Started in place of a pool class when openApp gets no app code or fails.
     */
    private Class<? extends WMLActivity> mBackUpAppActivity;

    /**
     * Returned by needKeepAlive; nothing in this class branches on it.
     */
    private boolean mKeepAlive = true;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    public boolean needKeepAlive() {
        return mKeepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.mKeepAlive = keepAlive;
    }

    @Deprecated
    @SafeVarargs
    public final void addActivityTask(Class<? extends WMLActivity>... activityTask){
        // Uses the base AppProxyActivity as the proxy class.
        setActivityTask(AppProxyActivity.class,activityTask);
    }

    @SafeVarargs
    public final void setActivityTask(Class<? extends AppProxyActivity> proxy,Class<? extends WMLCloseableActivity>... activityTask){
        if (proxy == null){
            throw new IllegalArgumentException("proxy not null");
        }
        this.mProxyActivity = proxy;

        // At least two host classes are required; a single class or none throws
        // IllegalArgumentException. Classes are appended to the pool, so repeated calls
        // accumulate.
        if (activityTask != null && activityTask.length > 1){
            Collections.addAll(mTaskActivities,activityTask);
        }else{
            throw new IllegalArgumentException("activityTask length mast > 0");
        }

        // The limit follows the pool size without the 1..3 clamp of setMaxTaskNum; for example,
        // four classes give mMaxTaskNum 4.
        mMaxTaskNum = mTaskActivities.size();
    }

    public final void setBackUpAppActivity(Class<? extends WMLActivity> backUpAppActivity){
        this.mBackUpAppActivity = backUpAppActivity;
    }

    /**
     * Returns the top proxy as a Context, or null when no proxy is registered.
     */
    public Context getProxyContext(AppCodeModel appCode){
        if (mProxyStack != null && !mProxyStack.isEmpty()){
            return mProxyStack.get(mProxyStack.size()-1);
        }
        return null;
    }

    /**
     * Clamps the limit to 1..3, so 0 gives 1 and 5 gives 3.
     */
    public void setMaxTaskNum(int num){
        if (num < 1){
            num = 1;
        }else if (num > 3){
            num = 3;
        }
        mMaxTaskNum = num;
    }

    /**
     * Registers a started app: a weak reference goes into mAppMap and its code is appended as the
     * most recently used.
     */
    void addApp(AppCodeModel appCodeModel, WMLActivity activity){
        mAppMap.put(appCodeModel.appCode,new WeakReference<WMLActivity>(activity));
        mTaskStack.add(appCodeModel.appCode);
    }

    int getProxyStackSize(){
        return mProxyStack.size();
    }

    /**
     * Puts proxyActivity in place of the first entry whose hashCode equals oldHash, keeping its
     * stack position. Returns false and leaves the stack unchanged when no entry matches.
     */
    boolean updateProxyStack(int oldHash,AppProxyActivity proxyActivity){

        int index = -1;
        for (int i = 0; i < mProxyStack.size();i++){
            if (mProxyStack.get(i).hashCode() == oldHash){
                index = i;
                break;
            }
        }

        if (index > -1){
            mProxyStack.set(index,proxyActivity);
            return true;
        }

        return false;
    }

    /**
     * Identity comparison against the top entry; returns false on an empty stack.
     */
    boolean isTopProxy(AppProxyActivity proxyActivity){
        if (mProxyStack.size() > 0){
            AppProxyActivity proxyActivity2 = mProxyStack.get(mProxyStack.size() - 1);
            if (proxyActivity2 == proxyActivity){
                return true;
            }
        }
        return false;
    }

    /**
     * Pops every proxy above the kept proxy of this app and finishes each one. Apps whose popped
     * proxy has an index above 0 are rewound, and those at index 0 are queued to be closed. With a
     * single proxy, it is finished only if it belongs to another app.
     */
    void clearTop(Activity currentActivity, AppCodeModel appCodeModel){
        String appCode = appCodeModel.appCode;
        if (mProxyStack.size() > 1){
            AppProxyActivity targetAppProxyActivity = null;
            List<AppCodeModel> mNeedKAliveList = new ArrayList<>();
            // This first pass runs from the bottom. It drops finishing or destroyed proxies and
            // stops at the first live proxy of this app, which becomes the one to keep.
            Iterator<AppProxyActivity> iterator = mProxyStack.iterator();
            while (iterator.hasNext()){
                AppProxyActivity activity = iterator.next();
                // 未匹配到时保留最后遍历到的 proxy
                targetAppProxyActivity = activity;
                if (activity.isFinishing() || activity.isDestroyed()){
                    iterator.remove();
                    continue;
                }
                if (activity.getAppCode().appCode.equals(appCodeModel.appCode)){
                    break;
                }
            }

            if (targetAppProxyActivity == null){
                return;
            }

            int appCodeCount = 0;
            // Example, with the stack A1, B, A2 from the bottom, clearing to A, and B at index 0:
            // A2 is counted and finished, B is queued and finished, and A1 is counted and kept,
            // giving a count of 2.
            while (mProxyStack.size() > 0){
                AppProxyActivity activity = mProxyStack.get(mProxyStack.size() - 1);
                if (!appCode.equals(activity.getAppCode().appCode)){
                    // For currentIndex above 0, removeProxyFromApp pops that app's router to
                    // currentIndex - 1 and already takes the proxy off the stack. At index 0 the
                    // whole app is queued for closing instead.
                    if (activity.getCurrentIndex() > 0){
                        removeProxyFromApp(activity,activity.getAppCode(),activity.getCurrentIndex());
                    }else{
                        if (!mNeedKAliveList.contains(activity.getAppCode())){
                            mNeedKAliveList.add(activity.getAppCode());
                        }
                    }
                }else{
                    appCodeCount++;
                    if (activity == targetAppProxyActivity){
                        //复用 appProxy
                        break;
                    }
                }
                activity.finish();
                mProxyStack.remove(activity);
            }

            // Only when this app had more than one proxy in the popped range is the kept proxy
            // restarted with action clearTop. Only in that case are the queued apps closed.
            if (appCodeCount > 1){
                //重新打开一个新的 Proxy
                Intent intent = new Intent(targetAppProxyActivity,mProxyActivity);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtra("action","clearTop");
                intent.putExtra("appCode",appCodeModel);

                targetAppProxyActivity.startActivity(intent);

                for (AppCodeModel model : mNeedKAliveList){
                    closeApp(null,model);
                }
            }
            mNeedKAliveList.clear();
        }else if (mProxyStack.size() == 1){
            // The lone proxy is finished without being removed from mProxyStack.
            AppProxyActivity activity = mProxyStack.get(0);
            if (!appCode.equals(activity.getAppCode().appCode)){
                activity.finish();
            }
        }
    }

    /**
     * Sends an app to the background instead of ending it. After clearTop, every remaining proxy
     * of the app is finished and removed, and its task is moved back. Its code is then stamped
     * with the current time so TimerBus can close it after ALIVE_TIME.
     */
    void closeAppAndAlive(Activity activity, AppCodeModel appCodeModel){
        clearTop(activity,appCodeModel);
        Iterator<AppProxyActivity> iterator = mProxyStack.iterator();
        while (iterator.hasNext()){
            AppProxyActivity curAppProxyActivity = iterator.next();
            if (curAppProxyActivity.isFinishing() || curAppProxyActivity.isDestroyed()){
                iterator.remove();
                continue;
            }
            if (curAppProxyActivity.getAppCode().appCode.equals(appCodeModel.appCode)){
                curAppProxyActivity.finish();
                iterator.remove();
            }
        }

        // With false, Android moves the task only if this activity is its root, as a host started
        // with NEW_TASK is.
        activity.moveTaskToBack(false);

        if (FrameType.isPri(appCodeModel.getFrameTempType())){
            activity.overridePendingTransition(R.anim.wml_pri_exit_scale, R.anim.wml_pri_exit_down_out);
        }else{
            activity.overridePendingTransition(R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        }
        // Stamping again on a repeated call restarts the five-minute wait for this app.
        mAppKAliveInfo.put(appCodeModel.appCode,new Pair<AppCodeModel, Long>(appCodeModel,System.currentTimeMillis()));

        // startTimer does nothing while the timer is already running, so apps backgrounded later
        // share one run.
        if (mTimer == null){
            mTimer = new TimerBus();
        }
        mTimer.startTimer();

    }

    /**
     * Ends an app and its task. With a null activity the host is looked up in mAppMap, and the
     * call returns quietly if the host is gone or finishing. It unwinds the proxy stack like
     * clearTop, but pops each proxy before inspecting it, then ends the host through
     * finishAndRemoveTask.
     */
    void closeApp(Activity currentActivity, AppCodeModel appCodeModel){
        String appCode = appCodeModel.appCode;
        if (currentActivity == null){
            if (mAppMap.get(appCode) == null){
                return;
            }
            WMLActivity activity = mAppMap.get(appCode).get();
            if (activity == null || activity.isFinishing()){
                return;
            }
            currentActivity = activity;
        }

        if (mProxyStack.size() > 1){
            AppProxyActivity targetAppProxyActivity = null;
            List<AppCodeModel> mNeedKAliveList = new ArrayList<>();
            Iterator<AppProxyActivity> iterator = mProxyStack.iterator();
            while (iterator.hasNext()){
                AppProxyActivity proxyActivity = iterator.next();
                // 未匹配到时保留最后遍历到的 proxy
                targetAppProxyActivity = proxyActivity;
                if (proxyActivity.isFinishing() || proxyActivity.isDestroyed()){
                    iterator.remove();
                    continue;
                }
                if (proxyActivity.getAppCode().appCode.equals(appCodeModel.appCode)){
                    break;
                }
            }

            // Without a proxy to keep, the host is ended directly.
            if (targetAppProxyActivity == null){
                finishAndRemoveTask(currentActivity,appCodeModel);
                return;
            }

            AppProxyActivity proxyActivity = null;
            int appCodeCount = 0;
            // When the loop breaks, the last proxy popped is the kept one; when the loop drains
            // the stack, it is the bottom one.
            while (mProxyStack.size() > 0){
                proxyActivity = mProxyStack.remove(mProxyStack.size() - 1);
                if (!appCode.equals(proxyActivity.getAppCode().appCode)){
                    if (proxyActivity.getCurrentIndex() > 0){
                        removeProxyFromApp(proxyActivity,proxyActivity.getAppCode(),proxyActivity.getCurrentIndex());
                    }else{
                        if (!mNeedKAliveList.contains(proxyActivity.getAppCode())){
                            mNeedKAliveList.add(proxyActivity.getAppCode());
                        }
                    }
                }else{
                    appCodeCount++;
                    if (targetAppProxyActivity == proxyActivity){
                        //复用 appProxy
                        break;
                    }
                }
                proxyActivity.finish();
            }

            // With more than one proxy of this app, the kept proxy is restarted with action close,
            // and the queued apps are closed through recursive calls. Otherwise the last popped
            // proxy is finished as well.
            if (appCodeCount > 1){
                //重新打开一个新的 Proxy
                Intent intent = new Intent(targetAppProxyActivity,mProxyActivity);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtra("action","close");
                intent.putExtra("appCode",appCodeModel);
                targetAppProxyActivity.startActivity(intent);

                for (AppCodeModel model : mNeedKAliveList){
                    closeApp(null,model);
                }
            }else if (proxyActivity != null){
                //关闭 appProxy
                proxyActivity.finish();
            }
            mNeedKAliveList.clear();
        }else{
            // With at most one proxy, only this app's proxies are finished and removed.
            Iterator<AppProxyActivity> iterator = mProxyStack.iterator();
            while (iterator.hasNext()){
                AppProxyActivity curAppProxyActivity = iterator.next();
                if (appCode.equals(curAppProxyActivity.getAppCode().appCode)){
                    curAppProxyActivity.finish();
                    iterator.remove();
                }
            }
        }

        finishAndRemoveTask(currentActivity,appCodeModel);
    }

    /**
     * Ends the host's task and forgets the app. It drops the app from mAppMap, mTaskStack and the
     * background record, and appends the host class to the pool so a later openApp can reuse it.
     */
    private void finishAndRemoveTask(Activity activity, AppCodeModel appCodeModel){
        String appCode = appCodeModel.appCode;
        // finishAndRemoveTask exists from API 21. Below that level, the host is ended only if it
        // is a WMLCloseableActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        }else{
            if (activity instanceof WMLCloseableActivity){
                ((WMLCloseableActivity)activity).closeApp();
            }
        }

        // Frames for which FrameType.isPri is true use the pri exit animations; the others use the
        // push-right pair.
        if (FrameType.isPri(appCodeModel.getFrameTempType())){
            activity.overridePendingTransition(R.anim.wml_pri_exit_scale, R.anim.wml_pri_exit_down_out);
        }else{
            activity.overridePendingTransition(R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        }

        mAppMap.remove(appCode);
        mTaskStack.remove(appCode);

        if (mAppKAliveInfo.containsKey(appCodeModel.appCode)){
            mAppKAliveInfo.remove(appCodeModel.appCode);
        }

        mTaskActivities.add(activity.getClass());
    }

    /**
     * Performs the same cleanup as closeApp but without unwinding the stack. Only this app's
     * proxies are finished, and proxies of other apps are left in place.
     */
    private void closeAppOnly(Activity currentActivity, AppCodeModel appCodeModel){
        String appCode = appCodeModel.appCode;
        if (currentActivity == null){
            if (mAppMap.get(appCode) == null){
                return;
            }
            WMLActivity activity = mAppMap.get(appCode).get();
            if (activity == null || activity.isFinishing()){
                return;
            }
            currentActivity = activity;
        }

        Iterator<AppProxyActivity> iterator = mProxyStack.iterator();
        while (iterator.hasNext()){
            AppProxyActivity curAppProxyActivity = iterator.next();
            if (appCode.equals(curAppProxyActivity.getAppCode().appCode)){
                curAppProxyActivity.finish();
                iterator.remove();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentActivity.finishAndRemoveTask();
        }else{
            if (currentActivity instanceof WMLCloseableActivity){
                ((WMLCloseableActivity)currentActivity).closeApp();
            }
        }

        if (FrameType.isPri(appCodeModel.getFrameTempType())){
            currentActivity.overridePendingTransition(R.anim.wml_pri_exit_scale, R.anim.wml_pri_exit_down_out);
        }else{
            currentActivity.overridePendingTransition(R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        }

        mAppMap.remove(appCode);
        mTaskStack.remove(appCode);

        if (mAppKAliveInfo.containsKey(appCodeModel.appCode)){
            mAppKAliveInfo.remove(appCodeModel.appCode);
        }

        mTaskActivities.add(currentActivity.getClass());
    }

    /**
     * Takes the proxy off the stack and, if the app's host is still live, pops its router to the
     * page before the proxy. For example, closeToIndex 3 pops to index 2. Nothing is popped when
     * closeToIndex is 0 or the router is null.
     */
    void removeProxyFromApp(AppProxyActivity activity, AppCodeModel appCodeModel, int closeToIndex){
        String appCode = appCodeModel.appCode;
        mProxyStack.remove(activity);
        if (mAppMap.get(appCode) == null || mAppMap.get(appCode).get() == null || mAppMap.get(appCode).get().isFinishing() || mAppMap.get(appCode).get().isDestroyed()){
            return;
        }

        WMLActivity currentActivity = mAppMap.get(appCode).get();
        if (currentActivity.getRouter() != null && closeToIndex > 0){
            currentActivity.getRouter().popToIndex(AnimType.NULL,closeToIndex - 1);
        }
    }

    /**
     * Finishes the top proxy and brings its task to the front with the push-right animation. The
     * task id is read before finish. The stack must not be empty, because the last index is
     * removed first.
     */
    boolean moveProxyTaskToFront(Activity currentActivity, AppCodeModel appCodeModel){
        AppProxyActivity topProxyActivity = mProxyStack.remove(mProxyStack.size() - 1);
        mProxyStack.remove(topProxyActivity);
        if (topProxyActivity != null){
            ActivityManager activityManager = (ActivityManager) topProxyActivity.getSystemService(Context.ACTIVITY_SERVICE);
            int taskId = topProxyActivity.getTaskId();
            topProxyActivity.finish();

            ActivityOptionsCompat options;
            options = ActivityOptionsCompat.makeCustomAnimation(currentActivity,R.anim.wml_push_right_in, R.anim.wml_push_right_out);
            activityManager.moveTaskToFront(taskId,0,options.toBundle());
            return true;
        }
        return false;
    }

    /**
     * Opens url through the router service with the push-left animation. Does nothing if the
     * service is not registered or the activity is null.
     */
    void openUrlInProxyTask(Activity currentActivity, AppCodeModel appCodeModel, String url){
        IWMLRouterService service = WML.getInstance().getService(IWMLRouterService.class);
        if (service != null && currentActivity != null){
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(currentActivity,R.anim.wml_push_left_in, R.anim.wml_push_left_out);
            service.openURL(currentActivity,url, options.toBundle());
        }
    }

    /**
     * Called by a proxy to show an app. When a live app is brought forward, returns the index of
     * its top page, or 0 when going back. Returns 0 when the app is started in a pool class.
     * Returns -1 when the backup activity is used or nothing opens, and in that case the proxy is
     * finished.
     */
    int openApp(AppProxyActivity proxyActivity,AppCodeModel appCodeModel,boolean isBack){
        try {
            if (appCodeModel == null){
                // With no app code, the backup activity receives an empty appCode and the proxy's
                // intent data.
                if (mBackUpAppActivity != null){
                    Intent intent = new Intent(proxyActivity,mBackUpAppActivity);
                    intent.putExtra("appCode","");
                    if (proxyActivity.getIntent() != null){
                        intent.setData(proxyActivity.getIntent().getData());
                    }
                    proxyActivity.startActivity(intent);
                }
                proxyActivity.finish();
                return -1;
            }

            WMLPerfLog wmlPerfLog = new WMLPerfLog();

            String appCode = appCodeModel.appCode;

            // Each proxy is pushed only once, so a proxy that calls again keeps its position.
            if (!mProxyStack.contains(proxyActivity)){
                mProxyStack.add(proxyActivity);
            }

            // An app being shown is no longer in the background, so TimerBus must not close it.
            if (mAppKAliveInfo.containsKey(appCode)){
                mAppKAliveInfo.remove(appCode);
            }

            WeakReference<WMLActivity> weakReference = mAppMap.get(appCode);
            boolean canOpenActivity = false;
            if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing() && !weakReference.get().isDestroyed()){
                canOpenActivity = true;
            }else if (weakReference != null && weakReference.get() != null && (weakReference.get().isFinishing() || weakReference.get().isDestroyed())){
                // 小程序已被销毁，直接调用销毁 api
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    weakReference.get().finishAndRemoveTask();
                }else{
                    if (weakReference.get() instanceof WMLCloseableActivity){
                        ((WMLCloseableActivity)weakReference.get()).closeApp();
                    }
                }
                // The stale host is forgotten and its class returned to the pool, so the app is
                // started fresh below.
                mAppMap.remove(appCode);
                mTaskStack.remove(appCode);

                mTaskActivities.add(weakReference.get().getClass());
            }

            Activity nextActivity;
            if (canOpenActivity){
                //切换到前台
                int index = 0;

                nextActivity = weakReference.get();
                ActivityManager activityManager = (ActivityManager) proxyActivity.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityOptionsCompat options;
                if (!isBack){
                    WMLActivity wmlActivity = ((WMLActivity)nextActivity);
                    // A non-empty startPath that differs from the running one opens that page on
                    // top. The same or an empty path shows the app as it was.
                    if (wmlActivity.getRouter() != null && !TextUtils.isEmpty(appCodeModel.startPath) && !appCodeModel.startPath.equals(wmlActivity.getAppCode().startPath)){
                        String url = CommonUtils.appUrlQuery(appCodeModel.startPath,appCodeModel.query);
                        wmlActivity.getRouter().openPageAndAddProxy(AnimType.NULL,url);
                    }
                    // index is the position of the top page; for example, 3 pages in the back
                    // stack give 2.
                    index = wmlActivity.getRouter().getBackStackCount() -1;
                    options = ActivityOptionsCompat.makeCustomAnimation(nextActivity,R.anim.wml_push_left_in, R.anim.wml_push_left_out);
                }else{
                    options = ActivityOptionsCompat.makeCustomAnimation(nextActivity,R.anim.wml_push_right_in, R.anim.wml_push_right_out);
                }

                // Pri frames override the enter animation, but only when not going back.
                if (!isBack && FrameType.isPri(appCodeModel.getFrameTempType())){
                    options = ActivityOptionsCompat.makeCustomAnimation(nextActivity,R.anim.wml_pri_enter_up_in, R.anim.wml_pri_enter_scale);
                }

                activityManager.moveTaskToFront(nextActivity.getTaskId(),0,options.toBundle());
                // Moving the code to the end marks the app as most recently used, so it is closed
                // last.
                mTaskStack.remove(appCode);
                mTaskStack.add(appCode);

                // 非回退打开已存活的小程序时，在这里统计启动性能
                if (!isBack) {
                    wmlPerfLog.setPerfLog("runtimeReady");
                    wmlPerfLog.setPerfLog("appActivated");
                    WMLUTUtils.Stat.commitLaunchPerformance(nextActivity,nextActivity,wmlPerfLog,"Alive","SUCCESS",null);

                    // The app's lifecycle proxy gets onAppShow only when both the runtime and the
                    // proxy exist.
                    if (nextActivity instanceof WMLActivity && ((WMLActivity) nextActivity).getRuntimeInstance() != null && ((WMLActivity) nextActivity).getRuntimeInstance().getAppLifecycleProxy() != null){
                        ((WMLActivity) nextActivity).getRuntimeInstance().getAppLifecycleProxy().onAppShow(null);
                    }
                }

                return index;
            } else{
                // If the pool has a class and the limit is reached, the least recently used app is
                // closed first. Example with limit 3, pool D, and apps a, b, c running in A, B, C:
                // D is taken, closing a makes the pool A, then D is appended giving A, D, and A is
                // taken, so the new app reuses a's class.
                Class<? extends Activity> nextTaskActivity = null;
                if (mTaskActivities.size() > 0){
                    nextTaskActivity = mTaskActivities.remove(0);
                    if (mTaskStack.size() >= mMaxTaskNum){
                        String closeKey = mTaskStack.remove(0);
                        WMLActivity targetActivity = mAppMap.get(closeKey).get();
                        if (targetActivity.getAppCode() != null){
                            closeApp(targetActivity,targetActivity.getAppCode());
                        }else{
                            targetActivity.finish();
                        }

                        mTaskActivities.add(nextTaskActivity);
                        nextTaskActivity = mTaskActivities.remove(0);
                    }
                }else if (mTaskStack.size() > 0){
                    // With an empty pool, the oldest app is closed through closeAppOnly and its
                    // class reused. That call appends the class to the pool, so it is removed
                    // again here.
                    String closeKey = mTaskStack.remove(0);
                    WMLActivity targetActivity = mAppMap.get(closeKey).get();
                    if (targetActivity.getAppCode() != null){
                        closeAppOnly(targetActivity,targetActivity.getAppCode());
                    }else{
                        targetActivity.finish();
                    }
                    nextTaskActivity = targetActivity.getClass();
                    if (mTaskActivities.contains(nextTaskActivity)){
                        mTaskActivities.remove(nextTaskActivity);
                    }
                }

                //超过存活数量，则需要close掉老的并启动新的
                Intent intent = new Intent(proxyActivity,nextTaskActivity);
                intent.putExtra("appCode",appCodeModel);
                if (proxyActivity.getIntent() != null){
                    intent.setData(proxyActivity.getIntent().getData());
                }
                // NEW_TASK together with MULTIPLE_TASK starts the app in a task of its own even
                // when the class has hosted an app before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                ActivityOptionsCompat options;
                if (!isBack){
                    options = ActivityOptionsCompat.makeCustomAnimation(proxyActivity,R.anim.wml_push_left_in, R.anim.wml_push_left_out);
                }else{
                    options = ActivityOptionsCompat.makeCustomAnimation(proxyActivity,R.anim.wml_push_right_in, R.anim.wml_push_right_out);
                }

                if (!isBack && FrameType.isPri(appCodeModel.getFrameTempType())){
                    options = ActivityOptionsCompat.makeCustomAnimation(proxyActivity,R.anim.wml_pri_enter_up_in, R.anim.wml_pri_enter_scale);
                }

                proxyActivity.startActivity(intent,options.toBundle());
                return 0;
            }
        }catch (Exception e){
            // Any failure falls back to the backup activity, which this time receives the app
            // code, and the proxy is finished.
            if (mBackUpAppActivity != null){
                Intent intent = new Intent(proxyActivity,mBackUpAppActivity);
                intent.putExtra("appCode",appCodeModel);
                if (proxyActivity.getIntent() != null){
                    intent.setData(proxyActivity.getIntent().getData());
                }
                proxyActivity.startActivity(intent);
            }
            proxyActivity.finish();
            return -1;
        }
    }

    /**
     * Closes every background app whose host is still reachable, without unwinding proxies, and
     * then clears the record. mTimer is set whenever the record has entries, because
     * closeAppAndAlive creates it in the same call that adds one. Removing entries while iterating
     * is allowed on a ConcurrentHashMap.
     */
    public void releaseAliveApp(){
        if (!mAppKAliveInfo.isEmpty()) {

            mTimer.cancel();
            Iterator<String> iterator = mAppKAliveInfo.keySet().iterator();
            while (iterator.hasNext()) {
                String appCode = iterator.next();
                WeakReference<WMLActivity> weakReference = mAppMap.get(appCode);
                if (weakReference == null || weakReference.get() == null) {
                    continue;
                }

                WMLActivity activity = mAppMap.get(appCode).get();
                if (activity != null) {
                    if (activity.getAppCode() != null) {
                        closeAppOnly(activity, activity.getAppCode());
                    } else {
                        activity.finish();
                    }
                }
            }
            mAppKAliveInfo.clear();
            Log.d("test_windmill", "AppManager releaseAliveApp");
        }
    }

    /**
     * Closes every registered app, then clears mAppMap and the background record and cancels a
     * running timer. Does nothing when mAppMap is empty.
     */
    public void destroy(){
        if (!mAppMap.isEmpty()){
            // closeAppOnly 会从 mAppMap 中移除，遍历副本
            Iterator<String> iterator = new ArrayList<>(mAppMap.keySet()).iterator();
            while (iterator.hasNext()){
                String appCode = iterator.next();
                if (mAppMap.get(appCode).get() == null){
                    continue;
                }
                WMLActivity activity = mAppMap.get(appCode).get();
                if (activity != null){
                    if (activity.getAppCode() != null){
                        closeAppOnly(activity,activity.getAppCode());
                    }else{
                        activity.finish();
                    }
                }
            }

            mAppMap.clear();
            if (mTimer != null && mTimer.isStart()){
                mTimer.cancel();
            }
            mAppKAliveInfo.clear();
            Log.d("test_windmill","AppManager destroy");
        }
    }


    /**
     * Checks background apps about once a minute over a six-minute run. At the end of a run it
     * restarts while any app is registered, so checks continue until a tick finds no background
     * app.
     */
    private class TimerBus extends CountDownTimer{

        /**
         * Each run lasts 360000 ms with 60000 ms between ticks, and an app may stay in the
         * background for 300000 ms.
         */
        private final static long TIMER_TOTAL_TIME = 1000L * 60 * 6;
        private final static long TIMER_TICK_TIME = 1000L * 60;
        private final static long ALIVE_TIME = 1000L * 60 * 5;
        boolean mStart = false;

        public TimerBus() {
            super(TIMER_TOTAL_TIME, TIMER_TICK_TIME);
        }

        public boolean isStart(){
            return mStart;
        }

        /**
         * Starts only once; mStart stays true until a tick finds nothing or the run finishes.
         */
        public void startTimer(){
            if (!mStart){
                mStart = true;
                this.start();
                Log.d("test_windmill","startTimer");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With nothing in the background, the timer stops until closeAppAndAlive starts it
            // again.
            if (mAppKAliveInfo.isEmpty()){
                mStart = false;
                this.cancel();
                return;
            }

            try{
                Iterator<String> iterator = mAppKAliveInfo.keySet().iterator();
                while (iterator.hasNext()){
                    String appCode = iterator.next();
                    Pair<AppCodeModel,Long> pair = mAppKAliveInfo.get(appCode);
                    long endTime = pair.second;
                    long curTime = System.currentTimeMillis();
                    // Example: an app backgrounded at time 0 survives a tick at 4:30 and is closed
                    // by the tick at 5:30. An app is therefore closed between five and about six
                    // minutes after leaving the foreground.
                    if (curTime - endTime >= ALIVE_TIME){
                        //销毁
                        WeakReference<WMLActivity> weakReference = mAppMap.get(appCode);
                        if (weakReference != null && weakReference.get() != null){
                            // closeApp also removes the entry through finishAndRemoveTask, and
                            // removing it again through the iterator does not throw on a
                            // ConcurrentHashMap.
                            closeApp(weakReference.get(),pair.first);
                            iterator.remove();
                        }
                        Log.d("test_windmill",appCode + "\n app should close");
                    }
                }

            }catch(Exception e){
                // An error ends this tick's pass but does not stop the timer.
                Log.d("windmill","TimerBus onTick",e);
            }
            Log.d("test_windmill","onTick:" + millisUntilFinished);
        }

        /**
         * When a run ends, the timer restarts while any app is still registered.
         */
        @Override
        public void onFinish() {
            mStart = false;
            if (!mAppMap.isEmpty()){
                startTimer();
            }
            Log.d("test_windmill","timer onFinish");
        }
    }
}
