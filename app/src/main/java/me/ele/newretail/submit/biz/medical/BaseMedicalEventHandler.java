/*
 * A shared base for the medical order-page handlers. It holds a configurable event name, which
 * subclasses set in their constructors and getEventName returns. Its own onEvent only stores the
 * component key. The subclasses shown override onEvent without calling it, so for them
 * getComponentKey stays null.
 */
package me.ele.newretail.submit.biz.medical;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;

import org.jetbrains.annotations.NotNull;

public class BaseMedicalEventHandler extends BaseUltronPresenter {

    private static final String TAG = "RetailBaseMedicalEventHandler";

    public static final String MAPPING_DATA = "mappingData";

    /**
     * Stays null until setEventName is called, so it must be set during construction before events
     * are dispatched.
     */
    private String eventName;

    private String componentKey;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public BaseMedicalEventHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject extraData) {
        componentKey = model.idmComponent.getKey();
    }

    @Override
    protected String getEventName() {
        return eventName;
    }

    public String getComponentKey() {
        return componentKey;
    }
}
