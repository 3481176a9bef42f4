/*
 * Searches a page model of nested maps and lists for the first card whose "type" entry equals a
 * given type, and exposes that search as a bridge method. It follows the same walk as
 * FindCardByIdTransformer but compares "type" instead of "id". execute reads "type" and
 * "pageModel" from the parameters and calls findByType. findByType and findByTypeInList recurse
 * into container pages and child lists, depth first. MistExpressionAction calls findByType to
 * locate the "tab" card of a page.
 */
package me.ele.android.lmagex.action.card;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.transformer.BridgeMethod;
import me.ele.android.lmagex.utils.MapUtils2;

public class FindCardByTypeTransformer implements BridgeMethod {

    private static final String NAME = "findTransformerCardModelByType";

    /**
     * The parameter is cast straight to JSONObject. An empty type or an absent page model gives
     * null; otherwise the result is the first matching card map, or null.
     */
    @Override
    public Object execute(PageContext2 page, Object params, Map extend) {
        JSONObject config = (JSONObject) params;
        String type = config.getString("type");
        Map<String, Object> pageModel = (Map<String, Object>) config.get("pageModel");

        if (!TextUtils.isEmpty(type) && pageModel != null) {
            return findByType(type, pageModel);
        }
        return null;
    }

    /**
     * Sections are tried in a fixed order: header, body, footer, float, background, popup, then
     * the navigation bar. A match in an earlier section hides any later card of the same type. For
     * example, a "tab" card in the header is returned before one in the body.
     */
    public static Map<String, Object> findByType(String type, Map<String, Object> pageModel) {
        Map<String, Object> card = findByTypeInList(type, (List<Map<String, Object>>) pageModel.get("headerList"));
        if (card != null) {
            return card;
        }

        card = findByTypeInList(type, (List<Map<String, Object>>) pageModel.get("bodyList"));
        if (card != null) {
            return card;
        }

        card = findByTypeInList(type, (List<Map<String, Object>>) pageModel.get("footerList"));
        if (card != null) {
            return card;
        }

        card = findByTypeInList(type, (List<Map<String, Object>>) pageModel.get("floatList"));
        if (card != null) {
            return card;
        }

        card = findByTypeInList(type, (List<Map<String, Object>>) pageModel.get("backgroundList"));
        if (card != null) {
            return card;
        }

        card = findByTypeInList(type, (List<Map<String, Object>>) pageModel.get("popupList"));
        if (card != null) {
            return card;
        }

        // The navigation bar is compared as one map; its contents are not searched.
        Map navBar = (Map) pageModel.get("navigationBar");
        if (navBar != null) {
            if (TextUtils.equals(MapUtils2.getString(navBar, "type"), type)) {
                return navBar;
            }
        }

        return null;
    }

    private static Map<String, Object> findByTypeInList(String type, List<Map<String, Object>> list) {
        if (list.isEmpty()) {
            return null;
        }

        for (Map<String, Object> item : list) {

            // A card's own type is checked before its descendants, so an outer card wins over an
            // inner card of the same type.
            if (TextUtils.equals(MapUtils2.getString(item, "type"), type)) {
                return item;
            }

            // The container page model takes precedence; "children" is searched only when a card
            // has no container page model.
            Map<String, Object> containerPageModel = (Map<String, Object>) item.get("containerPageModel");
            List childList = (List) item.get("children");
            Map<String, Object> result = null;
            if (containerPageModel != null) {
                result = findByType(type, containerPageModel);
            } else if (childList != null && !childList.isEmpty()) {
                result = findByTypeInList(type, childList);
            }

            if (result != null) {
                return result;
            }

        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
