/*
 * Subscribes to the framework's brought-to-foreground and user-leave-hint actions and turns them
 * into onForeground and onBackground hooks for subclasses. start and stop add and remove this task
 * from the shared BehaviorEngine. The constructor builds the filter that getEventFilter exposes.
 * onEvent routes each matching action to its hook.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FgBgTask implements BehaviorTask {
    private static transient IpChange $ipChange;
    private static final String TAG = "[Questionnaire]FgBgTask";
    /**
     * Holds the actions this task listens for; subclasses can add more to it.
     */
    protected EventFilter mEventFilter = new EventFilter();

    static {
        ReportUtil.addClassCallTime(1371154853);
        ReportUtil.addClassCallTime(-1517020891);
    }

    public FgBgTask() {
        // These two strings must match the ones compared in onEvent; an action added here without
        // a branch there is received but ignored.
        this.mEventFilter.addEvent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
        this.mEventFilter.addEvent("com.alipay.mobile.framework.USERLEAVEHINT");
    }

    @Override // com.alipay.mobile.rapidsurvey.behavior.BehaviorTask
    public EventFilter getEventFilter() {
        return AndroidInstantRuntime.support($ipChange, "171751") ? (EventFilter) $ipChange.ipc$dispatch("171751", new Object[]{this}) : this.mEventFilter;
    }

    @Override // com.alipay.mobile.rapidsurvey.behavior.BehaviorTask
    public boolean onEvent(BehaviorEvent behaviorEvent) {
        if (AndroidInstantRuntime.support($ipChange, "171771")) {
            return ((Boolean) $ipChange.ipc$dispatch("171771", new Object[]{this, behaviorEvent})).booleanValue();
        }
        // Comparing from the constant side lets a null action fall through without an exception;
        // actions other than the two handled here are ignored.
        if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到压后台事件:" + behaviorEvent);
            onBackground();
        } else if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到回前台事件:" + behaviorEvent);
            onForeground();
        }
        // Returns false for every action, handled or not.
        return false;
    }

    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "171801")) {
            $ipChange.ipc$dispatch("171801", new Object[]{this});
        } else {
            BehaviorEngine.getInstance().addTask(this);
        }
    }

    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "171810")) {
            $ipChange.ipc$dispatch("171810", new Object[]{this});
        } else {
            BehaviorEngine.getInstance().removeTask(this);
        }
    }

    /**
     * Both hooks do nothing here; CountdownTask overrides them to pause and resume its timer.
     */
    protected void onBackground() {
        if (AndroidInstantRuntime.support($ipChange, "171762")) {
            $ipChange.ipc$dispatch("171762", new Object[]{this});
        }
    }

    protected void onForeground() {
        if (AndroidInstantRuntime.support($ipChange, "171792")) {
            $ipChange.ipc$dispatch("171792", new Object[]{this});
        }
    }
}
