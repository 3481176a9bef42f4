/*
 * Holds one survey question's display settings, parsed from an info JSON, and its per-user action
 * state (impressions, operation count, last invite time), which round-trips through parseAction
 * and getActionJson. available decides whether the question may be shown, and invite hands it to
 * CommonInviter. onImpresion, onAnswer and onClose update the counters and the exclusivity fields
 * on the Questionnaire singleton, then ask Questionnaire.sQuestionProcessResolver to save with
 * action codes 1, 2 and 3.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Question implements Serializable {
    private static transient IpChange $ipChange;
    public static final String BOTTOM_BAR = "bottom_bar";
    public static final int BOTTOM_WITHOUT_BAR = 21;
    public static final int BOTTOM_WITH_BAR = 20;
    public static final int MAX_DISPLAY_TIME = 60;
    public static final int MIN_DISPLAY_TIME = 10;
    public static final String NO_BOTTOM_BAR = "no_bottom_bar";
    public static final String NO_TITLE_BAR = "no_title_bar";
    public static final String TAG = "[Questionnaire]Question";
    public static final String TITLE_BAR = "title_bar";
    public static final int TOP_WITHOUT_BAR = 11;
    public static final int TOP_WITH_BAR = 10;
    /**
     * A value of 1 makes checkBlackList consult the blacklist resolver. A value of 0 skips the
     * resolver.
     */
    public int blackListExemption;
    public String containerType;
    public String debug;
    /**
     * Milliseconds. The value -1 means unset; parseInfo only replaces it when display_time is
     * within MIN_DISPLAY_TIME..MAX_DISPLAY_TIME seconds.
     */
    public long displayTime;
    public int impresions;
    public String inviteStyle;
    public long lastInviteDate;
    public String mainBtnText;
    public int operation;
    public int priority;
    public String questionId;
    public String subTitle;
    /**
     * Holds one of TOP_WITH_BAR, TOP_WITHOUT_BAR, BOTTOM_WITH_BAR or BOTTOM_WITHOUT_BAR.
     */
    public int tipPosition;
    public String title;
    public String triggerReason;
    public int type;
    public String url;

    static {
        ReportUtil.addClassCallTime(-378554880);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * These defaults hold until parseInfo runs. parseInfo then always sets blackListExemption, and
     * sets containerType to "" when the key is absent, not "default".
     */
    public Question() {
        this.displayTime = -1;
        this.impresions = 0;
        this.operation = 0;
        this.priority = 0;
        this.triggerReason = null;
        this.tipPosition = BOTTOM_WITH_BAR;
        this.blackListExemption = 1;
        this.containerType = "default";
    }

    public Question(String questionId, int type) {
        this();
        this.questionId = questionId;
        this.type = type;
    }

    /**
     * A null object leaves the fields as they are. Missing keys read as 0 through optInt and
     * optLong, so partial JSON resets those counters to zero.
     */
    public void parseAction(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171918")) {
            ipChange.ipc$dispatch("171918", new Object[]{this, jsonObject});
        } else if (jsonObject != null) {
            this.impresions = jsonObject.optInt("impressions");
            this.operation = jsonObject.optInt("operation");
            this.lastInviteDate = jsonObject.optLong("lastInviteDate");
        }
    }

    public void parseInfo(JSONObject jsonObject) {
        boolean notExempt = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171924")) {
            ipChange.ipc$dispatch("171924", new Object[]{this, jsonObject});
        } else if (jsonObject != null) {
            this.title = jsonObject.optString("title");
            this.subTitle = jsonObject.optString("subTitle");
            this.inviteStyle = jsonObject.optString("inviteStyle", "gray_layer");
            this.url = jsonObject.optString("url");
            this.debug = jsonObject.optString("debug");
            this.mainBtnText = jsonObject.optString("mainBtnText");
            // An empty or missing mainBtnText falls back to the "desc" key.
            if (TextUtils.isEmpty(this.mainBtnText)) {
                this.mainBtnText = jsonObject.optString("desc");
            }
            // For example, display_time 30 gives 30000 ms. A value of 5, 90 or an absent key (-1)
            // keeps the previous displayTime. The multiplication cannot overflow within 10..60.
            int optInt = jsonObject.optInt("display_time", -1);
            if (optInt >= 10 && optInt <= 60) {
                this.displayTime = (long) (optInt * 1000);
            }
            // If the key is absent, tipPosition keeps its current value. "title_bar" maps to 10,
            // "no_title_bar" to 11 and "bottom_bar" to 20. Any other string, including "", maps to
            // 21.
            if (jsonObject.has("tipPosition")) {
                try {
                    String position = jsonObject.optString("tipPosition", BOTTOM_BAR);
                    if (TITLE_BAR.equals(position)) {
                        this.tipPosition = 10;
                    } else if (NO_TITLE_BAR.equals(position)) {
                        this.tipPosition = TOP_WITHOUT_BAR;
                    } else if (BOTTOM_BAR.equals(position)) {
                        this.tipPosition = BOTTOM_WITH_BAR;
                    } else {
                        this.tipPosition = BOTTOM_WITHOUT_BAR;
                    }
                } catch (Exception e) {
                    this.tipPosition = BOTTOM_WITH_BAR;
                }
            }
            // Only "yes" in any letter case gives 0. A missing key or any other value gives 1, so
            // the blacklist stays checked.
            if (!"yes".equalsIgnoreCase(jsonObject.optString("blacklistExemption"))) {
                notExempt = true;
            }
            this.blackListExemption = notExempt ? 1 : 0;
            this.containerType = jsonObject.optString("containerType", "");
        }
    }

    /**
     * The keys match those read by parseAction, so the output can be parsed back into a Question.
     */
    public JSONObject getActionJson() throws JSONException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171879")) {
            return (JSONObject) ipChange.ipc$dispatch("171879", new Object[]{this});
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("impressions", this.impresions);
        jsonObject.put("operation", this.operation);
        jsonObject.put("lastInviteDate", this.lastInviteDate);
        return jsonObject;
    }

    public boolean isDebuggable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171891")) {
            return ((Boolean) ipChange.ipc$dispatch("171891", new Object[]{this})).booleanValue();
        }
        // Only the string "true", ignoring case, enables debug mode. Null or any other value
        // returns false.
        return "true".equalsIgnoreCase(this.debug);
    }

    public boolean available() {
        boolean usable = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171863")) {
            return ((Boolean) ipChange.ipc$dispatch("171863", new Object[]{this})).booleanValue();
        } else if (isDebuggable()) {
            LogUtil.info(TAG, "开发模式，问卷无脑可用");
            return true;
        } else {
            // The question is unusable if the url is empty, if it was ever answered or closed
            // (operation > 0), or if it reached the singleton's impression cap. For example, with
            // a cap of 3 and impresions at 3, it returns false.
            if (TextUtils.isEmpty(this.url) || this.operation > 0 || this.impresions >= Questionnaire.getInstance().impressions) {
                usable = false;
            }
            if (!usable) {
                return false;
            }
            // Requires Questionnaire.sQuestionProcessResolver to be set; the final decision comes
            // from the resolver.
            return Questionnaire.sQuestionProcessResolver.exclusiveCheck(this.questionId);
        }
    }

    public void invite(Activity activity, RapidSurveyCallback rapidSurveyCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171885")) {
            ipChange.ipc$dispatch("171885", new Object[]{this, activity, rapidSurveyCallback});
        } else {
            // A new inviter is created on each call, and null is passed as its third argument.
            new CommonInviter().tryRequestQuestion(this, activity, null, rapidSurveyCallback);
        }
    }

    public void onImpresion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171911")) {
            ipChange.ipc$dispatch("171911", new Object[]{this});
            return;
        }
        // The counter is incremented before the check below, so the first impression makes it 1.
        this.impresions++;
        this.lastInviteDate = System.currentTimeMillis();
        LogUtil.info(TAG, "问卷[" + this.questionId + "]展示次数:" + this.impresions);
        Questionnaire questionnaire = Questionnaire.getInstance();
        // Only the first impression opens the exclusive period on the singleton. Later impressions
        // update only this question's lastInviteDate.
        if (this.impresions == 1) {
            questionnaire.lastInviteIndex = this.questionId;
            questionnaire.lastInviteDate = this.lastInviteDate;
            LogUtil.info(TAG, "问卷[" + this.questionId + "]建立独占期，日期:" + new Date().toString());
        }
        Questionnaire.sQuestionProcessResolver.save(this.questionId, 1);
    }

    public void onAnswer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171899")) {
            ipChange.ipc$dispatch("171899", new Object[]{this});
            return;
        }
        // Raising operation above 0 makes available return false from then on. The singleton
        // records the answer and clears the invite exclusivity fields.
        this.operation++;
        Questionnaire questionnaire = Questionnaire.getInstance();
        questionnaire.lastAnswerIndex = this.questionId;
        questionnaire.lastAnswerDate = System.currentTimeMillis();
        questionnaire.lastInviteIndex = null;
        questionnaire.lastInviteDate = 0L;
        LogUtil.info(TAG, "问卷[" + this.questionId + "]已被回答，日期:" + new Date().toString());
        Questionnaire.sQuestionProcessResolver.save(this.questionId, 2);
    }

    public void onClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171904")) {
            ipChange.ipc$dispatch("171904", new Object[]{this});
            return;
        }
        // Like onAnswer, this disables the question through operation. Unlike onAnswer, it leaves
        // the singleton's lastInviteIndex and lastInviteDate unchanged.
        this.operation++;
        LogUtil.info(TAG, "问卷[" + this.questionId + "]被关闭，问卷失效");
        Questionnaire.sQuestionProcessResolver.save(this.questionId, 3);
    }

    public boolean checkBlackList(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171872")) {
            return ((Boolean) ipChange.ipc$dispatch("171872", new Object[]{this, activity})).booleanValue();
        }
        BlackListResolver blackListResolver = Questionnaire.getInstance().getBlackListResolver();
        // When blackListExemption is 0, the resolver is not consulted and true is returned.
        if (this.blackListExemption == 1) {
            LogUtil.info(TAG, "仅校验黑名单配置");
            return blackListResolver.check(activity);
        }
        return true;
    }
}
