/*
 * Watches activity and fragment resume events. When a resumed page's simple class name is listed
 * in the idleActivities or idleFragments config, it posts a Choreographer frame callback, and that
 * callback's smooth listener starts the next-page prediction. The prediction asks DAI to run a
 * compute model and reads [key, ratio] pairs from the first callback argument. It then calls
 * TSchedule.preload with scene "idle" for each key and reports each outcome as a stability metric.
 * reloadPredict takes the same frame-callback path but preloads the flags from
 * TScheduleStatus.getChangeFlags and marks each one finished, while needPredict gates both the
 * resume handlers and the prediction itself.
 */
package com.taobao.android.tschedule.trigger.idle;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Choreographer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.TScheduleStatus;
import com.taobao.android.tschedule.aidl.TScheduleStatusService;
import com.taobao.android.tschedule.monitor.TScheduleMonitor;
import com.taobao.android.tschedule.utils.TSUmbrellaUtils;
import com.taobao.android.tschedule.utils.TScheduleSwitchCenter;
import com.taobao.android.tschedule.utils.TScheduleUtils;
import com.taobao.login4android.api.Login;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 在Activity resume状态下，在Idle阶段调用智能预测sdk，预测下一次有可能要访问的Activity
 * 然后在合适机会对目标Activity的本地资源主动触发业务方策略
 */
public class TSIdleTrigger {
    /**
     * Read at the top of each method except the constructor; when AndroidInstantRuntime.support
     * accepts it for that method's id string, the call goes to ipc$dispatch and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "TS.ActivityTrigger";

    /**
     * Simple class names parsed from the idleActivities config; stays null when the config is
     * empty or cannot be parsed.
     */
    private List<String> activityKeys;
    /**
     * Simple class names parsed from the idleFragments config; stays null when the config is empty
     * or cannot be parsed.
     */
    private List<String> fragmentKeys;
    /**
     * Checked by reloadPredict to skip a new reload; cleared in the reload listener's finally
     * block.
     */
    private boolean isReloading = false;

    public TSIdleTrigger() {
        // Both lists are parsed inside one try, so a malformed idleActivities value also leaves
        // fragmentKeys null, because the throw skips the second parse.
        try {
            String activityJSONString = TScheduleSwitchCenter.getStringConfig("idleActivities", "");
            if (!TextUtils.isEmpty(activityJSONString)) {
                // Expects a JSON array of strings, e.g. ["OrderActivity"] makes resumePredict
                // react only when an activity whose getSimpleName() is OrderActivity resumes.
                activityKeys = JSONObject.parseArray(activityJSONString, String.class);
                TLog.loge(TAG, "activityKeys" + activityJSONString);
            }
            String fragmentJSONString = TScheduleSwitchCenter.getStringConfig("idleFragments", "");
            if (!TextUtils.isEmpty(fragmentJSONString)) {
                fragmentKeys = JSONObject.parseArray(fragmentJSONString, String.class);
                TLog.loge(TAG, "fragmentKeys" +fragmentJSONString);
            }
        }catch (Throwable t) {
            TLog.loge(TAG,"TSIdleTrigger parse error",t);
        }
    }


