/*
 * Handles the popupSelectServiceGuarantee event by recording a checkbox state from the popup into
 * its component. onEvent requires an event host with a host context and takes the current popup id
 * as the component key. When the data holds isChecked, it writes that value as phoneSelectState 1
 * or 0 and then calls adjust on the key. Unlike the payment handler, it does not clear popups and
 * has no catch block.
 */
package me.ele.ebatchorder.biz.servicepopup;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

public class PopupSelectServiceGuaranteeEventHandler extends UltronEventHandler {

    private static transient IpChange $ipChange;

    public static final String LOG_TAG = "PopupSelectServiceGuaranteeEventHandler";

    public static final String EVENT_NAME = "popupSelectServiceGuarantee";

    private static final String CHECKED_KEY = "isChecked";

    static {
        ReportUtil.addClassCallTime(148559306);
    }


    public PopupSelectServiceGuaranteeEventHandler(@NonNull UltronPageHost host) {
        super(host);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View view, String eventType, BaseModel2 baseModel, JSONObject data) {
        // When the runtime reports a replacement for this method, the call goes to it and the body
        // is skipped; getEventName starts with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "13181")) {
            $ipChange.ipc$dispatch("13181", new Object[]{this, eventHost, view, eventType, baseModel, data});
            return;
        }
        LogUtils2.d2(LOG_TAG, "onEvent data=" + JsonUtils2.toJsonString(data));
        // A missing host or host context ends handling with a tracked log before any write.
        if (eventHost == null || eventHost.getHostContext() == null) {
            LogUtils2.errorTracked(LOG_TAG, "onEvent error null pointer contextProvider=" + eventHost);
            return;
        }
        String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
        // Data without isChecked leaves the component untouched, and nothing is logged in that
        // case.
        if (data != null && data.containsKey(CHECKED_KEY)) {
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {
                static {
                    ReportUtil.addClassCallTime(1031573463);
                }

                {
                    // The boolean is stored as an int flag: true writes 1, false writes 0.
                    put("phoneSelectState", data.getBoolean(CHECKED_KEY) ? 1 : 0);
                }
            });
            // adjust runs only when a write-back was made.
            getAlscUltronPresenter().getWritebacker().adjust(componentKey);
        }
    }

    @Override
    protected String getEventName() {
        if (AndroidInstantRuntime.support($ipChange, "13174")) {
            return (String) $ipChange.ipc$dispatch("13174", new Object[]{this});
        }
        return EVENT_NAME;
    }
}
