/*
 * Reads a page response and the configured Mist panel model, with each method stateless and
 * independent. countItems reports how many entries a column's "items" array holds.
 * findTemplateCode resolves the structure code bound to the template whose name equals
 * OrderConstants.agentId, falling back to that agent id. Two predicates classify numeric error
 * codes.
 */
package me.ele.orderlist.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class MistTemplateUtils {
    public static int countItems(PageResponse pageResponse, String columnId) {
        int count = 0;
        // Any missing link from response to column payload to "items", or an "items" value that is
        // not a JSONArray, leaves the count at 0; e.g. an items array with three entries returns
        // 3.
        if(pageResponse !=null && pageResponse.pageData != null && pageResponse.pageData.data != null && pageResponse.pageData.data.containsKey(columnId)) {
            BlockPayload blockPayload = pageResponse.pageData.data.get(columnId);
            if(blockPayload != null && blockPayload.fields != null && blockPayload.fields.containsKey("items")) {
                Object object = blockPayload.fields.get("items");
                if(object != null && object instanceof JSONArray) {
                    count = ((JSONArray) object).size();
                }
            }
        }
        return count;
    }

    /**
     * @param pageModel 当前配的mist面板信息
     * @return 如果找不到返回默认模板code
     */
    public static String findTemplateCode(PageModel2 pageModel){
        // Default result, returned unchanged whenever any lookup step below fails.
        String code = OrderConstants.agentId;

        if(pageModel == null || CollectionUtils2.size(pageModel.getTemplate()) == 0 || CollectionUtils2.size(pageModel.getStructure()) == 0){
            return code;
        }

        String matchedTemplateId = null;

        // First pass keeps the key of the first template named after the agent id, in the map's
        // own iteration order, so among duplicate names the first one met wins.
        for(Map.Entry<String, MistTemplatePO> entry : pageModel.getTemplate().entrySet()){
            if(entry != null && entry.getValue() != null && TextUtils.equals(entry.getValue().getName(), OrderConstants.agentId)){
                matchedTemplateId = entry.getKey();
                break;
            }
        }

        if(TextUtils.isEmpty(matchedTemplateId)){
            return code;
        }

        Collection<List<StructureNode>> structureNodeList = pageModel.structure.values();
        StructureNode targetStructureNode = null;

        for (List<StructureNode> idList : structureNodeList){
            if(CollectionUtils2.size(idList) > 0){
                for(StructureNode temp : idList){
                    if(temp != null && TextUtils.equals(temp.templateId, matchedTemplateId)){
                        targetStructureNode = temp;
                        break;
                    }
                }
                // The inner break only leaves the node loop; this check stops scanning the
                // remaining structure lists once a match is found.
                if(targetStructureNode != null){
                    break;
                }
            }
        }

        // A matched node whose code is empty still yields the agent id default.
        if(targetStructureNode != null && !TextUtils.isEmpty(targetStructureNode.code)){
            code = targetStructureNode.code;
        }

        return code;
    }

    public static boolean isLocalErrorCode(int errorCode) {
        // Only codes from -1 down to -499 count as local; e.g. -1 is local, while 0, any positive
        // code and -500 or lower are not.
        return errorCode < 0 && errorCode > -500;
    }

    public static boolean isRateLimited(int errorCode) {
        // 429 is the HTTP status for too many requests.
        return errorCode == 429;
    }
}