    /**
     * Returns the parsed list as held, possibly null; it is the same list object that
     * resumePredict checks.
     */
    public List<String> getActivityKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "96368")){
            return (List<String>)change.ipc$dispatch("96368",new Object[]{this});
        }
        return activityKeys;
    }


    public List<String> getFragmentKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "96381")){
            return (List<String>)change.ipc$dispatch("96381",new Object[]{this});
        }
        return fragmentKeys;
    }


    public void onActivityResumed(Activity activity) {
       IpChange change = $ipChange;
       if(AndroidInstantRuntime.support(change,"96397")){
           change.ipc$dispatch("96397",new Object[]{this,activity});
           return;
       }

        try {
            // Checked first so the class-name lookup and frame callback are avoided outside the
            // main process, without a page url, without a valid login session or with prediction
            // switched off.
            if (!needPredict()) {
                return;
            }

            // Matching uses getSimpleName(), so the package is ignored and same-named classes in
            // different packages both match.
            String clsName = activity.getClass().getSimpleName();
            // TBMainActivity and Welcome never trigger prediction even when listed in
            // activityKeys.
            if(TextUtils.equals(clsName,"TBMainActivity")) return;
            if(TextUtils.equals(clsName,"Welcome")) return;
            resumePredict(activityKeys,clsName);
        }catch (Throwable t) {
            TLog.loge(TAG,"onActivityResumed(): resumePredict error",t);
        }

    }




    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"96410")){
            change.ipc$dispatch("96410",new Object[]{this,fm,fragment});
            return;
        }
        try {
            if (!needPredict()) {
                return;
            }
            // Unlike the activity path no names are excluded here, and fm is not used.
            String clsName = fragment.getClass().getSimpleName();
            resumePredict(fragmentKeys,clsName);
        }catch (Throwable t) {
            TLog.loge(TAG,"onActivityResumed(): resumePredict error",t);
        }
    }



    /**
     * Only when name is non-empty and contained in keys does it post a frame callback; the
     * prediction runs later from onSmoothChecked, not during the resume call.
     */
    protected void resumePredict(List<String> keys,String name) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"96427")){
            change.ipc$dispatch("96427",new Object[]{this,keys,name});
            return;
        }
        //应该检测是否在一次性的动画时候调用比较好
        if(!TextUtils.isEmpty(name) && keys.contains(name)) {
            // Below JELLY_BEAN, where Choreographer does not exist, nothing is scheduled and no
            // prediction happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                TScheduleFrameCallback callback = new TScheduleFrameCallback();
                callback.setSmoothListener(new TScheduleFrameCallback.SmoothListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSmoothChecked() {
                        IpChange change = $ipChange;
                        if(AndroidInstantRuntime.support(change,"96461")){
                            change.ipc$dispatch("96461",new Object[]{this});
                            return;
                        }
                        // startPredictNextPage checks the monitor and needPredict again, since
                        // conditions can change between the resume and this callback.
                        startPredictNextPage();
                    }
                });
                // Choreographer.getInstance() belongs to the calling thread's looper, so this must
                // run on a thread with a Looper, normally the main thread.
                Choreographer.getInstance().postFrameCallback(callback);
            }
        }
    }




    public void reloadPredict() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"96420")){
            change.ipc$dispatch("96420",new Object[]{this});
            return;
        }
        // A reload already marked in progress makes this call a no-op.
        if(isReloading) {
            return;
        }
        //应该检测是否在一次性的java动画时候比较好
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TScheduleFrameCallback callback = new TScheduleFrameCallback();
            callback.setSmoothListener(new TScheduleFrameCallback.SmoothListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSmoothChecked() {
                    IpChange change = $ipChange;
                    if(AndroidInstantRuntime.support(change,"96301")){
                        change.ipc$dispatch("96301",new Object[]{this});
                        return;
                    }
                    try {
                        // A null or empty list ends the callback at once, and finally still clears
                        // isReloading.
                        List<String> list = TScheduleStatus.getChangeFlags();
                        if(list == null || list.isEmpty()) return;
                        for(String flag: list) {
                            boolean result = TSchedule.preload("idle", flag);
                            if(result) {
                                // Successful preloads are reported under reload_result; failures
                                // use the code TS_RELOAD_EMPTY.
                                TSUmbrellaUtils.commitSuccessStability("downgrade", flag,
                                        "1", "TSchedule", "reload_result",null);
                            }else {
                                TSUmbrellaUtils.commitFailureStability("downgrade", flag,
                                        "1", "TSchedule", "reload_result",null,"TS_RELOAD_EMPTY","");
                            }
                            // Each flag is finished whether its preload succeeded or failed.
                            TScheduleStatus.finishChange(flag);
                        }
                    }catch (Throwable t) {
                        // 忽略重载异常
                    }finally {
                        // Runs after success, an early return or a swallowed throw, so this reload
                        // never leaves isReloading set.
                        isReloading = false;
                    }
                }
            });
            Choreographer.getInstance().postFrameCallback(callback);
        }
    }




    /**
     * 调用智能预测模型，对预测出的每个key以"idle"触发预加载
     */
    public void startPredictNextPage() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"96435")){
            change.ipc$dispatch("96435",new Object[]{this});
            return;
        }
        // Both gates are checked here because this runs from a frame callback some time after
        // resume and is also public.
        if(!TScheduleMonitor.getInstance().isTaskCanPerform()) {
            return;
        }
        if(!needPredict()) {
            return;
        }
        // The model is given an empty argument map.
        HashMap args = new HashMap();
        DAI.runCompute("cml_cc_smart_bundle_worker", args, new
                DAICallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Object... keyList) {
                        IpChange change = $ipChange;
                        if(AndroidInstantRuntime.support(change,"96345")){
                            change.ipc$dispatch("96345",new Object[]{this,keyList});
                            return;
                        }
                        try {
                            // Only the first callback argument is read, and it must be a HashMap
                            // holding "result", otherwise the prediction is logged as empty. An
                            // empty keyList throws on index 0 and is handled by the catch below as
                            // TS_PREDICT_EXCEPTION.
                            if(keyList[0] instanceof HashMap && ((HashMap)keyList[0]).containsKey("result")) {
                                Object value = ((HashMap)keyList[0]).get("result");
                                if(value != null && value instanceof JSONArray) {
                                    JSONArray jsonArray = (JSONArray)value;
                                    for(Object vv:jsonArray) {
                                        // Each entry is expected as [key, ratio], e.g. ["cart",
                                        // 0.82]; non-array entries are skipped, and the ratio is
                                        // only logged, never used to filter or order preloads.
                                        if(!(vv instanceof JSONArray)) continue;
                                        // A non-String key fails this cast and a missing ratio
                                        // fails get(1); either one aborts all remaining entries
                                        // through the catch.
                                        String key = (String)((JSONArray) vv).get(0);

                                        TLog.loge(TAG,"predict success. key="+key+", ratio="+ new BigDecimal(((JSONArray) vv).get(1).toString()).toString());

                                        //适用预测的key
                                        boolean success = TSchedule.preload("idle", key);
                                        // Each key's outcome is reported under predict_result; a
                                        // false preload uses the code TS_PREDICT_EMPTY.
                                        if(success) {
                                            TSUmbrellaUtils.commitSuccessStability("downgrade", key,
                                                    "1", "TSchedule", "predict_result",null);
                                        }else {
                                            TSUmbrellaUtils.commitFailureStability("downgrade", key,
                                                    "1", "TSchedule", "predict_result",null,"TS_PREDICT_EMPTY","");
                                        }

                                    }

                                }else {
                                    TLog.loge(TAG,"predict empty.");
                                }
                            }else {
                                TLog.loge(TAG,"predict empty.");
                            }

                        }catch (Throwable t) {
                            TLog.loge(TAG,"process predict data error",t);
                            // One exception stops all later entries and is reported once under the
                            // key parseError with the exception message.
                            TSUmbrellaUtils.commitFailureStability("downgrade", "parseError",
                                    "1", "TSchedule", "predict_result",null,"TS_PREDICT_EXCEPTION",t.getMessage());
                        }


                    }

                    @Override
                    public void onError(DAIError error) {
                        IpChange change = $ipChange;
                        if(AndroidInstantRuntime.support(change,"96338")){
                            change.ipc$dispatch("96338",new Object[]{this,error});
                            return;
                        }
                        // errorInfo stays empty for a null error, so the log and the metric still
                        // get a string.
                        String errorInfo = "";
                        if(error != null) {
                            errorInfo = error.toString();
                        }

                        TLog.loge(TAG,"predict error."+errorInfo);
                        TSUmbrellaUtils.commitFailureStability("downgrade", "callbackError",
                                "1", "TSchedule", "predict_result",null,"TS_PREDICT_ERROR",errorInfo);
                    }
                }
        );
    }


    protected boolean needPredict() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"96390")){
            return (Boolean)change.ipc$dispatch("96390",new Object[]{this});
        }
        // Checks run in order and the first failing one returns false: main process, then
        // non-empty page url, then valid login session, then the switch center's predict flag.
        if(!TScheduleUtils.isMainProcess(TScheduleInitialize.getContext())) {
            return false;
        }
        //页面url为空时不预测
        if(TScheduleStatusService.isPageUrlEmpty()) {
            return false;
        }
        //用户未登录
        if(!Login.checkSessionValid()) {
            return false;
        }
        //后台大开关
        return TScheduleSwitchCenter.isPredictEnable(TScheduleInitialize.getContext());
    }

}
