/*
 * Entry point of the survey feature. getInstance loads a ColumbusServiceImpl subclass by name and
 * falls back to this base class, whose survey, SPM and login methods do nothing. The host app must
 * call attatchContext first: it stores the Application and reads the manifest meta-data that init,
 * DeviceInfo and RpcResolver rely on. init then runs an optional pre-init Runnable, the onInit
 * hook and an optional post-init Runnable, each named by a meta-data class name. The provider,
 * filter, UI resolver and custom logger are plain fields that other classes set and read.
 */
package com.alipay.mobile.columbus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.columbus.util.CustomLogUtil;
import com.alipay.mobile.columbus.util.ReflectUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;

import java.util.Map;

import me.ele.base.log.AppLogger;

/**
 * 用户体验评估基本服务
 *
 */
public class ColumbusService {

    private static final String TAG             = "ColumbusService";

    private static volatile ColumbusService sInstance;

    /**
     * Meta-data keys whose string values name the Runnable classes run before and after onInit.
     */
    private static final String PRE_INIT_TASK_NAME = "com.alipay.mobile.columbus.preInit",
            POST_INIT_TASK_NAME = "com.alipay.mobile.columbus.postInit";
    /**
     * application
     */
    protected Application     mApplication;

    protected Bundle          appMetaData;

    /**
     * app数据提供者
     */
    protected AppDataProvider mAppDataProvider;

    protected InviteFilter    mInviteFilter;

    protected UIConfigResolver mUiConfigResolver;

    protected CustomLogUtil mCustomLogUtil;

    /**
     * 初始化、获取
     */
    public static ColumbusService getInstance() {
        // Double-checked locking on the class; the volatile field publishes the instance to other
        // threads.
        if (sInstance == null) {
            synchronized (ColumbusService.class) {
                if (sInstance == null) {
                    sInstance = (ColumbusService) ReflectUtil.newInstance("com.alipay.mobile.columbus.service.ColumbusServiceImpl");
                }
                // Reached inside the lock only when reflection yielded nothing. The base no-op
                // service is used instead, and the warning is logged once.
                if (sInstance == null) {
                    AppLogger.warn(TAG, "there is no ColumbusServiceImpl !!!");
                    sInstance = new ColumbusService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Empty in the base class; a subclass may handle behavior tasks here.
     */
    public void addBehaviorTask(BehaviorTask task){

    }

    public void removeBehaviorTask(BehaviorTask task){

    }

    /**
     * 注入context，并读取应用的meta-data。
     * @param application    application
     */
    public void attatchContext(Application application) {
        mApplication = application;
        try {
            // GET_META_DATA is needed for metaData to be filled. On failure appMetaData stays
            // null, and getMetaDataString then returns "".
            appMetaData = mApplication.getPackageManager()
                .getApplicationInfo(mApplication.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * 获取程序上下文
     */
    public Application getApplicationContext() {
        return mApplication;
    }

    /**
     * 获取manifest中定义的meta-data字符串参数
     */
    public String getMetaDataString(String key) {
        // Returns "" only when no meta-data was read; a key missing from an existing Bundle gives
        // null.
        return appMetaData != null ? appMetaData.getString(key) : "";
    }

    /**
     * 设置app数据提供者
     * @param dataProvider    app数据提供者
     */
    public void setAppDataProvider(AppDataProvider dataProvider) {
        mAppDataProvider = dataProvider;
    }

    /**
     * 获取app数据提供者
     * @return    app数据提供者
     */
    public AppDataProvider getAppDataProvider() {
        return mAppDataProvider;
    }

    public Context getContext(){
        return mApplication;
    }

    public void init(){
        // Runs on the caller's thread in a fixed order: pre-init task, onInit, post-init task.
        // Each task is skipped when reflection returns null for its meta-data class name.
        Runnable preInit = (Runnable)ReflectUtil.newInstance(getMetaDataString(PRE_INIT_TASK_NAME));
        if(preInit != null) preInit.run();
        onInit();
        Runnable postInit = (Runnable)ReflectUtil.newInstance(getMetaDataString(POST_INIT_TASK_NAME));
        if(postInit != null) postInit.run();
    }

    /**
     * Hook for subclasses, called between the two tasks.
     */
    public void onInit(){}

    /**
     * 设置邀请过滤器
     * @param inviteFilter    邀请过滤器
     */
    public void setInviteFilter(InviteFilter inviteFilter) {
        mInviteFilter = inviteFilter;
    }

    /**
     * 获取邀请过滤器
     * @return    邀请过滤器
     */
    public InviteFilter getInviteFilter() {
        return mInviteFilter;
    }
    /**
     * 获取界面设置解析器
     */
    public UIConfigResolver getUiConfigResolver() {
        return mUiConfigResolver;
    }

    public void setUiConfigResolver(UIConfigResolver uiConfigResolver) {
        this.mUiConfigResolver = uiConfigResolver;
    }

    public void setCustomLogUtil(CustomLogUtil customLogUtil) {
        this.mCustomLogUtil = customLogUtil;
    }

    public CustomLogUtil getCustomLogUtil() {
        return mCustomLogUtil;
    }

    /**
     * 开启spm监听
     */
    public void startSPMMonitor(){}

    /**
     * 关闭spm监听
     */
    public void stopSPMMonitor(){}

    /**
     * 默认登录相关处理
     * @param userId
     * @param isAutoLogin 是否自动登录
     */
    public void afterLogin(String userId, boolean isAutoLogin){}

    public void requestQuestion(String behaviorContext, Activity activity, RapidSurveyCallback callback){
        // Delegates with no extra context, so a subclass only needs to override the four-argument
        // form.
        requestQuestion(behaviorContext, activity, null, callback);
    }

    /**
     * @param behaviorContext 行为描述
     * @param activity  上下文页面
     * @param extraContext 额外一些上下文参数
     * @param callback  回调
     */
    public void requestQuestion(String behaviorContext, Activity activity,
                                Map<String, String> extraContext, RapidSurveyCallback callback){}

    /**
     * 请求判定问卷
     * @param behavorContext  行为描述
     * @param activity  上下文页面
     * @param extraContext 额外一些上下文参数
     * @param callback 回调
     */
    public void requestQuestionForJudge(String behavorContext, Activity activity,
            Map<String, String> extraContext, RapidSurveyCallback callback){}

    public void registerColumbusEventListener(ColumbusPostEventListener eventListener){}

    public void unRegisterColumbusEventListener(ColumbusPostEventListener eventListener){}
}
