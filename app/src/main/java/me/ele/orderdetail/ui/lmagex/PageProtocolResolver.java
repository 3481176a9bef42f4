/*
 * Turns an incoming page protocol into PageData, merging it with the PageData already stored under
 * "pageProtocolPO" in the data source's extras. With no stored data, the whole protocol is
 * converted as is. Otherwise, only sections already present in the stored data are replaced, each
 * by the protocol entry of the same key. Returns null when the data source or the protocol is
 * null.
 */
package me.ele.orderdetail.ui.lmagex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.parser.transformer.BizData;
import me.ele.android.lmagex.parser.transformer.PageData;
import me.ele.android.lmagex.parser.transformer.TransformerV1Parser;

public class PageProtocolResolver extends TransformerV1Parser {

    /*原有的数据 + 新数据的合并*/
    @Override
    protected PageData parseProtocol(PageContext2 pageContext, PageStateModel state, JSONObject protocol) {
        PageModel2 model2 =  pageContext.getDataSource();
        if(model2 == null) {
            return null;
        }
        Map<String, Object> extras =  model2.getExtras();
        PageData oldData = null;
        if(extras != null) {
            Object pageProtocolPOObj = extras.get("pageProtocolPO");
            if(pageProtocolPOObj instanceof PageData) {
                oldData =(PageData)pageProtocolPOObj;
            }
        }
        //修改对应pageData中的value
        if(protocol == null ) return null;
        if(oldData == null) {
            return protocol.toJavaObject(PageData.class);
        } else {
            // Only keys already in the stored data can change. For example, stored {a, b} and
            // protocol {a, c} give a replaced, b kept and c ignored.
            for (String key : oldData.data.keySet()) {
                for (String keyTwo : protocol.keySet()){
                    BizData biz = JSON.parseObject(((JSONObject) protocol.get(keyTwo)).toJSONString(), BizData.class);
                    // An entry whose fields are null or empty leaves the stored section as it was,
                    // so an update that carries no fields does not blank that section.
                    if(key.equals(keyTwo) && biz.fields != null && biz.fields.size() > 0) {
                        oldData.data.put(keyTwo, biz);
                        break;
                    }
                }
            }
            // The stored instance is changed in place and returned, so the object held in extras
            // sees the merge as well.
            return oldData;
        }
    }
}
