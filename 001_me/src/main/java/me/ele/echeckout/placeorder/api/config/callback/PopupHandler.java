/*
 * Base class for a hook that supplies the popup dialog factory and can veto opening a popup.
 * Subclasses override only what they need; the defaults use the stock factory and never intercept.
 */
package me.ele.echeckout.placeorder.api.config.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.PopupDialogFactory;
import me.ele.echeckout.ultronage.biz.ultronpopup.DefaultPopupDialogFactory;

public abstract class PopupHandler {

    @NonNull
    public PopupDialogFactory getPopupGenerator() {
        // Creates a new default factory on every call; override to supply a different one.
        return new DefaultPopupDialogFactory();
    }

    /**
     * 拦截open 弹窗事件
     *
     * @return true->拦截, false->不拦截
     */
    public boolean onInterceptOpenPopup(EventCenter.EventHost host, View view, String event, BaseModel2 model, JSONObject arg) {
        // Default lets every open-popup event through.
        return false;
    }

}
