package com.alibaba.ut.abtest.internal;

import android.content.Context;

import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.internal.bucketing.DecisionService;
import com.alibaba.ut.abtest.push.PushService;

/**
 * What the A/B test module runs with: the app context, how experiments arrive and the services
 * that fetch them. Set once when the module starts.
 */
public class ABContext {

    private static final ABContext INSTANCE = new ABContext();

    private volatile Context context;
    private volatile UTABMethod currentApiMethod = UTABMethod.Pull;
    private volatile DecisionService decisionService;
    private volatile PushService pushService;

    public static ABContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public UTABMethod getCurrentApiMethod() {
        return currentApiMethod;
    }

    public void setCurrentApiMethod(UTABMethod method) {
        this.currentApiMethod = method;
    }

    public DecisionService getDecisionService() {
        return decisionService;
    }

    public void setDecisionService(DecisionService decisionService) {
        this.decisionService = decisionService;
    }

    public PushService getPushService() {
        return pushService;
    }

    public void setPushService(PushService pushService) {
        this.pushService = pushService;
    }
}
