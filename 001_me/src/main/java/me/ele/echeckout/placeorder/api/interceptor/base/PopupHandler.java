/*
 * Lets a subclass supply the dialog generator and take over popup opening. The defaults create a
 * DefaultDialogGenerator and intercept nothing.
 */
package me.ele.echeckout.placeorder.api.interceptor.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.DialogGenerator;
import me.ele.echeckout.ultronage.biz.ultronpopup.DefaultDialogGenerator;

public abstract class PopupHandler {

    /**
     * Builds a new DefaultDialogGenerator on every call rather than caching one.
     */
    @NonNull
    public DialogGenerator getPopupGenerator() {
        return new DefaultDialogGenerator();
    }

    public boolean onInterceptOpenPopup(
            EventDispatcher2.EventHost host,
            View view,
            String name,
            BaseModel2 parent,
            JSONObject eventFields) {
        return false;
    }
}
