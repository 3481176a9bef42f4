/*
 * Handles the openMarkDown event for the checkout page. getEventName() gives the event this
 * presenter answers, and onEvent() reads the url field from the event's JSON payload and opens it
 * in a bottom-sheet web dialog. A missing or empty url makes the event a no-op.
 */
package me.ele.newretail.submit.wv;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;

import org.jetbrains.annotations.NotNull;

public class OpenMarkDownPresenter extends BaseUltronPresenter {
    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "openMarkDown";
    public static final String URL_KEY = "url";

    public OpenMarkDownPresenter(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9871")) {
            return (String) ipChange.ipc$dispatch("9871", new Object[]{this});
        }
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String str, BaseModel2 baseModel2, JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9877")) {
            ipChange.ipc$dispatch("9877", new Object[]{this, eventHost, view, str, baseModel2, jSONObject});
        } else {
            String string = JsonUtils2.getString(jSONObject, "url");
            if (!TextUtils.isEmpty(string)) {
                new EccWVDialogLauncher(eventHost.getContext(), string).showDialog();
            }
        }
    }
}
