/*
 * Supplies the adjust action for a general popup, bound to the one component given at
 * construction. It ignores the event arguments and reports that component's key as the target and
 * "generalPopupAdjust" as the event name.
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
import me.ele.echeckout.ultronage.biz.adjust.GeneralAdjustAction;

/**
 * @description 通用弹层引发组件更新事件
 */
public class GeneralPopupAdjustEvent extends GeneralAdjustAction {

    static {
        // Runs once when the class loads and registers it with ReportUtil.
        ReportUtil.addClassCallTime(217177919);
    }
    private static transient /* synthetic */ IpChange $ipChange;


    public static final String ADJUST_EVENT_NAME = "generalPopupAdjust";

    /**
     * 所属组件的数据
     */
    protected final IDMComponent component;

    public GeneralPopupAdjustEvent(@NonNull UltronPageHost pageHost, IDMComponent component) {
        super(pageHost);
        this.component = component;
    }

    @Override
    protected String getComponentKey(EventCenter.EventHost eventHost, View view, String s, me.ele.component.magex2.model.BaseModel baseModel, JSONObject jsonObject) {
        // When AndroidInstantRuntime.support accepts this id, the call goes to
        // ipChange.ipc$dispatch and that result is returned instead of the local logic.
        IpChange ipChange = $ipChange;
        // The key comes from the captured component alone, not from the view, string, model or
        // JSON passed in, so every event from this instance targets the same component; with a
        // null component the key is null.
        return AndroidInstantRuntime.support(ipChange,"22928")?(String)ipChange.ipc$dispatch("22928",new Object[]{this,eventHost,view,s,baseModel,jsonObject}):component != null ? component.getKey() : null;
    }

    @Override
    protected String getAdjustEventName() {
        IpChange ipChange = $ipChange;
        // Always the constant, unless the dispatch above takes over.
        return AndroidInstantRuntime.support(ipChange,"22945")?(String)ipChange.ipc$dispatch("22945",new Object[]{this}):ADJUST_EVENT_NAME;
    }
}
