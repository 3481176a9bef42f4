/*
 * Holds a page's templates, layout, header and footer data, and its components split into body,
 * header, footer and float lists. refresh and clearComponents pass each component in all four
 * lists to its own clear. getAllKeys gathers the idmComponent key of every cell in the same list
 * order.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.component.mist.config.MistRemoteConfig;

public class ModelContainer extends BaseModel2 {

    public List<ComponentTemplate> templates = new ArrayList<ComponentTemplate>();

    /** The page most recently published by any MageXEngineV2. */
    public static ModelContainer published;

    public ModelContainer() {
        // All four lists start non-null, which clearList relies on because it iterates without a
        // null check.
        bodyComponents = new ArrayList<ComponentModel>();
        headerComponents = new ArrayList<ComponentModel>();
        footerComponents = new ArrayList<ComponentModel>();
        floatComponents = new ArrayList<ComponentModel>();
    }

    public ViewModel2 layout;
    public JSONObject headerData;
    public JSONObject footerData;

    public ArrayList<ComponentModel> bodyComponents;
    public ArrayList<ComponentModel> headerComponents;
    public ArrayList<ComponentModel> footerComponents;
    public ArrayList<ComponentModel> floatComponents;

    /**
     * Detaches the MistItem from every cell without clearing the items themselves.
     */
    public void refresh() {
        clearComponents(false);
    }

    public void clearComponents(boolean toDestroy) {
        // Gated on the same config that ComponentModel.clear checks, so with the config off
        // nothing is touched.
        if (!MistRemoteConfig.isKeepNotificationEnabled()) {
            return;
        }

        clearList(bodyComponents, toDestroy);
        clearList(headerComponents, toDestroy);
        clearList(footerComponents, toDestroy);
        clearList(floatComponents, toDestroy);
    }

    private void clearList(List<ComponentModel> items, boolean destroy) {
        for (ComponentModel item : items) {
            item.clear(destroy);
        }
    }

    private void collectKeys(List<ComponentModel> components, List<String> keys) {
        if (components == null || keys == null) {
            return;
        }

        for (ComponentModel componentModel : components) {
            // Components without cells, null cells and cells lacking an idmComponent contribute no
            // key; duplicate keys are kept.
            if (componentModel.cells == null || componentModel.cells.isEmpty()) {
                continue;
            }

            for (CellModel cellModel : componentModel.cells) {
                if (cellModel == null || cellModel.idmComponent == null) {
                    continue;
                }
                keys.add(cellModel.idmComponent.getKey());
            }
        }
    }


    public List<String> getAllKeys() {
        // A new list is built on each call, ordered body, header, footer, then float.
        List<String> keys = new LinkedList<String>();
        collectKeys(bodyComponents, keys);
        collectKeys(headerComponents, keys);
        collectKeys(footerComponents, keys);
        collectKeys(floatComponents, keys);
        return keys;
    }


}
