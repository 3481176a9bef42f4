package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.card.tabcard.LMagexTabView;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;

public class ChangeStickyEnableAction extends AsyncAction<Object> {

    private static final String actionName = "changeStickyEnable";

    @Override
    protected void execute(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {


        // When the page is built by Mist, the call goes entirely to MistExpressionAction.
        if (pageContext.getMistController() != null && pageContext.getMistController().isBuildPage()) {
            new MistExpressionAction("changeStickyEnable").invoke(pageContext, params, properties, callback);
            return;
        }

        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        CardModel cardModel = (CardModel) properties.get("cardModel");
        // Without a card model or a bound card, the method returns without calling the callback.
        if (cardModel == null || cardModel.getBindCard() == null) {
            return;
        }
        JSONObject paramsJSON = (JSONObject) params;
        boolean stickyEnable = paramsJSON.getBooleanValue("enable");
        // Tab cards toggle stickiness on their LMagexTabView; all other cards change their
        // StickyOptions.
        if (TextUtils.equals(cardModel.getType(), "tab")) {
            TabCard card = (TabCard) cardModel.getBindCard();
            LMagexTabView lMagexTabView = (LMagexTabView) card.getCardView();
            lMagexTabView.setStickyEnable(stickyEnable);
        } else {
            StickyOptions stickyOptions = cardModel.getStickyOptions();
            if (stickyOptions == null) {
                return;
            }
            // Only cards that already need sticky are changed. So enable=true never turns
            // stickiness on for a card without it, and after enable=false this path cannot turn it
            // back on.
            if (stickyOptions.isNeedSticky()) {
                stickyOptions.setNeedSticky(stickyEnable);
            }
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
