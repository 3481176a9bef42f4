/*
 * Holds a scene configuration read from JSON with fastjson, whose @JSONField names bind the keys
 * partial, main, customs and subs to public fields. Each ProtocolInfo pairs a type and protocol
 * string with a free-form params map. Most setters return the same object, so calls can be chained
 * while building a config.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * 场景配置
 * <p>
 * #      main: 主场景的配置
 * #      customs: 定制场景的配置，是一个字典
 */
public class SceneConfig implements Serializable {

    @JSONField(name = "partial")
    public ProtocolInfo partial;

    @JSONField(name = "main")
    public ProtocolInfo main;

    /**
     * Keyed by custom scene name. Stays null when the JSON omits the key, so callers must check
     * before lookup.
     */
    @JSONField(name = "customs")
    public Map<String, ProtocolInfo> customs;

    /**
     * Java serialization succeeds only if this map and every RefreshItem in it are serializable at
     * runtime.
     */
    @JSONField(name = "subs")
    public Map<String, RefreshItem> subs;

    public ProtocolInfo getPartial() {
        return partial;
    }

    public ProtocolInfo getMain() {
        return main;
    }

    public SceneConfig setMain(ProtocolInfo main) {
        this.main = main;
        return this;
    }

    public Map<String, ProtocolInfo> getCustoms() {
        return customs;
    }

    /**
     * Unlike the other setters, it returns nothing, so it cannot be chained.
     */
    public void setCustom(Map<String, ProtocolInfo> customs) {
        this.customs = customs;
    }

    public SceneConfig setPartial(ProtocolInfo partial) {
        this.partial = partial;
        return this;
    }

    public SceneConfig setSubs(Map<String, RefreshItem> subs) {
        this.subs = subs;
        return this;
    }

    public Map<String, RefreshItem> getSubs() {
        return subs;
    }


    /**
     * Static, so it can be built and serialized without an enclosing SceneConfig.
     */
    public static class ProtocolInfo implements Serializable {

        @JSONField(name = "type")
        public String type;

        @JSONField(name = "protocol")
        public String protocol;

        /**
         * Values are untyped; serializing throws NotSerializableException if any value is not
         * serializable.
         */
        @JSONField(name = "params")
        public Map<String, Object> params;

        public String getType() {
            return type;
        }

        public ProtocolInfo setType(String type) {
            this.type = type;
            return this;
        }

        public String getProtocol() {
            return protocol;
        }

        public ProtocolInfo setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public ProtocolInfo setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }
    }
}
