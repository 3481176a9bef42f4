/*
 * Bridge method that reads the "protocolData" and "parentBlockItem" maps from a JSON parameter
 * object and returns what a new TransformerProtocol makes of them through parsePage. A parameter
 * that is not a JSON object yields null without parsing. Either map may be null if its key is
 * absent, and it is passed on unchanged.
 */
package me.ele.android.lmagex.action.card;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.transformer.BridgeMethod;

public class ParseTransformer implements BridgeMethod<Object> {

    private static final String NAME = "parseTransformer";

    @Override
    public Object execute(PageContext2 page, Object params, Map<String, Object> extend) {
        if (!(params instanceof JSONObject)) {
            return null;
        }
        JSONObject config = (JSONObject) params;
        Map<String, Object> protocolData = (Map<String, Object>) config.get("protocolData");
        Map<String, Object> parentBlockItem = (Map<String, Object>) config.get("parentBlockItem");

        return new TransformerProtocol().parsePage(protocolData, parentBlockItem);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
