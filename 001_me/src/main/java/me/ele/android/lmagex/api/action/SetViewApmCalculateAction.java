/*
 * Handles "setViewAPMCalculate". It reads a boolean "isCalculate" and turns APM calculation on or
 * off through LMagexInitializer.apiRegistry for the LMagexCardView that wraps the calling card's
 * view. Only malformed parameters are reported as errors. A missing link anywhere in the chain
 * from map to card model, bound card, card view and parent ends the call quietly, and onSuccess is
 * never called.
 */
package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.action.ActionHandler.ActionCallback;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.BindCard;

/**
 * 是否统计该view
 */
public class SetViewApmCalculateAction implements ActionHandler<Object> {


    @Override
    public Object invoke(PageContext2 pageHost, Object obj, Map<String, Object> map, ActionCallback actionCallback) {

        if (!(obj instanceof JSONObject)) {
            if (actionCallback != null) {
                actionCallback.onError(pageHost, "ERROR_PARAMS", null);
            }
            return null;
        }

        JSONObject object = (JSONObject) obj;
        // The value must be an actual Boolean, so a string such as "true" is rejected here even
        // though getBooleanValue would accept it.
        if (!(object.get("isCalculate") instanceof Boolean)) {
            if (actionCallback != null) {
                actionCallback.onError(pageHost, "ERROR_PARAMS", null);
            }
            return null;
        }
        boolean isCalculate = object.getBooleanValue("isCalculate");

        if (map == null) {
            return null;
        }

        CardModel cardModel = (CardModel) map.get("cardModel");
        if (cardModel == null) {
            return null;
        }

        if (!(cardModel.getBindCard() instanceof BindCard)) {
            return null;
        }

        BindCard bindCard = (BindCard) cardModel.getBindCard();

        if (bindCard.getCardView() == null) {
            return null;
        }

        // The registry works on the enclosing LMagexCardView rather than on the card view itself,
        // so the parent must be of that type.
        if (!(bindCard.getCardView().getParent() instanceof LMagexCardView)) {
            return null;
        }

        LMagexCardView view = (LMagexCardView) bindCard.getCardView().getParent();

        if (isCalculate) {
            LMagexInitializer.apiRegistry.enableCalculate(view);
        } else {
            LMagexInitializer.apiRegistry.disableCalculate(view);
        }

        return null;
    }

    @Override
    public String getName() {
        return "setViewAPMCalculate";
    }
}
