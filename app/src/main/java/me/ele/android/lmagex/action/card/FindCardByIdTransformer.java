/*
 * Searches a page model, held as nested maps and lists, for the first card whose "id" entry equals
 * a given id, and exposes that search as a bridge method. execute reads "id" and "pageModel" from
 * a JSON parameter object and hands them to findById. findById walks the page's sections in a
 * fixed order and then checks the navigation bar. findById and findByIdInList call each other, so
 * cards inside nested pages and child lists are searched depth first, and the first match in that
 * order wins.
 */
package me.ele.android.lmagex.action.card;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.transformer.BridgeMethod;
import me.ele.android.lmagex.utils.MapUtils2;

public class FindCardByIdTransformer implements BridgeMethod<Object> {
    private static final String TAG = "findTransformerCardModelById";

    /**
     * Gives null for a non-JSON parameter, an empty id or an absent page model; otherwise it gives
     * the matching card map, or null when nothing matches.
     */
    @Override
    public Object execute(PageContext2 page, Object params, Map<String, Object> extend) {

        if (!(params instanceof JSONObject)) {
            return null;
        }

        JSONObject config = (JSONObject) params;
        String id = MapUtils2.getString(config, "id");
        Map<String, Object> pageModel = (Map<String, Object>) config.get("pageModel");

        if (!TextUtils.isEmpty(id) && pageModel != null) {
            return findById(id, pageModel);
        }
        return null;
    }

    /**
     * Section order decides which card wins when two share an id: header, body, footer, float,
     * background, popup, then the navigation bar. For example, a header card with id "a" is
     * returned even if a body card also has id "a". The returned map is the element held inside
     * the model itself, so changes to it show in the model.
     */
    public static Map<String, Object> findById(String id, Map<String, Object> pageModel) {
        Map<String, Object> card = findByIdInList(id, (List) pageModel.get("headerList"));
        if (card != null) {
            return card;
        }

        card = findByIdInList(id, (List) pageModel.get("bodyList"));
        if (card != null) {
            return card;
        }

        card = findByIdInList(id, (List) pageModel.get("footerList"));
        if (card != null) {
            return card;
        }

        card = findByIdInList(id, (List) pageModel.get("floatList"));
        if (card != null) {
            return card;
        }

        card = findByIdInList(id, (List) pageModel.get("backgroundList"));
        if (card != null) {
            return card;
        }

        card = findByIdInList(id, (List) pageModel.get("popupList"));
        if (card != null) {
            return card;
        }

        // The navigation bar is a single map rather than a list, so only its own id is compared
        // and nothing inside it is searched.
        Map navBar = (Map) pageModel.get("navigationBar");
        if (navBar != null) {
            if (TextUtils.equals(MapUtils2.getString(navBar, "id"), id)) {
                return navBar;
            }
        }

        return null;
    }

    private static Map<String, Object> findByIdInList(String id, List list) {
        if (list.isEmpty()) {
            return null;
        }
        for (Object o : list) {
            // Each list element is cast to a map, so section and child lists are expected to hold
            // card maps.
            Map<String, Object> item = (Map<String, Object>) o;

            if (TextUtils.equals(MapUtils2.getString(item, "id"), id)) {
                return item;
            }
            // A card with a container page model is searched only as a whole nested page through
            // findById; its "children" list is used only when it has no container model.
            Map<String, Object> containerPageModel = (Map<String, Object>) item.get("containerPageModel");
            List childList = (List) item.get("children");

            Map<String, Object> result = null;
            if (containerPageModel != null) {
                result = findById(id, containerPageModel);
            } else if (childList != null && !childList.isEmpty()) {
                result = findByIdInList(id, childList);
            }

            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
