/*
 * Parses a behavior rule from JSON and checks whether a recorded event matches it. fromJson maps
 * the behaviorType to a fixed action and a value: the four spm-based types take spmId, while
 * openPage takes either an activity name for a view page or a url for an h5 page. An unknown type,
 * a missing page or any other page type yields null. match then compares the event's action, its
 * type string and its value, using prefix matching for nebula actions.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import com.alipay.mobile.columbus.common.LogUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 用户行为事件类
 * 包括behaviorType和具体的行为描述
 */
public class Behavior {
    /**
     * When this is set and supports a method's id, that method hands the call to it and returns
     * its result without running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "[Questionnaire]" + Behavior.class.getSimpleName();
    public BehaviorType behaviorType; // 行为类型
    public String action; // action 和behaviorEvent.action 一致
    public String value;// click/nonClick/exposure/pageMonitor时为spmId；openPage时为url或activity名称

    static {
        ReportUtil.addClassCallTime(-1877987456);
    }

    public Behavior() {
        this.behaviorType = BehaviorType.unknown;
        this.action = "";
        this.value = "";
    }

    public static Behavior fromJson(JSONObject behaviorJson) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172036")) {
            return (Behavior) change.ipc$dispatch("172036", new Object[]{behaviorJson});
        }
        if (behaviorJson == null) {
            return null;
        }
        String behaviorType = behaviorJson.optString("behaviorType");
        BehaviorType type = BehaviorType.fromString(behaviorType);
        // An unrecognised or absent type gives null instead of a rule.
        if (type == BehaviorType.unknown) {
            return null;
        }
        Behavior behavior = new Behavior();
        behavior.behaviorType = type;
        // A missing spmId leaves value empty; a known type that is neither these four nor openPage
        // keeps the constructor's empty action and value.
        if (type == BehaviorType.click || type == BehaviorType.nonClick || type == BehaviorType.exposure || type == BehaviorType.pageMonitor) {
            behavior.action = "behavior.spm";
            behavior.value = behaviorJson.optString("spmId", "");
        } else if (type == BehaviorType.openPage) {
            JSONObject page = behaviorJson.optJSONObject("page");
            if (page == null) {
                return null;
            }
            String pageType = page.optString("type");
            if ("view".equals(pageType)) {
                behavior.action = "android.app.Activity.onCreate(Bundle savedInstanceState)";
                behavior.value = page.optString("android", "");
            } else if ("h5".equals(pageType)) {
                behavior.action = "com.alipay.mobile.nebula.openUrl";
                behavior.value = page.optString("url", "");
            } else {
                return null;
            }
        }
        return behavior;
    }

    public boolean match(BehaviorEvent behaviorEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172039")) {
            return ((Boolean) change.ipc$dispatch("172039", new Object[]{this, behaviorEvent})).booleanValue();
        }
        String behaviorType = behaviorEvent.extObject.toString();
        // "clicked" in any case becomes "click" so it equals the click type's name; every other
        // type string must match exactly, case included.
        if (behaviorType.equalsIgnoreCase("clicked")) {
            behaviorType = "click";
        }
        LogUtil.info(TAG, "目标行为:" + toString() + ", 输入行为:" + behaviorEvent + "behaviorType:" + behaviorType);
        if (!this.action.equals(behaviorEvent.action)) {
            return false;
        }
        if (!this.behaviorType.toString().equals(behaviorType)) {
            return false;
        }
        // Nebula urls only need the rule value as a prefix, so the rule pages/home matches the
        // event pages/home?id=3, and an empty rule value matches any url.
        if (this.action.startsWith("com.alipay.mobile.nebula.")) {
            return behaviorEvent.value.startsWith(this.value);
        }
        return this.value.equals(behaviorEvent.value);

    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172044")) {
            return (String) change.ipc$dispatch("172044", new Object[]{this});
        }
        // The action is left out of this text.
        return "[behaviorType: " + this.behaviorType + ", value: " + this.value + "]";
    }
}
