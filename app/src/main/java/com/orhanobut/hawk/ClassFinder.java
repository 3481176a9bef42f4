/*
 * Turns a string key into a Class. Keys that PrimitiveTypes recognizes map to boxed wrapper
 * classes from a fixed table. Any other key is looked up in a handler map from RegistryCentral
 * under the "hawk" module, then reloaded by its canonical name.
 */
package com.orhanobut.hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.rc.RegistryCentral;

public class ClassFinder {

    public static final String MODULE_HAWK = "hawk";

    private static final Map<Object, Class> primitiveTypesClass =
            new HashMap<Object, Class>();
    private static Map<Object, Class> handlerClasses;

    private static ClassFinder instance = new ClassFinder();

    static {
        primitiveTypesClass.put(PrimitiveTypes.BOOLEAN, Boolean.class);
        primitiveTypesClass.put(PrimitiveTypes.INT, Integer.class);
        primitiveTypesClass.put(PrimitiveTypes.FLOAT, Float.class);
        primitiveTypesClass.put(PrimitiveTypes.LONG, Long.class);
        primitiveTypesClass.put(PrimitiveTypes.STRING, String.class);
    }

    private ClassFinder() {
    }

    public static ClassFinder getInstance() {
        return instance;
    }

    public Class find(String key) {
        if (PrimitiveTypes.isPrimitiveType(key)) {
            return primitiveTypesClass.get(key);
        } else {
            // The registry map is fetched on the first non-primitive lookup and reused afterwards.
            if (handlerClasses == null) {
                handlerClasses = RegistryCentral.map(MODULE_HAWK);
            }
            // A key missing from the map gives null here, so this call throws
            // NullPointerException.
            return toClass(handlerClasses.get(key).getCanonicalName());
        }
    }

    // On failure, retries with the last '.' replaced by '$' to resolve nested classes.
    private Class toClass(String canonicalName) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(canonicalName);
        } catch (ClassNotFoundException e) {
            try {
                StringBuilder className = new StringBuilder(canonicalName);
                // For example, "a.b.Outer.Inner" becomes "a.b.Outer$Inner". Each recursive call
                // moves one dot further left. When no dot is left, lastIndexOf returns -1 and
                // setCharAt throws.
                className.setCharAt(canonicalName.lastIndexOf("."), "$".toCharArray()[0]);
                clazz = toClass(className.toString());
            } catch (Exception e1) {
                // Logs the first lookup's message, and clazz stays null.
                Logger.e(e.getMessage());
            }
        }
        return clazz;
    }
}
