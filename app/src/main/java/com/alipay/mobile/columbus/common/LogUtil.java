/*
 * Sends log messages to AppLogger or android.util.Log under the "[Questionnaire]" prefix, and
 * mirrors each one to the optional CustomLogUtil held by ColumbusService. Behavior reports are
 * filled from the AppDataProvider, the survey config and the top activity, then sent through the
 * QuestionnaireSdkFacade proxy from RpcResolver.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.util.Log;

import com.alipay.antuxsys.mobilerpc.QuestionnaireSdkFacade;
import com.alipay.antuxsys.mobilerpc.request.sdk.ReportSdkBehaviorRequestPB;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.config.ConfigService;
import com.alipay.mobile.columbus.util.CustomLogUtil;

import me.ele.base.log.AppLogger;

/**
 * 日志工具类
 *
 */
public class LogUtil {
    public static final String TAG = "[Questionnaire]";

    public static void info(String tag,String message){
        AppLogger.info(TAG+tag,message);
        // The custom logger is optional; when it is null, only the platform log receives the
        // message.
        CustomLogUtil logUtil = ColumbusService.getInstance().getCustomLogUtil();
        if(logUtil != null){
            logUtil.info(TAG+tag,message);
        }

    }

    public static void warn(String tag, Throwable e){
        Log.w(TAG+tag, e);
        CustomLogUtil logUtil = ColumbusService.getInstance().getCustomLogUtil();
        if(logUtil != null){
            logUtil.warn(TAG+tag, e);
        }

    }

    public static void warn(String tag, String message){
        AppLogger.warn(TAG+tag, message);
        CustomLogUtil logUtil = ColumbusService.getInstance().getCustomLogUtil();
        if(logUtil != null){
            logUtil.warn(TAG+tag, message);
        }

    }

    public static void warn(String tag, String message, Throwable e){
        Log.w(TAG+tag, message, e);
        CustomLogUtil logUtil = ColumbusService.getInstance().getCustomLogUtil();
        if(logUtil != null){
            logUtil.warn(TAG+tag, message,e);
        }

    }

    /**
     * 上报用户行为记录
     * @param userCase  用户行为记录
     * @param uuid  问卷调查id
     */
    public static void logBehavor(final String userCase, String typeCode, final String uuid){

        // The five-argument overload only sends the RPC report; only this three-argument path also
        // passes the behavior to the custom logger.
        logBehavor(userCase, typeCode, uuid, null, null);

        CustomLogUtil logUtil = ColumbusService.getInstance().getCustomLogUtil();
        if(logUtil != null){
            logUtil.logBehavor(userCase, typeCode, uuid);
        }
    }

    public static void logBehavor(final String userCase, String typeCode, final String uuid, String bizId, String subBizId){
        // All report fields, including the top activity, are read when the Runnable runs rather
        // than when logBehavor is called.
        ConcurrentResolver.execute(0, new Runnable() {
            @Override
            public void run() {
                try {
                    AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
                    ReportSdkBehaviorRequestPB reportPB = new ReportSdkBehaviorRequestPB();
                    reportPB.sdkVersion = "1.0.1";
                    // A missing data provider leaves appVersion, deviceId and userId as empty
                    // strings instead of failing.
                    reportPB.appVersion = appDataProvider ==null?"":appDataProvider.getProductVersion();

                    reportPB.deviceId = appDataProvider ==null?"":appDataProvider.getUtdid();
                    reportPB.platform = "android";
                    reportPB.userId = appDataProvider == null ? "" : appDataProvider.getCurrentUserId();
                    reportPB.uuid = uuid;
                    // The collection uuid is looked up from the survey uuid through ConfigService.
                    reportPB.collectionUuid = ConfigService.getInstance().getCollectionUuid(uuid);
                    Activity activity = CommonResolver.getTopActivity();
                    reportPB.pageId = activity != null ? activity.getClass().getName() : "";
                    reportPB.behavior = userCase;

                    // The inner resolver can return null; the resulting NullPointerException is
                    // caught below.
                    RpcResolver.getRpcProxy(QuestionnaireSdkFacade.class).reportSdkBehavior(reportPB);
                } catch (Exception e) {
                    warn(TAG,e);
                }
            }
        });
    }
}
