/*
 * Collects, per scene, the permission names that queryAuthStatus checks, built through the nested
 * Builder and kept in insertion order.
 */
package com.alibaba.wireless.aliprivacy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Per scene, the permissions whose status is asked. */
public class PrivacyAuthGetParam {
    private final Map<String, List<String>> scenes;

    private PrivacyAuthGetParam(Map<String, List<String>> scenes) {
        this.scenes = scenes;
    }

    public Map<String, List<String>> getScenes() {
        return scenes;
    }

    public static class Builder {
        private final Map<String, List<String>> scenes = new LinkedHashMap<>();

        public Builder addAuthParam(String scene, String[] permissions) {
            // Adding a scene again appends its permissions to the earlier list; a null array still
            // creates the scene with no permissions.
            List<String> l = scenes.get(scene);
            if (l == null) {
                l = new ArrayList<>();
                scenes.put(scene, l);
            }
            if (permissions != null) {
                l.addAll(Arrays.asList(permissions));
            }
            return this;
        }

        public PrivacyAuthGetParam build() {
            // The built object shares the builder's map, so adding to the builder afterwards also
            // changes this param.
            return new PrivacyAuthGetParam(scenes);
        }
    }
}
