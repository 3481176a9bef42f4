/*
 * Reads order-list page data returned by the page framework and classifies numeric error codes.
 * countItems and getTemplateCode walk nested maps and tolerate nulls at every level, falling back
 * to 0 or the default agent key instead of throwing. The two error predicates are pure checks on a
 * code.
 */
package me.ele.orderlist.logging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class OrderListUtils {
    /**
     * A null response, a missing block, null fields, an absent "items" entry or an "items" value
     * that is not a JSONArray all yield 0; only a JSONArray gives its size, e.g. three entries
     * return 3.
     */
    public static int countItems(PageResponse pageResponse, String blockId) {
        int itemCount = 0;
        if (pageResponse == null || pageResponse.data == null || pageResponse.data.data == null) {
            return itemCount;
        }
        if (pageResponse.data.data.containsKey(blockId)) {
            BlockInfo blockInfo = pageResponse.data.data.get(blockId);
            if (blockInfo != null && blockInfo.fields != null && blockInfo.fields.containsKey("items")) {
                Object itemsObject = blockInfo.fields.get("items");
                if (itemsObject != null && itemsObject instanceof JSONArray) {
                    itemCount = ((JSONArray) itemsObject).size();
                }
            }
        }
        return itemCount;

    }


    /**
     * 获取 templateCode
     */
    public static String getTemplateCode(PageModel2 pageModel) {
        // Default result, also returned whenever the agent template or its structure node cannot
        // be found.
        String originAgent = OrderListConstants.agentKey;
        if (pageModel == null || CollectionUtils2.mapSize(pageModel.getTemplate()) == 0 || CollectionUtils2.mapSize(pageModel.getStructure()) == 0) {
            return originAgent;
        }
        String agentKey = null;
        Map<String, MistTemplatePO> mistTemplates = pageModel.getTemplate();
        // The first entry whose template name equals the agent key wins. Its map key, not its
        // name, is the template id that structure nodes refer to, and which entry comes first
        // follows the map's iteration order.
        for (Map.Entry<String, MistTemplatePO> entry : mistTemplates.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                MistTemplatePO mistTemplate = entry.getValue();
                String templateName = mistTemplate.getName();
                if (TextUtils.equals(templateName, OrderListConstants.agentKey)) {
                    agentKey = entry.getKey();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(agentKey)) {
            return originAgent;
        }
        StructureNode targetNode = null;
        // Scans every structure list for the first node that points at that template id; the outer
        // break stops the scan once any list yields a match.
        for (List<StructureNode> templateList : pageModel.structure.values()) {
            if (CollectionUtils2.collectionSize(templateList) > 0) {
                for (StructureNode structureNode : templateList) {
                    if (structureNode != null && TextUtils.equals(structureNode.templateId, agentKey)) {
                        targetNode = structureNode;
                        break;
                    }
                }
                if (targetNode != null) {
                    break;
                }
            }
        }
        // A matching node with an empty code keeps the default.
        if (targetNode != null && !TextUtils.isEmpty(targetNode.code)) {
            originAgent = targetNode.code;
        }
        return originAgent;

    }

    /**
     * 判断是否是网络瞬态错误
     *
     * @param code 错误码
     * @return 是否为瞬态错误
     */
    public static boolean isTransientError(int code) {
        // Only codes -1 through -499 count as transient: -1 gives true, while 0, -500 and any
        // positive code give false.
        return code < 0 && code > -500;
    }

    /**
     * 判断是否是流控错误
     */
    public static boolean isRateLimited(int code) {
        return code == 429;
    }
}
