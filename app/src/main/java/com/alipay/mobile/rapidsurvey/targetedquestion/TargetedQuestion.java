/*
 * Holds one targeted questionnaire's configuration and per-user action state, and decides whether
 * it may be shown. parseInfo reads the subtitle and cooldown settings, and getActionJson and
 * parseAction save and restore lastCdVersion and userCloseCount. The version check in parseInfo
 * only compares against the saved version if parseAction has already run. invite hands the work to
 * a fresh TargetedInviter.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageExposureTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精准运营问卷实体
 */

public class TargetedQuestion extends PageQuestion {

    private static final String TAG = "[Questionnaire]TargetedQuestion";

    // 冷却版本
    public int cdVersion;

    /*行为属性*/
    // 上一次精准运营问卷的冷却版本
    protected int lastCdVersion = 0;
    // 用户关闭此问卷的总次数
    protected int userCloseCount;

    /*外观属性*/
    // 副标题
    protected String subTitle;
    // 冷却周期内最大关闭次数
    public int cdCount;

    public TargetedQuestion(String appId, int tipPosition) {
        super(appId, tipPosition);
    }

    @Override
    protected AbstractPageTask createTask(String tag, Activity activity) {
        return new PageExposureTask(this, activity);
    }

    @Override
    public void parseInfo(JSONObject jsonInfo) {
        super.parseInfo(jsonInfo);
        if (null != jsonInfo) {
            subTitle = jsonInfo.optString("subTitle");
            // When the keys are missing, cdVersion defaults to 1 and cdCount to 5.
            cdVersion = jsonInfo.optInt("cdVersion", 1);
            cdCount = jsonInfo.optInt("cdCount", 5);

            // Example: if the saved lastCdVersion is 2 and userCloseCount is 3, a config with
            // cdVersion 3 resets the count to 0. A config with cdVersion 2 keeps the count at 3.
            if (cdVersion > lastCdVersion) {// 版本升级需要清零
                LogUtil.info(TAG, "cdVersion升级，操作次数清零");
                userCloseCount = 0;
            }
            // This is stored even when the config version is lower, so a downgrade lowers the
            // baseline without resetting anything.
            lastCdVersion = cdVersion;
        }
    }

    @Override
    public JSONObject getActionJson() throws JSONException {
        JSONObject baseJson = super.getActionJson();
        baseJson.put("lastCdVersion", lastCdVersion);
        baseJson.put("userCloseCount", userCloseCount);
        return baseJson;
    }

    @Override
    public void parseAction(JSONObject jsonAction) {
        super.parseAction(jsonAction);
        if (null != jsonAction) {
            // optInt returns 0 for missing keys, so a fresh record has version 0 and the first
            // parseInfo, using the default version 1, resets the close count.
            lastCdVersion = jsonAction.optInt("lastCdVersion");
            userCloseCount = jsonAction.optInt("userCloseCount");
        }
    }

    @Override
    public boolean available() {
        if (isDebuggable()) {// 开发模式问卷一直可用
            LogUtil.info(TAG, "开发模式，问卷无脑可用");
            return true;
        }
        // Example: with cdCount 5, a userCloseCount of 4 still passes this check and 5 fails it;
        // an empty url also blocks the question.
        return checkCoolingCycle() && !TextUtils.isEmpty(url) && userCloseCount < cdCount;
    }

    @Override
    public void invite(Activity homeActivity, RapidSurveyCallback callback) {
        // A new inviter is made for each invitation, so mTargetedInfo is never shared between
        // invitations.
        new TargetedInviter().tryRequestQuestion(this, homeActivity, null, callback);
    }

    @Override
    public void onImpresion() {
        // Each showing raises the counter, records the invite time and saves process state 1 for
        // this question id.
        impresions++;
        lastInviteDate = System.currentTimeMillis();
        LogUtil.info(TAG, "问卷[" + questionId + "]展示次数:" + impresions);
        Questionnaire.sQuestionProcessResolver.save(questionId, 1);
    }

    @Override
    public void onAnswer() {
        // Only logs here; unlike onImpresion, it changes no counters and saves no state.
        LogUtil.info(TAG, "精准运营问卷[" + questionId + "]打开");
    }

}
