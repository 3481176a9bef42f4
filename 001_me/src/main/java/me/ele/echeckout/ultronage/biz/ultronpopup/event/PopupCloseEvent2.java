/*
 * Handles the "popupClose" event by closing the current popup through the page's presenter. It
 * reads nothing from the event, so any event routed here closes whatever popup the popup presenter
 * holds.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;

public class PopupCloseEvent2 extends UltronEventHandler {

    static {
        ReportUtil.addClassCallTime(2118616344);
    }
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * Name this handler answers to, as returned by getEventName.
     */
    public static final String CLOSE_EVENT_NAME = "popupClose";

    public PopupCloseEvent2(@NonNull UltronPageHost pageHost) {
        super(pageHost);
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        // The constant is returned unless the ipChange dispatch is active for this id.
        return AndroidInstantRuntime.support(ipChange,"22924")?(String)ipChange.ipc$dispatch("22924",new Object[]{this}):CLOSE_EVENT_NAME;
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View view, String s, me.ele.component.magex2.model.BaseModel baseModel, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        // When the dispatch handles the call it returns here, and the popup is not closed by this
        // method.
        if(AndroidInstantRuntime.support(ipChange,"22946")){ipChange.ipc$dispatch("22946",new Object[]{this,eventHost,view,s,baseModel,jsonObject});return;}
        //关闭弹层
        getAlscUltronPresenter().getPopupPresenter().close();
    }
}
