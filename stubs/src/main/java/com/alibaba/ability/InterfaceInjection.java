// Stand-in for the ability framework's injection point of the same name (com.alibaba.ability): the
// framework is not had here. The host app sets the services it provides; unset ones stay null.
package com.alibaba.ability;

import java.util.HashMap;
import java.util.Map;

/** Services that the host app hands to abilities. */
public final class InterfaceInjection {

    /** Checks a business's runtime permissions; null until the host sets one. */
    public static IPermission permission;

    private InterfaceInjection() {
    }

    public interface IPermission {
        PermissionResult checkBizPermissions(String bizName, String[] permissions);
    }

    /** Whether each asked permission is granted, by permission name. */
    public static class PermissionResult {
        public final Map<String, Boolean> grantResults = new HashMap<>();
    }
}
