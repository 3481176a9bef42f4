/*
 * Turns a "showToast" event into an on-screen message: onEvent reads the text under the "content"
 * key of the event fields and shows it as a short toast, and getEventName reports this handler's
 * event name.
 */
package me.ele.echeckout.ultronage.biz.toast;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.naivetoast.NaiveToast;

/**
 * 客户端事件，通知客户端显示Toast
 */
public class ShowToastEventHandler extends UltronEventHandler {

    public static final String EVENT_NAME = "showToast";
    private static final String TAG = "ShowToastEventHandler";
    private static final String CONTENT_KEY = "content";



    public ShowToastEventHandler(@NonNull UltronPageHost pageHost) {
        super(pageHost);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View view, String type, BaseModel2 baseModel2, JSONObject fields) {
        // Only the fields object is read here; the view, type and model arguments go unused.
        String content = JsonUtils2.getString(fields, CONTENT_KEY);
        // When content is empty, no toast is shown and a warning is logged instead.
        if (StringUtils2.isNotEmpty(content)) {
            // The toast uses the application context from BaseApplication, not the passed view.
            NaiveToast.makeText(BaseApplication.get(), content, Toast.LENGTH_SHORT).show();
        } else {
            logW_r("onEvent error content is empty");
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

}
