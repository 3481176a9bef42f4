/*
 * Handles the "showToast" event by reading the "content" string from the event parameters and
 * showing it as a toast against the application context. Empty or missing content shows nothing
 * and only logs a warning.
 */
package me.ele.echeckout.ultronage.biz.toast;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.naivetoast.NaiveToast;

public class ShowToastHandler extends AlscTradeEventHandler {

    public static final String EVENT_NAME = "showToast";
    private static final String TAG = "ShowToastEventHandler";
    private static final String KEY_CONTENT = "content";

    public ShowToastHandler(@NonNull CheckoutPage page) {
        super(page);
    }

    @Override
    protected void onEvent(
            EventDispatcher2.EventHost eventHost,
            View view,
            String eventName,
            BaseModel2 model,
            JSONObject eventParam) {
        String content = JsonUtils2.getString(eventParam, KEY_CONTENT);
        if (StringUtils.isNotEmpty(content)) {
            NaiveToast.makeText(BaseApplication.get(), content, 0).show();
        } else {
            logW_r("onEvent error content is empty");
        }
    }

    @Override
    protected String getEventName() {
        // Returns the same value as the public EVENT_NAME constant, so code that refers to the
        // constant names the event this handler reports.
        return EVENT_NAME;
    }
}
