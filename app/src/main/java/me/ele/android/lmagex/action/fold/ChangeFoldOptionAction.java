/*
 * Updates the fold settings of the card that triggered the action. The card's FoldConfig is taken,
 * or a new one when it has none. Only the fields whose keys appear in the JSON argument are
 * overwritten, and the config is then stored back on the card model from the context. Absent keys
 * keep earlier values, so repeated calls add up. Any exception during the update is reported as an
 * UNKNOWN failure carrying the throwable.
 */
package me.ele.android.lmagex.action.fold;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.FoldConfig;
import me.ele.android.lmagex.utils.MistLogger;

/**
 * {
 * "name": "changeFoldOption"
 * "args": {
 * "initFoldStatus"： "FOLDED",
 * "foldThresholdOffset"：100,
 * "foldHeight"：200,
 * "foldAnimationDuration"：500,
 * "firstChildViewHeight"：100
 * }
 * }
 */

public class ChangeFoldOptionAction extends BaseAction<Object> {

    private static final String LOG_TAG = "ChangeFoldOption";
    private static final String ACTION_NAME = "changeFoldOption";

    @Override
    protected void handle(PageContext2 host, Object param, Map<String, Object> context, ActionHandler.ActionCallback callback) {
        // Arguments that are not JSON fail before the card is touched.
        if (!(param instanceof JSONObject)) {
           callback.onFailure(host, "ERROR_PARAMS", null);
           return;
        }

        try {

            // The card comes from the context under "cardModel"; if it is absent, the resulting
            // exception is caught below as UNKNOWN.
            CardModel cardModel = (CardModel) context.get("cardModel");

            JSONObject params = (JSONObject) param;
            FoldConfig foldConfig = cardModel.getFoldOptions();
            if (null == foldConfig) {
                foldConfig = new FoldConfig();
            }

            // Keys are tested for presence, not value, so an explicit null still calls the setter:
            // strings are set to null and getIntValue gives 0, e.g. {"foldHeight": null} sets
            // foldHeight to 0.
            if (params.containsKey("initFoldStatus")) {
                foldConfig.setInitFoldStatus(params.getString("initFoldStatus"));
            }

            if (params.containsKey("foldLevel")) {
                foldConfig.setFoldLevel(params.getString("foldLevel"));
            }

            if (params.containsKey("foldOneHeight")) {
                foldConfig.setFoldOneHeight(params.getIntValue("foldOneHeight"));
            }

            if (params.containsKey("foldTwoHeight")) {
                foldConfig.setFoldTwoHeight(params.getIntValue("foldTwoHeight"));
            }

            if (params.containsKey("foldThresholdOffset")) {
                foldConfig.setFoldThresholdOffset(params.getIntValue("foldThresholdOffset"));
            }

            if (params.containsKey("foldHeight")) {
                foldConfig.setFoldHeight(params.getIntValue("foldHeight"));
            }

            if (params.containsKey("foldAnimationDuration")) {
                foldConfig.setFoldAnimationDuration(params.getIntValue("foldAnimationDuration"));
            }

            if (params.containsKey("firstChildViewHeight")) {
                foldConfig.setFirstChildViewHeight(params.getIntValue("firstChildViewHeight"));
            }

            // Stored back every time so that a newly created config gets attached to the card.
            cardModel.setFoldOptions(foldConfig);

            callback.onSuccess(host, null, null);

            // Logged after success is reported, with the full argument.
            MistLogger.logWarn(LOG_TAG, "param:" + param);
        } catch (Throwable e) {
            // The throwable is passed in the third argument as a map under the key "throwable".
            callback.onFailure(host, "UNKNOWN", Collections.singletonMap("throwable", e));
        }
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
