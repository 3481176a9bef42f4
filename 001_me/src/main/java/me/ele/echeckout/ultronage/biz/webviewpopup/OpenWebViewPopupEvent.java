/*
 * Handles the event named by EVENT_NAME by reading a url from the event fields and showing it in
 * an EccWebViewPopupDialog through DialogDisplayer. Url, host and context are checked in that
 * order. The first check that fails logs a warning and returns, so a dialog appears only for a
 * non-empty url with an Activity context.
 */
package me.ele.echeckout.ultronage.biz.webviewpopup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.DialogDisplayer;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;

public class OpenWebViewPopupEvent extends UltronEventHandler {

    public final static String EVENT_NAME = "openWebViewPopup";

    public OpenWebViewPopupEvent(@NonNull UltronPageHost alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventCenter.EventHost contextProvider, View resourceView, String eventName, BaseModel2 BaseModel2, JSONObject fields) {

        String url = JsonUtils2.getString(fields, "url");

        logI("invoke url=" + url + " contextProvider=" + contextProvider);

        // An empty or absent url stops here, before the host is even checked for null.
        if (TextUtils.isEmpty(url)) {
            logW_r("onEvent error url is empty");
            return;
        }

        if (contextProvider == null) {
            logW_r("onEvent error contextProvider is null");
            return;
        }

        // The dialog is built from this context, so a non-Activity context such as an application
        // context is turned away first.
        if (!(contextProvider.getContext7() instanceof Activity)) {
            logW_r("onEvent error context is not activity, context=" + contextProvider.getContext7());
            return;
        }

        DialogDisplayer.showDialog(new EccWebViewPopupDialog(contextProvider.getContext7(), url));
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
