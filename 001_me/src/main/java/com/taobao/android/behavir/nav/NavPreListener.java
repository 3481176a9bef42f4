/*
 * Navigation preprocessor that turns each outgoing navigation intent into a "pv" BHREvent. The
 * event's scene is the intent's data URL and its action name is the target component class. It is
 * tagged as a pageSwitch and dispatched to BHRDecisionEngine.
 */
package com.taobao.android.behavir.nav;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.nav.Nav;
import com.taobao.tao.log.TLog;

public class NavPreListener implements Nav.NavPreprocessor {
    private static final String NAME = "NavPreListener";

    public static NavPreListener newInstance() {
        return new NavPreListener();
    }

    private NavPreListener() {
    }

    @Override
    public boolean beforeNavTo(Intent intent) {
        try {
            String url = intent.getDataString();

            BHREvent bhrEvent = new BHREvent();
            bhrEvent.scene = url;
            bhrEvent.actionType = "pv";
            // Intents without an explicit component get the literal string "null" rather than a
            // null name.
            bhrEvent.actionName = intent.getComponent() == null ? "null" : intent.getComponent().getClassName();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("br_eventType",
                    "pageSwitch");
            bhrEvent.bizArgKVMapObject = jsonObject;
            BHRDecisionEngine.getInstance().dispatchInternalEvent(bhrEvent);

        } catch (Throwable e) {
            TLog.loge(NAME, "error.", e);
            ExceptionUtils.catchException(NAME, e);
        }
        // Always returns true, even after an exception is logged and reported, so event dispatch
        // never blocks navigation.
        return true;
    }
}
