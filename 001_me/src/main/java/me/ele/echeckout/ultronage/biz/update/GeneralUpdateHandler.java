/*
 * Handles the "generalUpdate" event by passing the event's JSON payload to the presenter's
 * write-backer for one component. The target key comes from the payload's "componentKey" field
 * when that field is present and non-empty. Otherwise getComponentKey derives the key from the
 * event, by default from the component attached to the event's model. A null payload is ignored
 * entirely.
 */
package me.ele.echeckout.ultronage.biz.update;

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
import me.ele.echeckout.util.JsonUtils2;

/**
 * 统一的通用组件刷新事件
 */
public class GeneralUpdateHandler extends AlscBaseEventHandler {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String GENERAL_UPDATE_EVENT = "generalUpdate";

    public GeneralUpdateHandler(@NonNull CheckoutPage presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 model, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17787")) {
            ipChange.ipc$dispatch("17787", new Object[]{this, eventHost, view, s, model, jsonObject});
            return;
        }
        // When the payload is null the handler ends silently, and nothing is logged or written
        // back.
        if (jsonObject != null) {
            String componentKey = JsonUtils2.getString(jsonObject, "componentKey");
            if (TextUtils.isEmpty(componentKey)) {
                // Subclasses can override getComponentKey to pick the fallback from any of the
                // event arguments.
                componentKey = getComponentKey(eventHost, view, s, model, jsonObject);
            }
            logI_r("onEvent update componentKey is " + componentKey);
            // The key may still be null here if neither the payload nor the model supplies one; it
            // is passed on as is.
            getAlscUltronPresenter().getWritebacker().generalUpdate(componentKey, jsonObject);
        }
    }

    protected String getComponentKey(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17769")) {
            return (String) ipChange.ipc$dispatch("17769", new Object[]{this, eventHost, view, s, baseModel2, jsonObject});
        }
        // Returns null, rather than failing, when the model or its component is absent.
        return (baseModel2 == null || baseModel2.component == null) ? null : baseModel2.component.getKey();
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17781") ? (String) ipChange.ipc$dispatch("17781", new Object[]{this}) : "generalUpdate";
    }

}
