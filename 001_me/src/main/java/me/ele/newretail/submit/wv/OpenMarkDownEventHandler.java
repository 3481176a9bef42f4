/*
 * Handles the "openMarkDown" event on the place-order page. When the event's parameters carry a
 * non-empty "url" value, it opens that url in a web-view dialog tied to the host's context;
 * otherwise it does nothing.
 */
package me.ele.newretail.submit.wv;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.util.JsonUtils2;

import org.jetbrains.annotations.NotNull;

public class OpenMarkDownEventHandler extends BasePlaceOrderPresenter {
    /**
     * When AndroidInstantRuntime.support reports that this hook handles a method's key, that
     * method passes its arguments to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String EVENT_NAME = "openMarkDown";
    public static final String URL_KEY = "url";

    static {
        ReportUtil.addClassCallTime(-139233541);
    }

    public OpenMarkDownEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi) {
        super(placeOrderApi);
    }

    @Override
    protected String getEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16404")) {
            return (String) change.ipc$dispatch("16404", new Object[]{this});
        }
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View itemView, String eventName, BaseModel2 model, JSONObject param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16410")) {
            change.ipc$dispatch("16410", new Object[]{this, eventHost, itemView, eventName, model, param});
            return;
        }
        // An absent or empty url returns before anything is created, so no dialog appears.
        String url = JsonUtils2.getString(param, URL_KEY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A new launcher is built for each event, so every event that carries a url opens its own
        // dialog.
        EccWVDialogLauncher launcher = new EccWVDialogLauncher(eventHost.getHostContext(), url);
        launcher.show();
    }

}
