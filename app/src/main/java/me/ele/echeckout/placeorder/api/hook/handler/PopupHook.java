/*
 * Supplies the factory used to build popups and decides whether opening a popup is intercepted.
 * The defaults use DefaultPopupFactory and return false for every popup. The class is abstract
 * even though it declares no abstract method, so a subclass is needed even to keep both defaults.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.PopupFactory;
import me.ele.echeckout.ultronage.biz.ultronpopup.DefaultPopupFactory;

public abstract class PopupHook {

    private static transient IpChange $ipChange;

    @NonNull
    public PopupFactory getPopupGenerator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32339")) {
            return (PopupFactory) change.ipc$dispatch("32339", new Object[]{this});
        }
        // A new DefaultPopupFactory is created on every call, so two calls never return the same
        // instance.
        return new DefaultPopupFactory();
    }

    public boolean onInterceptOpenPopup(EventHost eventHost,
                                        View popupView,
                                        String type,
                                        BaseModel2 model,
                                        JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32343")) {
            return (Boolean) change.ipc$dispatch("32343", new Object[]{this, eventHost, popupView, type, model, data});
        }
        // The default answer is false for every type, model and data; a dispatched result is
        // unboxed from Boolean on return.
        return false;
    }
}
