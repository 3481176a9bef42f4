package com.ralrolia.android.econfig.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One namespace's config as fetched and cached: its name, the md5 of the version, the strategy it
 * was chosen by, and its content. This base holds a "Properties" namespace, whose content is a
 * JSON object of string values read as a map; JsonConfigDO keeps the JSON itself.
 */
public class ConfigDO implements CheckDO, Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String md5;
    public String hitStrategyId;
    public volatile boolean persisted;
    public transient volatile boolean monitored;

    private HashMap<String, String> content;

    public ConfigDO() {
    }

    public ConfigDO(NameSpaceDO namespace) {
        if (namespace != null) {
            this.name = namespace.namespace;
            this.md5 = namespace.md5;
            this.hitStrategyId = namespace.hitStrategyId;
        }
    }

    public void parseContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Map<String, String> parsed = JSON.parseObject(text, new TypeReference<Map<String, String>>() {
        });
        content = parsed == null ? null : new HashMap<>(parsed);
    }

    @SuppressWarnings("unchecked")
    public <T> T getContent() {
        return (T) content;
    }

    /**
     * A named config whose content was read.
     */
    @Override
    public boolean checkValid() {
        return !TextUtils.isEmpty(name) && getContent() != null;
    }
}
