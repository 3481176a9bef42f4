/*
 * Keeps one DMContext and a table of templates by component type, and fills the context in one of
 * two ways. A full parse clears and rebuilds the component map, the ordered list, the root and the
 * extend blocks. A data-only update changes existing components in place. The template table lives
 * across calls, so a full parse can give components the templates of an earlier response.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads a page response into a {@link DMContext}. The response holds "data" (each component's
 * entry by key), "hierarchy" ("root" and "structure", each key's child keys, and
 * "extendBlock", the keys of the blocks that extend a component), "container" (the templates
 * and the component types that each shows), "linkage", "endpoint" and "global".
 */
public class ParseResponseHelper {
    private final DMContext mDMContext;
    /**
     * Maps each component type to the container template that lists it; readContainers fills it
     * and parse looks types up in it.
     */
    private final Map<String, JSONObject> mContainerInfoByType = new HashMap<>();

    public ParseResponseHelper(DMContext dmContext) {
        mDMContext = dmContext;
    }

    /**
     * A response with a hierarchy rebuilds the page, keeping the templates already known when it
     * brings none; one without only updates the data of the components it names.
     */
    public void parseResponse(JSONObject response) {
        if (response == null || mDMContext == null) {
            return;
        }
        JSONObject hierarchy = response.getJSONObject(ProtocolConst.KEY_HIERARCHY);
        // Without a hierarchy no tree is rebuilt: keys of components already known get new data,
        // and unknown keys are ignored.
        if (hierarchy == null) {
            updateComponents(response.getJSONObject(ProtocolConst.KEY_DATA));
            putIfPresent(response);
            return;
        }
        parse(response);
    }

    /**
     * Rebuilds the page from this response alone.
     */
    public void parseResponseWithoutCache(JSONObject response) {
        // Clearing the templates first means only this response's container section can give
        // components a template.
        mContainerInfoByType.clear();
        if (response == null || mDMContext == null) {
            return;
        }
        parse(response);
    }

    private void parse(JSONObject response) {
        readContainers(response.getJSONObject(ProtocolConst.KEY_CONTAINER));
        JSONObject data = response.getJSONObject(ProtocolConst.KEY_DATA);
        JSONObject hierarchy = response.getJSONObject(ProtocolConst.KEY_HIERARCHY);
        Map<String, DMComponent> componentMap = mDMContext.getComponentMap();
        // The context is emptied before it is filled, so a component missing from this response is
        // gone afterwards instead of left over from the last one.
        componentMap.clear();
        mDMContext.getComponents().clear();
        mDMContext.getExtendBlockComponentMap().clear();
        mDMContext.setRootComponent(null);
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // A key whose value is no object still gets a component, with empty data and no
                // type, and so no template.
                JSONObject componentData = entry.getValue() instanceof JSONObject ? (JSONObject) entry.getValue() : null;
                String type = componentData == null ? null : componentData.getString(ProtocolConst.KEY_TYPE);
                componentMap.put(entry.getKey(), new DMComponent(entry.getKey(), componentData, mContainerInfoByType.get(type)));
            }
        }
        if (hierarchy != null) {
            JSONObject structure = hierarchy.getJSONObject(ProtocolConst.KEY_STRUCTURE);
            String root = hierarchy.getString(ProtocolConst.KEY_ROOT);
            // If root is missing or names no component, the root stays null and the ordered list
            // stays empty, though the map still holds every component.
            DMComponent rootComponent = root == null ? null : componentMap.get(root);
            if (rootComponent != null) {
                mDMContext.setRootComponent(rootComponent);
                buildTree(rootComponent, structure, mDMContext.getComponents(), new HashSet<String>());
            }
            JSONObject extendBlock = hierarchy.getJSONObject(ProtocolConst.KEY_EXTEND_BLOCK);
            if (extendBlock != null) {
                for (Map.Entry<String, Object> entry : extendBlock.entrySet()) {
                    ExtendBlock block = new ExtendBlock();
                    // Keys that name no component are dropped, and a value that is no array gives
                    // an empty block, which is still stored under its key.
                    if (entry.getValue() instanceof JSONArray) {
                        for (Object key : (JSONArray) entry.getValue()) {
                            DMComponent component = componentMap.get(String.valueOf(key));
                            if (component != null) {
                                block.getblockComponentList().add(component);
                            }
                        }
                    }
                    mDMContext.getExtendBlockComponentMap().put(entry.getKey(), block);
                }
            }
        }
        // Stored even when null, which only happens through parseResponseWithoutCache, leaving the
        // context without a hierarchy.
        mDMContext.setHierarchy(hierarchy);
        putIfPresent(response);
    }

    /**
     * Adds components depth first, each parent before its children, and the visited set keeps each
     * key once. With structure {r:[a,b], a:[b]} the order is r, a, b, and b becomes a child of a
     * only, because a has already reached b by the time r gets to it. Cycles end at the first
     * repeat, and components that no path reaches are left out of the list and have no parent.
     */
    private void buildTree(DMComponent component, JSONObject structure, List<IDMComponent> ordered, Set<String> visited) {
        if (!visited.add(component.getKey())) {
            return;
        }
        ordered.add(component);
        JSONArray childKeys = structure == null ? null : structure.getJSONArray(component.getKey());
        if (childKeys == null) {
            return;
        }
        for (Object childKey : childKeys) {
            DMComponent child = mDMContext.getComponentMap().get(String.valueOf(childKey));
            if (child != null && !visited.contains(child.getKey())) {
                component.getChildren().add(child);
                buildTree(child, structure, ordered, visited);
            }
        }
    }

    private void readContainers(JSONObject container) {
        JSONArray templates = container == null ? null : container.getJSONArray(ProtocolConst.KEY_DATA);
        if (templates == null) {
            return;
        }
        // Cleared only when the response brings templates, so a response without a container
        // section keeps the earlier table.
        mContainerInfoByType.clear();
        for (Object item : templates) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject template = (JSONObject) item;
            JSONArray types = template.getJSONArray(ProtocolConst.KEY_TYPE);
            if (types == null) {
                continue;
            }
            for (Object type : types) {
                // A template listing several types serves all of them; if two templates list the
                // same type, the later one wins.
                mContainerInfoByType.put(String.valueOf(type), template);
            }
        }
    }

    private void updateComponents(JSONObject data) {
        if (data == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            DMComponent component = mDMContext.getComponentMap().get(entry.getKey());
            if (component != null && entry.getValue() instanceof JSONObject) {
                component.updateData((JSONObject) entry.getValue());
            }
        }
    }

    /**
     * Keys present with a null value clear the stored section, while keys left out keep what an
     * earlier response set.
     */
    private void putIfPresent(JSONObject response) {
        if (response.containsKey(ProtocolConst.KEY_LINKAGE)) {
            mDMContext.setLinkage(response.getJSONObject(ProtocolConst.KEY_LINKAGE));
        }
        if (response.containsKey(ProtocolConst.KEY_ENDPOINT)) {
            mDMContext.setEndpoint(response.getJSONObject(ProtocolConst.KEY_ENDPOINT));
        }
        if (response.containsKey(ProtocolConst.KEY_GLOBAL)) {
            mDMContext.setGlobal(response.getJSONObject(ProtocolConst.KEY_GLOBAL));
        }
    }
}
