/*
 * Builds the default module map, keyed by module class, holding the shared MistResourceModule
 * instance.
 */
package com.lorrezo.android.mist.module;

import java.util.HashMap;
import java.util.Map;

public class BaseModule {
    public static Map<Class<? extends BaseModule>, BaseModule> init() {
        // A new map is made per call, so each caller can add to its own copy.
        Map<Class<? extends BaseModule>, BaseModule> list = new HashMap<>();
        list.put(MistResourceModule.class, MistResourceModule.get());
        return list;
    }
}
