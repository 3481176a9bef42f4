// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here.
package com.alibaba.ability.inject;

import java.util.HashMap;
import java.util.Map;

/** Whether each asked permission is granted, by permission name. */
public class PermissionCheckResult {
    private final Map<String, Boolean> grantResults = new HashMap<>();

    public Map<String, Boolean> getGrantResults() {
        return grantResults;
    }
}
