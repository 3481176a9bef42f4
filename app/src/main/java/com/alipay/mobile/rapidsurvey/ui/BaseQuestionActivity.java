/*
 * Base detail screen for a rapid survey. On creation it reads the question id and caller process
 * name from the launching intent and takes the pending result callback from the helper. Subclasses
 * call callback(code) to report a result, sent over IPC when the caller is another process or
 * delivered directly otherwise.
 */
package com.alipay.mobile.rapidsurvey.ui;

import android.os.Bundle;
import android.os.Message;

import com.alipay.mobile.columbus.common.AdapterActivity;
import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 快速问卷-详情页父类
 *
 */
public abstract class BaseQuestionActivity  extends AdapterActivity {

    protected String mCallProcessName;
    protected String mQuestionId;
    protected RapidSurveyCallback mCallback;

    /**
     * When true, onDestroy resets the shared IPC messenger; subclasses can set it false to leave
     * it in place.
     */
    protected boolean mIsClearMessenger = true;

    static {
        ReportUtil.addClassCallTime(314288114);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mQuestionId = getIntent().getStringExtra("questionId");
        mCallProcessName = getIntent().getStringExtra("processName");
        mCallback = RapidSurveyHelper.getQuestionCallback();
        // The stored callback is taken once: it is cleared in the helper right after being read.
        RapidSurveyHelper.updateQuestionCallback(null);

        LogUtil.info("[questionnaire]", "onCreate, CallProcessName:" + mCallProcessName);
    }

    protected void callback(int code) {
        // A missing processName extra leaves mCallProcessName null, so equals fails and the IPC
        // branch is taken.
        if (!ProcessResolver.getMainProcessName().equals(mCallProcessName)) {
            LogUtil.info("[questionnaire]", "需要回调给子进程结果:" + mCallProcessName);
            Bundle data = new Bundle();
            data.putString("questionId", mQuestionId);
            data.putInt("code", code);

            Message message = Message.obtain();
            message.setData(data);
            // Replies through the shared messenger, which onDestroy resets to null when
            // mIsClearMessenger is true.
            IpcResolver.reply(IpcResolver.getMessenger(), "Questionnaire", message);
        } else if (mCallback != null) {
            LogUtil.info("[questionnaire]", "在当前进程回调结果:" + mCallback);
            RapidSurveyResult rapidSurveyResult = new RapidSurveyResult(mQuestionId);
            rapidSurveyResult.code = code;
            mCallback.onResult(rapidSurveyResult);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsClearMessenger) {
            IpcResolver.updateMessenger(null);
        }
    }
}
