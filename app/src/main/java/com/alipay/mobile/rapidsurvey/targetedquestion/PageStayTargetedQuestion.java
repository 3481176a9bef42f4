/*
 * Targeted question for page stay. createTask builds its task through PageStayTask.newTask with
 * this question and the activity, ignoring the page key. parseInfo adds a stay value on top of the
 * inherited parsing.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageStayTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 精准运营-页面停留
 */
public class PageStayTargetedQuestion extends TargetedQuestion {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2083724088);
    }

    public PageStayTargetedQuestion(String questionId, int productId) {
        super(questionId, productId);
    }

    @Override // com.alipay.mobile.rapidsurvey.question.Question
    protected AbstractPageTask createTask(String viewKey, Activity activity) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "172159") ? (AbstractPageTask) ipChange.ipc$dispatch("172159", new Object[]{this, viewKey, activity}) : PageStayTask.newTask(activity, this);
    }

    @Override // com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion
    public void parseInfo(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172166")) {
            ipChange.ipc$dispatch("172166", new Object[]{this, object});
            return;
        }
        // The base fields are parsed first; the stay value is read only when the object is
        // non-null.
        super.parseInfo(object);
        if (object != null) {
            // optInt gives 0 when "stayhome" is missing or cannot be read as an int, so stayHome
            // becomes 0; a value of 5 is stored as 5000.
            this.stayHome = object.optInt("stayhome") * 1000;
        }
    }
}
