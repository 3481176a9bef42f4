/*
 * Handles the "scrollToComponent" event. It reads a target component key from the event's JSON
 * payload and asks the page presenter to scroll to that component. It does nothing when the key is
 * missing or empty.
 */
package me.ele.echeckout.ultronage.biz.scroll;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class ScrollToComponentHandler extends AlscBaseEventHandler {

    private static transient /* synthetic */ IpChange $ipChange;

    public ScrollToComponentHandler(@NonNull CheckoutPage presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        // When a replacement implementation is registered for this method, the whole call is
        // forwarded to it with all arguments and the local body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "17775")) {
            ipChange.ipc$dispatch("17775", new Object[]{this, eventHost, view, s, baseModel2, jsonObject});
        } else {
            // The payload must be non-null here. A missing "targetComponentKey" yields null, which
            // the emptiness test below filters out just like an empty string.
            String targetKey = jsonObject.getString("targetComponentKey");
            if (!TextUtils.isEmpty(targetKey)) {
                getAlscUltronPresenter().scrollToComponent(targetKey);
            }
        }
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17766") ? (String) ipChange.ipc$dispatch("17766", new Object[]{this}) : "scrollToComponent";
    }

}
