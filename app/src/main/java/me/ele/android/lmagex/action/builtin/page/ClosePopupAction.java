/*
 * Closes a popup card by giving the root page's renderer a PopupConfig2 that describes it, then
 * reports the result through the optional callback. A JSONObject param supplies popupName,
 * uniqueId and an optional animation flag. With any other param, the popupName of the card that
 * triggered the action is used, with that card's hash code as the id. Every failure path reports
 * "NOT_FOUND_POPUP_CARD".
 */
package me.ele.android.lmagex.action.builtin.page;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PopupConfig2;
import me.ele.android.lmagex.utils.MagexLogger;

public class ClosePopupAction extends AsyncAction<Object> {
    private static final String ACTION_NAME = "ClosePopup";

    @Override
    protected void execute(PageContext2 pageContext, Object param, Map<String, Object> cardData, ActionCallback callback) {
        CardModel cardModel = (CardModel) cardData.get("cardModel");
        String popupName = cardModel.getPopupName();
        // 参数异常处理
        if (param == null && TextUtils.isEmpty(popupName)) {
            MagexLogger.logDebugPlain(ACTION_NAME, "参数为空且 CardModel 的 popupName 为空");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_POPUP_CARD", null);
            }
            return;
        }
        PopupConfig2 popupConfig2 = null;
        if (param instanceof JSONObject) {
            popupConfig2 = new PopupConfig2();
            JSONObject jsonObject = (JSONObject) param;
            popupConfig2.popupName = jsonObject.getString("popupName");
            popupConfig2.id = jsonObject.getString("uniqueId");
            // Either field alone is enough to pass, for example {"uniqueId":"a"} with no
            // popupName.
            if (TextUtils.isEmpty(popupConfig2.id) && TextUtils.isEmpty(popupConfig2.popupName)) {
                MagexLogger.logDebugPlain(ACTION_NAME, "参数 id 为空且 CardModel 的 popupName 为空");
                if (callback != null) {
                    callback.onError(pageContext, "NOT_FOUND_POPUP_CARD", null);
                }
                return;
            }
            if (jsonObject.containsKey("animation")) {
                popupConfig2.animation = jsonObject.getBooleanValue("animation");
            }
        }
        if (popupConfig2 == null) {
            popupConfig2 = new PopupConfig2(popupName);
            // The id is the triggering card's hashCode as decimal text, so the renderer receives
            // that card's own identity rather than a caller-supplied uniqueId.
            popupConfig2.id = String.valueOf(cardModel.hashCode());
        }

        try {
            // handleEvent reports an unknown popup by throwing PopupCardNotFoundException; the
            // return after reporting it keeps onComplete from also firing.
            pageContext.getRootPage().getRenderer().handleEvent(popupConfig2);
        } catch (PopupCardNotFoundException exception) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_POPUP_CARD", Collections.singletonMap("throwable", exception));
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return "closePopup";
    }
}
