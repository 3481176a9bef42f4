/*
 * Handles the survey engine's process-specific hooks for the main process. Config lookup,
 * local-info storage and exclusivity checks go straight to DataResolver, and saving is routed
 * through the Questionnaire singleton. onInit and onNewInstance only log. Every method first
 * checks $ipChange: if a replacement is registered for that method's id, the call is forwarded
 * with this and the arguments, and the local body is skipped.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MainProcessResolver implements QuestionProcessResolver {
    private static transient IpChange $ipChange;
    public static final String TAG = "[Questionnaire]MainProcessResolver";

    static {
        ReportUtil.addClassCallTime(-1102521790);
        ReportUtil.addClassCallTime(-1787943317);
    }

    @Override
    public void onInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171896")) {
            ipChange.ipc$dispatch("171896", new Object[]{this});
            return;
        }
        LogUtil.info(TAG, "onInit in main process");
    }

    @Override
    public void onNewInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171902")) {
            ipChange.ipc$dispatch("171902", new Object[]{this});
            return;
        }
        LogUtil.info(TAG, "onNewInstance in main process");
    }

    @Override
    public String getConfig(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171882")) {
            return (String) ipChange.ipc$dispatch("171882", new Object[]{this, key});
        }
        // Returns whatever DataResolver yields for the key; no default or caching is applied here.
        return DataResolver.getConfig(key);
    }

    @Override
    public String getLocalInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171892")) {
            return (String) ipChange.ipc$dispatch("171892", new Object[]{this});
        }
        return DataResolver.getLocalInfo();
    }

    @Override
    public void saveLocalInfo(String localInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171916")) {
            ipChange.ipc$dispatch("171916", new Object[]{this, localInfo});
            return;
        }
        DataResolver.saveLocalInfo(localInfo);
    }

    @Override
    public boolean exclusiveCheck(String questionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171873")) {
            return ((Boolean) ipChange.ipc$dispatch("171873", new Object[]{this, questionId})).booleanValue();
        }
        // Question.available calls this through Questionnaire.sQuestionProcessResolver once its
        // own url, operation and impression checks pass.
        return DataResolver.exclusiveCheck(questionId);
    }

    @Override
    public void save(String questionId, int action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171909")) {
            ipChange.ipc$dispatch("171909", new Object[]{this, questionId, Integer.valueOf(action)});
            return;
        }
        // The action code (1 impression, 2 answer, 3 close, as passed by Question) is not used.
        // The Question is looked up by id in the singleton and handed to its save, so the counters
        // already changed on that object are what gets saved.
        Questionnaire.getInstance().save(Questionnaire.getInstance().getQuestion(questionId));
    }
}
