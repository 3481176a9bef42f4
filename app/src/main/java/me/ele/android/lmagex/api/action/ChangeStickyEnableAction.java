/*
 * Turns stickiness on or off for the card given by the cardModel extra, reading the flag from the
 * payload's enable field.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.card.tabcard.LMagexTabView;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;

public class ChangeStickyEnableAction extends AsyncHandler<Object> {
    private static final String actionName = "changeStickyEnable";

    @Override
    protected void doInvoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return;
        }
        // With no card model, or a model not yet bound to a card, the call ends without touching
        // any view.
        CardModel cardModel = (CardModel) extras.get("cardModel");
        if (cardModel != null && cardModel.getBindCard() != null) {
            JSONObject object = (JSONObject) data;
            // getBooleanValue yields false when enable is absent, so a payload without it disables
            // stickiness.
            boolean enable = object.getBooleanValue("enable");
            // The casts assume that a tab-typed model is bound to a TabCard whose view is an
            // LMagexTabView.
            if (TextUtils.equals(cardModel.getType(), "tab")) {
                ((LMagexTabView) ((TabCard) cardModel.getBindCard()).getCardView()).setStickyEnable(enable);
            } else {
                StickyOptions stickyOptions = cardModel.getStickyOptions();
                if(stickyOptions == null){
                    return;
                }
                // Non-tab cards are changed only while their sticky option is on, so this path can
                // turn stickiness off, but a later enable=true is ignored once it is off.
                if (stickyOptions.isNeedSticky()) {
                    stickyOptions.setNeedSticky(enable);
                }
            }
        }
    }
    @Override
    public String getName() {
        return actionName;
    }
}
