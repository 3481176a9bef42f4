/*
 * Helpers over magex page data. One counts a component's list items, one finds the code of the
 * component that uses a named Mist template, and two classify numeric error codes.
 * findTemplateCode falls back to the template name constant whenever a lookup misses.
 */
package me.ele.orderlist.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.entity.BizData;
import me.ele.component.magex.transform.ComponentNode;
import me.ele.component.magex.transform.PageData;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class OrderListUtils {

    /**
     * Returns 0 unless the component's fields hold an "items" value that is a JSONArray; a missing
     * page, component or key also gives 0.
     */
    public static int getItemCount(PageResponse page, String componentKey) {
        int count = 0;
        if (page != null && page.page != null && page.page.data != null
                && page.page.data.containsKey(componentKey)) {
            BizData result = page.page.data.get(componentKey);
            if (result != null && result.fields != null && result.fields.containsKey("items")) {
                Object object = result.fields.get("items");
                if (object != null && object instanceof JSONArray) {
                    JSONArray array = (JSONArray) object;
                    count = array.size();
                }
            }
        }
        return count;
    }

    /**
     * Works in two passes: first it takes the key of the first template whose name equals
     * BizWebClient.TEMPLATE_NAME, then the first node in any structure list with that templateId.
     * When several entries match, map iteration order decides which one wins.
     */
    public static String findTemplateCode(PageData pageData) {
        if (pageData == null
                || CollectionUtils2.sizeOf(pageData.getTemplate()) == 0
                || CollectionUtils2.sizeOf(pageData.getStructure()) == 0) {
            return BizWebClient.TEMPLATE_NAME;
        }
        String templateId = null;
        for (Map.Entry<String, MistTemplatePO> item : pageData.getTemplate().entrySet()) {
            if (item != null && item.getValue() != null
                    && TextUtils.equals(item.getValue().getName(), BizWebClient.TEMPLATE_NAME)) {
                templateId = item.getKey();
                break;
            }
        }
        // No template carries the expected name, so no node can match; fall back right away.
        if (TextUtils.isEmpty(templateId)) {
            return BizWebClient.TEMPLATE_NAME;
        }
        ComponentNode matchNode = null;
        for (List<ComponentNode> nodeList : pageData.structure.values()) {
            if (CollectionUtils2.sizeOf(nodeList) > 0) {
                for (ComponentNode node : nodeList) {
                    if (node != null && TextUtils.equals(node.templateId, templateId)) {
                        matchNode = node;
                        break;
                    }
                }
                // The inner break only leaves the inner loop; this check stops scanning the
                // remaining lists.
                if (matchNode != null) {
                    break;
                }
            }
        }
        // A matching node with an empty code gets the same fallback as no match at all.
        if (matchNode == null || TextUtils.isEmpty(matchNode.code)) {
            return BizWebClient.TEMPLATE_NAME;
        }
        return matchNode.code;
    }

    /**
     * 是否内部错误
     */
    public static boolean isInternalErrorCode(int errorCode) {
        // Only -1 through -499 count as internal: -1 is true, while -500, 0 and positive codes
        // such as 429 are false.
        return (errorCode < 0 && errorCode > -500);
    }

    /**
     * 是否HTTP 429错误
     */
    public static boolean isTooManyRequests(int errorCode) {
        return errorCode == 429;
    }
}
