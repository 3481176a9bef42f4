/*
 * Builds the asynchronous request body for an Ultron data model by collecting components and
 * passing them to linkProcess. The set holds the triggering component, each rendered component
 * whose key appears in the context's input list, and any extra components given through
 * setComponents. The HashSet drops duplicates among them. A null context, a missing render map or
 * any thrown error yields null.
 */
package me.ele.alsccarts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.SubmitModule;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartSubmitModule extends SubmitModule {

    /**
     * Extra components added to every request, where null means none.
     */
    private List<IDMComponent> components;

    @Override
    public JSONObject asyncRequestData(DMContext dmContext, IDMComponent component) {
        if (dmContext == null) {
            return null;
        }
        try {
            Map<String, IDMComponent> renderComponentMap = dmContext.getRenderComponentMap();
            if (renderComponentMap == null) {
                return null;
            }
            Set<IDMComponent> requestComponents = new HashSet<>();
            if (component != null) {
                requestComponents.add(component);
            }
            JSONArray input = dmContext.getInput();
            if (input != null && !input.isEmpty()) {
                // Input entries are read as component keys, and keys with no rendered component
                // are skipped.
                for (String key : (Iterable<String>) (Iterable) input) {
                    if (renderComponentMap.get(key) != null) {
                        requestComponents.add(renderComponentMap.get(key));
                    }
                }

                if (components != null) {
                    requestComponents.addAll(components);
                }
                return linkProcess(dmContext, requestComponents, component, true);
            }
            if (components != null) {
                requestComponents.addAll(components);
            }
            // Without input, the request holds only the triggering component and the extras.
            return linkProcess(dmContext, requestComponents, component, true);

        } catch (Throwable t) {

        }
        return null;
    }


    public void setComponents(List<IDMComponent> components) {
        this.components = components;
    }
}
