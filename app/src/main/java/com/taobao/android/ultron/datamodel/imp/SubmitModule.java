/*
 * Both request kinds pick a set of components and pass it to linkProcess, which builds one result.
 * It holds data with each component's data under its key, an operator naming the trigger for async
 * requests, the linkage without its input and request entries, only the hierarchy's structure, and
 * the endpoint. Nothing is kept between calls.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.ISubmitModule;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds request data from a page's data model: the data of the components sent, keyed by
 * component key, with the linkage, hierarchy and endpoint that the server gave.
 */
public class SubmitModule implements ISubmitModule {

    /**
     * The data that a component's change sends: that component and the page's input components.
     */
    public JSONObject asyncRequestData(DMContext dmContext, IDMComponent component) {
        if (dmContext == null) {
            return null;
        }
        // An insertion-ordered set puts the trigger first and keeps it once, even when it is also
        // an input component.
        Set<IDMComponent> components = new LinkedHashSet<>();
        if (component != null) {
            components.add(component);
        }
        // Input keys that name no component are skipped.
        JSONArray input = dmContext.getInput();
        if (input != null) {
            for (Object key : input) {
                IDMComponent inputComponent = dmContext.getComponentByName(String.valueOf(key));
                if (inputComponent != null) {
                    components.add(inputComponent);
                }
            }
        }
        return linkProcess(dmContext, components, component, true);
    }

    /**
     * The data that the page's submit sends: every component marked for submit.
     */
    public JSONObject submitRequestData(DMContext dmContext) {
        if (dmContext == null) {
            return null;
        }
        Set<IDMComponent> components = new LinkedHashSet<>();
        // Only the ordered tree list is walked, so a component that the root does not reach is
        // never submitted, whatever its submit flag says.
        for (IDMComponent component : dmContext.getComponents()) {
            // getBooleanValue gives false for a missing submit entry, so only components marked
            // true are sent.
            if (component.getData() != null && component.getData().getBooleanValue(ProtocolConst.KEY_SUBMIT)) {
                components.add(component);
            }
        }
        return linkProcess(dmContext, components, null, false);
    }

    protected JSONObject linkProcess(DMContext dmContext, Set<IDMComponent> components, IDMComponent trigger, boolean async) {
        JSONObject data = new JSONObject();
        for (IDMComponent component : components) {
            if (component != null && component.getKey() != null) {
                // Components without a key are skipped, and if two components share a key, the
                // later one's data is kept.
                data.put(component.getKey(), component.getData());
            }
        }
        JSONObject result = new JSONObject();
        result.put(ProtocolConst.KEY_DATA, data);
        // Only async requests with a trigger name an operator; submitRequestData passes null and
        // false, so its result never has one.
        if (async && trigger != null) {
            result.put(ProtocolConst.KEY_OPERATOR, trigger.getKey());
        }
        JSONObject linkage = dmContext.getLinkage();
        if (linkage != null) {
            JSONObject sentLinkage = new JSONObject();
            for (Map.Entry<String, Object> entry : linkage.entrySet()) {
                // The linkage's input and request entries stay on the client, and every other
                // entry is sent back as the server gave it.
                if (!ProtocolConst.KEY_INPUT.equals(entry.getKey()) && !ProtocolConst.KEY_REQUEST.equals(entry.getKey())) {
                    sentLinkage.put(entry.getKey(), entry.getValue());
                }
            }
            result.put(ProtocolConst.KEY_LINKAGE, sentLinkage);
        }
        if (dmContext.getHierarchy() != null) {
            JSONObject hierarchy = new JSONObject();
            // Of the hierarchy only the structure is sent, not the root or the extend blocks.
            hierarchy.put(ProtocolConst.KEY_STRUCTURE, dmContext.getHierarchy().getJSONObject(ProtocolConst.KEY_STRUCTURE));
            result.put(ProtocolConst.KEY_HIERARCHY, hierarchy);
        }
        if (dmContext.getEndpoint() != null) {
            result.put(ProtocolConst.KEY_ENDPOINT, dmContext.getEndpoint());
        }
        return result;
    }
}
