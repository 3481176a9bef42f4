/*
 * Handles the "openWebViewPopup" event by reading url, title and heightScale from the event fields
 * and opening an EccWebViewPopupDialog. The request is dropped with a warning when the URL is
 * empty, the host is null or the host's context is not an Activity. getEventName returns the name
 * this handler is bound to.
 */
package me.ele.echeckout.ultronage.biz.webviewpopup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.DialogDisplayer;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class OpenWebViewPopupHandler extends AlscTradeEventHandler {

    public static final String EVENT_NAME = "openWebViewPopup";
    public static final String LOG_TAG = "OpenWebViewPopupEventHandler";

    public OpenWebViewPopupHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }


    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject fields) {
        String url = JsonUtils2.getString(fields, "url");
        String title = JsonUtils2.getString(fields, "title");
        if (TextUtils.isEmpty(title)){
            // An empty or missing title is replaced by a fixed default title.
            title = "包装费说明";
        }
        // heightScale defaults to 0.7, so without the field the popup takes 70% of the screen
        // height.
        final float heightScale = JsonUtils2.getFloat(fields, "heightScale", 0.7f);
        // The request is logged before validation, so rejected requests are logged too.
        WmLogger.log(LOG_TAG, "invoke url=" + url + " contextProvider=" + host + " heightScale=" + heightScale + " title=" + title);
        if (TextUtils.isEmpty(url)) {
            logW_r("onEvent error url is empty");
            return;
        }

        if (host == null) {
            logW_r("onEvent error contextProvider is null");
            return;
        }
        // The dialog needs an Activity context to be shown, so other contexts are rejected.
        if (!(host.getContext() instanceof Activity)) {
            logW_r("onEvent error context is not activity, context=" + host.getContext());
            return;
        }

        EccWebViewPopupDialog popupDialog = new EccWebViewPopupDialog(host.getContext(), url, heightScale);
        // The title is set after construction because the dialog looks up its title view in the
        // constructor.
        popupDialog.setTitleText(title);
        DialogDisplayer.showDialog(popupDialog);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
