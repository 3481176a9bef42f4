/*
 * Picks one Key out of a fixed set by exact name match, with an optional '#'-joined value.
 */
package com.taobao.tixel.api.config;

import android.text.TextUtils;

public class TemplateKey<T> {
    private final Key<T>[] templateKeys;

    @SafeVarargs
    public TemplateKey(Key<T>... templateKeys) {
        this.templateKeys = templateKeys;
    }

    /**
     * A non-empty value is appended after '#', so key "a" with value "b" looks up "a#b". The first
     * Key with that exact name wins. The result is null for a null key, a null set, or no match.
     */
    public Key<T> getKeyByTemplate(String key, String value) {
        if(templateKeys == null){
            return null;
        }
        if (key != null && !TextUtils.isEmpty(value)) {
            key = key + "#" + value;
        }

        if (key != null) {
            for (Key<T> deviceLevelKey : templateKeys) {
                if (key.equals(deviceLevelKey.name)) {
                    return deviceLevelKey;
                }
            }
        }
        return null;
    }
}
