/*
 * Closes a popup by passing a PopupConfig2 to the page renderer's handleEvent. With null or empty
 * params, the popup name comes from the card model of the Mist event in extra; otherwise
 * JSONObject params are bound to PopupConfig2. A PopupCardNotFoundException from the renderer
 * becomes NOT_FOUND_POPUP_CARD, and a handled event reports success.
 */
package me.ele.android.lmagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PopupConfig2;
import me.ele.android.lmagex.utils.LMagexLogger;

public class ClosePopupHandler implements Handler2<Object> {
    private static final String NAME = "ClosePopup";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> extra, Callback2 callback) {
        // params is cast to Map before any type check, so non-Map params throw ClassCastException
        // here. A null value skips the cast and takes the card-model path.
        if (params == null || ((Map) params).size() == 0) {
            // This path needs extra to carry a NodeEvent under "MistEvent" whose env is a
            // MagexMistEnv with a non-null card model.
            NodeEvent nodeEvent = (NodeEvent) extra.get("MistEvent");
            MagexMistEnv mistEnv = (MagexMistEnv) nodeEvent.context.env;
            //卡片模型
            CardModel card = mistEnv.getCardModel();
            String popupName = card.getPopupName();
            // isEmpty covers both null and empty names. Either one is reported as
            // NOT_FOUND_POPUP_CARD without reaching the renderer.
            if (TextUtils.isEmpty(popupName)) {
                LMagexLogger.error(NAME, "参数为空且 CardModel 的 popupName 为空");
                if (callback != null) {
                    callback.onError(pageContext, "NOT_FOUND_POPUP_CARD", null);
                }
                return null;
            }
            PopupConfig2 info = new PopupConfig2(popupName);
            try {
                pageContext.getRenderer().handleEvent(info);
            } catch (PopupCardNotFoundException e) {
                if (callback != null) {
                    callback.onError(pageContext, "NOT_FOUND_POPUP_CARD", null);
                }
                return null;
            }
            if (callback != null) {
                callback.onSuccess(pageContext, null, null);
            }
            return null;
        }
        // A non-empty JSONObject is round-tripped through JSON to bind PopupConfig2; any other Map
        // type leaves it null and reports ERROR_PARAMS.
        PopupConfig2 popupInfo = params instanceof JSONObject ? JSON.parseObject(((JSONObject) params).toJSONString(), PopupConfig2.class) : null;
        if (popupInfo == null) {
            LMagexLogger.error(NAME, "参数 JSON 转换模型失败");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        try {
            pageContext.getRenderer().handleEvent(popupInfo);
        } catch (PopupCardNotFoundException e) {
            if (callback != null) {
                // The caught exception goes under "throwable", the extra key that
                // Callback2.onError documents.
                callback.onError(pageContext, "NOT_FOUND_POPUP_CARD", Collections.singletonMap("throwable", e));
            }
            return null;
        }
        if (callback != null) {
            callback.onSuccess(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        // The registry stores this handler under "closePopup" from getName. NAME, spelled with a
        // capital C, is used only as the log tag.
        return "closePopup";
    }
}
