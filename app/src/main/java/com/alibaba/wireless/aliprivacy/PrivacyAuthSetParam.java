/*
 * Collects, per scene, the on or off switch of each permission for setAuthStatusByScene, built
 * through the nested Builder and kept in insertion order.
 */
package com.alibaba.wireless.aliprivacy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Per scene, the permissions that the user turned on or off for it. */
public class PrivacyAuthSetParam {
    private final Map<String, Map<String, Boolean>> scenes;

    private PrivacyAuthSetParam(Map<String, Map<String, Boolean>> scenes) {
        this.scenes = scenes;
    }

    public Map<String, Map<String, Boolean>> getScenes() {
        // The wrapper blocks changes to the scene map only; each scene's inner map can still be
        // changed through it.
        return Collections.unmodifiableMap(scenes);
    }

    public static class Builder {
        private final Map<String, Map<String, Boolean>> scenes = new LinkedHashMap<>();

        public Builder addAuthParam(String scene, Map<String, Boolean> permissions) {
            Map<String, Boolean> m = scenes.get(scene);
            if (m == null) {
                m = new LinkedHashMap<>();
                scenes.put(scene, m);
            }
            if (permissions != null) {
                // For a scene added twice, later switches overwrite earlier ones for the same
                // permission; null values are kept here and skipped when stored.
                m.putAll(permissions);
            }
            return this;
        }

        public PrivacyAuthSetParam build() {
            return new PrivacyAuthSetParam(scenes);
        }
    }
}
