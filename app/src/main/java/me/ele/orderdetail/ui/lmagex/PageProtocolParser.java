/*
 * Builds the PageData for a page from its JSON data model. If the page loader's extras hold a
 * PageData under "pageProtocolPO", that cached object is updated in place with incoming blocks
 * instead of being rebuilt from the model.
 */
package me.ele.orderdetail.ui.lmagex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.transformer.BlockData;
import me.ele.android.lmagex.transformer.PageData;
import me.ele.android.lmagex.transformer.TransformerV1DataProtocol;

public class PageProtocolParser extends TransformerV1DataProtocol {
    /**
     * Returns null when the page has no loader or the data model is null, and the loader is
     * checked first.
     */
    @Override
    protected PageData parsePageProtocol(PageContext2 pageHost, PageStateModel stateModel, JSONObject dataModel) {
        PageModel2 pageModel = pageHost.getLoader();
        if (pageModel == null) {
            return null;
        }
        PageData pageProtocolPO = null;
        Map<String, Object> extras = pageModel.getExtras();
        if (extras != null) {
            Object obj = extras.get("pageProtocolPO");
            if (obj instanceof PageData) {
                pageProtocolPO = (PageData) obj;
            }
        }
        if (dataModel == null) {
            return null;
        }
        if (pageProtocolPO == null) {
            return dataModel.toJavaObject(PageData.class);
        } else {
            // replace cached blocks with incoming blocks of the same key that carry fields
            for (String key : pageProtocolPO.data.keySet()) {
                for (String realKey : dataModel.keySet()) {
                    // Each value in the data model is cast to JSONObject and parsed as BlockData
                    // before its key is compared, so every value must be a JSON object.
                    JSONObject jsonObj = (JSONObject) dataModel.get(realKey);
                    BlockData blockData = JSON.parseObject(jsonObj.toJSONString(), BlockData.class);
                    if (key.equals(realKey)) {
                        // A block with null or empty fields keeps the cached block; break stops
                        // the search after the first replacement.
                        if (blockData.fields != null && blockData.fields.size() > 0) {
                            pageProtocolPO.data.put(realKey, blockData);
                            break;
                        }
                    }

                }
            }
        }
        return pageProtocolPO;
    }

}
