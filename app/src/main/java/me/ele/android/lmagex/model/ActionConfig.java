/*
 * A serializable holder that fastjson fills from a JSON object whose keys "main", "partial",
 * "subs" and "customs" are bound to public fields through JSONField names. The nested ActionItem
 * is bound the same way from "type", "protocol" and "params". Every field is public and also has a
 * getter and setter; most setters return the object so that calls can be chained.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class ActionConfig implements Serializable {
    @JSONField(name = "main")
    public ActionItem main;
    @JSONField(name = "partial")
    public ActionItem partial;
    /**
     * Unlike customs, which holds ActionItem values, each entry here maps a string key to a
     * RefreshItem.
     */
    @JSONField(name = "subs")
    public Map<String, RefreshItem> subs;
    @JSONField(name = "customs")
    public Map<String, ActionItem> customs;

    public ActionItem getPartial() {
        return partial;
    }

    public ActionItem getMain() {
        return main;
    }

    public ActionConfig setMain(ActionItem main) {
        this.main = main;
        return this;
    }

    public Map<String, ActionItem> getCustoms() {
        return customs;
    }

    /**
     * Returns void, unlike the other setters here, so it cannot sit inside a chain; it replaces
     * the whole customs map.
     */
    public void setCustom(Map<String, ActionItem> customs) {
        this.customs = customs;
    }


    public ActionConfig setPartial(ActionItem partial) {
        this.partial = partial;
        return this;
    }

    public ActionConfig setSubs(Map<String, RefreshItem> subs) {
        this.subs = subs;
        return this;
    }

    public Map<String, RefreshItem> getSubs() {
        return subs;
    }

    /**
     * Keeps params as Map<String, Object> so that each parameter value can be of any JSON type.
     */
    public static class ActionItem implements Serializable {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "protocol")
        public String protocol;
        @JSONField(name = "params")
        public Map<String, Object> params;

        public String getType() {
            return type;
        }

        public ActionItem setType(String type) {
            this.type = type;
            return this;
        }

        public String getProtocol() {
            return protocol;
        }

        public ActionItem setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public ActionItem setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }
    }
}
