// Stand-in for the ability kit's namespace map (com.taobao.android.abilitykit.nsmap.AKAbilityNsMap): the
// builders that abilities register for a namespace; none is registered here, so a lookup finds nothing.
package com.taobao.android.abilitykit.nsmap;

import java.util.HashMap;
import java.util.Map;

public final class AKAbilityNsMap {
    public static final AKAbilityNsMap INSTANCE = new AKAbilityNsMap();

    private final Map<String, Map<String, Object>> builders = new HashMap<>();

    private AKAbilityNsMap() {
    }

    /** The builder registered for the ability type in the namespace, or null. */
    public synchronized Object get(String abilityType, String nameSpace) {
        Map<String, Object> inNameSpace = builders.get(nameSpace);
        return inNameSpace == null ? null : inNameSpace.get(abilityType);
    }
}
