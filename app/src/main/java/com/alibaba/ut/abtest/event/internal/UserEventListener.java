/*
 * On a login-user event, the decision service re-syncs experiments; when the current API method is
 * Push, the push service also re-syncs experiments and the whitelist.
 */
package com.alibaba.ut.abtest.event.internal;

import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.event.Event;
import com.alibaba.ut.abtest.event.EventListener;
import com.alibaba.ut.abtest.event.LoginUser;
import com.alibaba.ut.abtest.internal.ABContext;

/**
 * 用户事件监听实现
 * 
 */
public class UserEventListener implements EventListener<LoginUser> {


    @Override
    public void onEvent(Event<LoginUser> event) {

        // Runs for every API method and before any push sync.
        ABContext.getInstance().getDecisionService().syncExperiments(true, "user");

        // Push mode needs both push-side syncs.
        if (ABContext.getInstance().getCurrentApiMethod() == UTABMethod.Push) {
            ABContext.getInstance().getPushService().syncExperiments(true, "user");
            ABContext.getInstance().getPushService().syncWhitelist(true);
        }

    }

}
