/*
 * Turns sticky behaviour on or off for the card that fired a Mist event. The card is read from the
 * MagexMistEnv of the NodeEvent in extra. Tab cards pass the "enable" flag to their LMagexTabView,
 * and other cards update their StickyOptions.
 */
package me.ele.android.lmagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.StickyOptions;
import me.ele.android.lmagex.render.impl.card.tabcard.LMagexTabView;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;

public class ChangeStickyEnableHandler implements Handler2<Object> {
    private static final String NAME = "changeStickyEnable";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> extra, Callback2 callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        // extra must hold a NodeEvent under "MistEvent" whose context env is a MagexMistEnv. A
        // missing entry throws NullPointerException when nodeEvent is read.
        NodeEvent nodeEvent = (NodeEvent) extra.get("MistEvent");
        MagexMistEnv mistEnv = (MagexMistEnv) nodeEvent.context.env;
        //卡片模型
        CardModel card = mistEnv.getCardModel();
        // Only the invalid-params path calls the callback. This return and every later one return
        // null without reporting.
        if (card == null || card.getBindCard() == null) {
            return null;
        }
        JSONObject p = (JSONObject) params;
        // getBooleanValue yields false when "enable" is absent, so {} is treated as a request to
        // disable.
        boolean isEnable = p.getBooleanValue("enable");
        if (TextUtils.equals(card.getType(), "tab")) {
            TabCard tabCard = (TabCard) card.getBindCard();
            LMagexTabView view = (LMagexTabView) tabCard.getCardView();
            view.setStickyEnable(isEnable);
        } else {
            StickyOptions stickyOptions = card.getStickyOptions();
            if (stickyOptions == null) {
                return null;
            }

            // Only a card already flagged needSticky is updated. With enable true it stays true,
            // with enable false it is cleared, and a card whose flag is false stays false whatever
            // is sent.
            if (stickyOptions.isNeedSticky()) {
                stickyOptions.setNeedSticky(isEnable);
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
