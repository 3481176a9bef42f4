/*
 * Supplies the update event for a general popup, bound to one component captured at construction.
 * Each event reports that component's key as its target and "generalPopupUpdate" as its name,
 * whatever arguments the event carries.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.biz.event.GeneralUpdateEvent;

/**
 * @description 通用弹层引发组件更新事件
 */
public class GeneralPopupUpdateEvent extends GeneralUpdateEvent {

    static {
        ReportUtil.addClassCallTime(-907093639);
    }
    private static transient /* synthetic */ IpChange $ipChange;


    public static final String UPDATE_EVENT_NAME = "generalPopupUpdate";

    /**
     * May be null; getComponentKey then yields a null key.
     */
    protected final IDMComponent component;

    public GeneralPopupUpdateEvent(@NonNull UltronPageHost pageHost, IDMComponent component) {
        super(pageHost);
        this.component = component;
    }

    @Override
    protected String getComponentKey(EventCenter.EventHost eventHost, View view, String s, me.ele.component.magex2.model.BaseModel baseModel, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        // The event's view, string, model and JSON play no part in the result; the key is read
        // from the stored component each time, so it follows any change to that component's key.
        return AndroidInstantRuntime.support(ipChange,"22936")?(String)ipChange.ipc$dispatch("22936",new Object[]{this,eventHost,view,s,baseModel,jsonObject}):component != null ? component.getKey() : null;
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        // Returns the fixed name unless the ipChange dispatch is active for this id.
        return AndroidInstantRuntime.support(ipChange,"22954")?(String)ipChange.ipc$dispatch("22954",new Object[]{this}):UPDATE_EVENT_NAME;
    }
}
