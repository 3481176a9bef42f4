/*
 * Runs as the asynchronous changeFoldOption action and merges fold settings from a JSON object
 * into the FoldConfig of the card found under cardModel in the environment. Only keys present in
 * the JSON overwrite fields, so a partial update keeps the rest. When the card has no config yet,
 * a fresh FoldConfig is filled and attached. Success is reported before the parameters are logged,
 * and any exception inside the update becomes an UNKNOWN error carrying the throwable.
 */
package me.ele.android.lmagex.action.transformer.fold;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.FoldConfig;
import me.ele.android.lmagex.utils.MagexLogger;

public class ChangeFoldOptionAction extends AsyncAction<Object> {
    private static final String optionName="changeFoldOption";
    private static final String logTag="ChangeFoldOption";
    @Override
    protected void execute(PageContext2 pageContext2, Object params, Map<String, Object> map, Action3.ActionCallback actionCallback) {
        // actionCallback is used without a null check here and below, so callers must supply one.
        if (!(params instanceof JSONObject)){
            actionCallback.onError(pageContext2,"ERROR_PARAMS",null);
            return;
        }
        try {
            // A missing or non-CardModel entry throws inside the try and is reported as UNKNOWN
            // rather than ERROR_PARAMS.
            CardModel cardModel=(CardModel)map.get("cardModel");
            JSONObject jsonObject=(JSONObject)params;
            FoldConfig foldConfig=cardModel.getFoldOptions();
            if (foldConfig==null){
                foldConfig=new FoldConfig();
            }
            // Testing containsKey rather than null means an explicit null value still overwrites:
            // getString yields null, and getIntValue yields 0 for the numeric keys.
            if (jsonObject.containsKey("initFoldStatus")){
                foldConfig.setInitFoldStatus(jsonObject.getString("initFoldStatus"));
            }
            if (jsonObject.containsKey("foldLevel")){
                foldConfig.setFoldLevel(jsonObject.getString("foldLevel"));
            }
            if (jsonObject.containsKey("foldOneHeight")){
                foldConfig.setFoldOneHeight(jsonObject.getIntValue("foldOneHeight"));
            }
            if (jsonObject.containsKey("foldTwoHeight")){
                foldConfig.setFoldTwoHeight(jsonObject.getIntValue("foldTwoHeight"));
            }
            if (jsonObject.containsKey("foldThresholdOffset")){
                foldConfig.setFoldThresholdOffset(jsonObject.getIntValue("foldThresholdOffset"));
            }
            if (jsonObject.containsKey("foldHeight")){
                foldConfig.setFoldHeight(jsonObject.getIntValue("foldHeight"));
            }
            if (jsonObject.containsKey("foldAnimationDuration")){
                foldConfig.setFoldAnimationDuration(jsonObject.getIntValue("foldAnimationDuration"));
            }
            if (jsonObject.containsKey("firstChildViewHeight")){
                foldConfig.setFirstChildViewHeight(jsonObject.getIntValue("firstChildViewHeight"));
            }
            // Setting the config back is what attaches a newly created FoldConfig; for an existing
            // one it stores again the same instance that was edited in place.
            cardModel.setFoldOptions(foldConfig);
            actionCallback.onComplete(pageContext2, null, null);
            // Logged at warn level after completion, using the params' string form.
            MagexLogger.logWarn(logTag,"param:"+params);
        } catch (Throwable throwable){
            actionCallback.onError(pageContext2,"UNKNOWN", Collections.singletonMap("throwable",throwable));
        }
    }

    @Override
    public String getName() {
        return optionName;
    }
}
