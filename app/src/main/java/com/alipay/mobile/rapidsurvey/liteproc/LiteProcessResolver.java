/*
 * Lite-process implementation of the questionnaire resolver: it keeps no state of its own and
 * forwards config reads, local-info reads, exclusivity checks, saves and requests to the main
 * process through an IpcResolver proxy of QuestionnaireRemoteApi. Each IPC call is wrapped in a
 * catch of Throwable that logs a warning and falls back to an empty string or false, so callers
 * never see IPC failures. A static initializer registers a message callback when the class is
 * first initialized. That callback turns main-process messages carrying questionId and code into a
 * RapidSurveyResult for the callback held by RapidSurveyHelper.
 */
package com.alipay.mobile.rapidsurvey.liteproc;

import android.os.Bundle;
import android.os.Message;

import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.alipay.mobile.rapidsurvey.api.QuestionnaireRemoteApi;

import java.lang.reflect.Method;

/**
 * 轻量进程的实现类
 */
public class LiteProcessResolver implements QuestionProcessResolver {

    public static final String TAG = "[Questionnaire]LiteProcessResolver";

    @Override
    public void onInit() {
        LogUtil.info(TAG, "onInit in lite process");
        //通过反射调用调试工具在轻量进程中的初始化方法，不存在时忽略
        try {
            // Reflection keeps the debug tool optional: if its class or method is absent, the
            // Throwable is swallowed and initialization carries on silently.
            Class clz = Class.forName("com.alipay.android.phone.devtool.woodpecker.question.QuestionnaireMultiProcess");
            Method initInLiteProcess = clz.getDeclaredMethod("initInLiteProcess");
            initInLiteProcess.setAccessible(true);
            // The Class object is passed as the receiver; for a static method Java ignores the
            // receiver, so no instance is needed.
            initInLiteProcess.invoke(clz);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onNewInstance() {
        LogUtil.info(TAG, "onNewInstance in lite process");
    }

    @Override
    public String getConfig(String key) {
        try {
            String content = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getConfig(key);
            LogUtil.info(TAG, "从主进程获取开关，key：" + key + "，content：" + content);
            return content;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取开关异常", t);
        }
        // The empty string is returned only when the IPC call throws, which callers cannot tell
        // apart from an empty config value.
        return "";
    }

    @Override
    public void saveLocalInfo(String json) {
        //子进程不单独存储文件信息
        LogUtil.info(TAG, "子进程不单独存储文件信息");
    }

    @Override
    public String getLocalInfo() {
        try {
            String content = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getLocalInfo();
            return content;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取本地数据异常", t);
        }
        // Local info lives only in the main process, which is why saveLocalInfo does nothing here
        // and reads always go over IPC.
        return "";
    }

    @Override
    public boolean exclusiveCheck(String bizCode) {
        try {
            boolean exclusive = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).exclusiveCheck(bizCode);
            LogUtil.info(TAG, "从主进程检查疲劳度控制结果:" + exclusive);
            return exclusive;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程检查疲劳度控制异常", t);
        }
        // When the IPC call throws, false is returned, the same value as a negative answer from
        // the main process.
        return false;
    }

    @Override
    public void save(String bizCode, int traceId) {
        try {
            // A failed save is only logged; nothing is retried or reported to the caller.
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).save(bizCode, traceId);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程存储数据异常", t);
        }
    }

    /**
     * 请求主进程执行操作
     *
     * @param bizCode key
     * @param traceId 操作
     */
    public static void request(String bizCode, int traceId) {
        try {
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).request(bizCode, traceId);
            LogUtil.info(TAG, "请求主进程操作，key：" + bizCode + "，action：" + traceId);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "请求主进程操作异常", t);
        }
    }

    /**
     * nps问卷专用的请求管控接口
     *
     * @param bizCode key
     * @param traceId 操作
     */
    public static void npsRequest(String appId, String appName, String bizCode, int traceId) {
        try {
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).npsRequest(appId, appName, bizCode, traceId);
            LogUtil.info(TAG, "nps问卷，请求主进程操作，key：" + bizCode + "，action：" + traceId + "，appId = " + appId + "，appName = " + appName);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "nps问卷，请求主进程操作异常", t);
        }
    }

    /**
     * 获取主进程所有问卷配置
     */
    public static String getLiteProcessQuestionConfigs() {
        try {
            String content = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getLiteProcessQuestionConfigs();
            // If the main process replies with null, length() throws, and the catch below turns
            // that into an empty string as well.
            LogUtil.info(TAG, "从主进程获取所有问卷配置ok，数据大小:" + content.length());
            return content;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取所有问卷配置异常", t);
        }
        return "";
    }

    static {
        // Running in a static block ties registration to class initialization rather than to
        // onInit, so messages can be received once the class has been touched.
        IpcResolver.setIpcMsgCallback(new IpcResolver.IpcMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                // A message without a Bundle is dropped; a missing "code" key reads as 0 and a
                // missing "questionId" as null.
                if (data != null) {
                    String questionId = data.getString("questionId");
                    int code = data.getInt("code");
                    LogUtil.info(TAG, "IpcMsgClient收到主进程消息, questionId:" + questionId + ", code:" + code);
                    RapidSurveyCallback questionCallback = RapidSurveyHelper.getQuestionCallback();
                    // With no callback registered, the message is logged and then discarded.
                    if (questionCallback != null) {
                        LogUtil.info(TAG, ProcessResolver.getProcessName() + "子进程回调快速问卷调查结果");
                        RapidSurveyResult result = new RapidSurveyResult(questionId);
                        result.code = code;
                        questionCallback.onResult(result);
                    }
                }
            }
        });
    }
}
