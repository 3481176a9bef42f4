/*
 * Reads a single entry from a string-keyed map and converts it to a requested type. getValue
 * handles only primitives, their wrappers and String: it fills defaults for missing primitive
 * values and parses strings into numbers or booleans. The other methods hand conversion to
 * fastjson's TypeUtils.cast with a ParserConfig. getFieldValue takes the target type from the
 * declared field named by the key, and getValueWithGlobalConfig uses the global config. Each
 * method returns null when the map or the key is null.
 */
package me.ele.android.lmagex.parser.transformer;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class MapValues {
    private static transient IpChange $ipChange;

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Map<String, Object> pbValues, String key, Class<T> fieldClass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73981")) {
            return (T) ipChange.ipc$dispatch("73981", new Object[]{pbValues, key, fieldClass});
        }
        if (pbValues == null || key == null) {
            return null;
        }
        // Only primitive classes, Number subclasses, String, Byte, Character and Boolean pass this
        // check. Any other class, such as List, throws IllegalArgumentException before the map is
        // read.
        if (!(fieldClass.isPrimitive()
            || Number.class.isAssignableFrom(fieldClass)
            || fieldClass == String.class
            || fieldClass == Byte.class
            || fieldClass == Character.class
            || fieldClass == Boolean.class)
            ) {
            throw new IllegalArgumentException(
                "fieldClass must be primitive type of its wrapped type or String.class");
        }
        Object v = pbValues.get(key);
        // A missing value for a primitive type falls back to that type's default
        if (v == null) {
            // Wrapper and String classes get no default, so a missing key returns null when asked
            // as Integer but 0 when asked as int.
            if (fieldClass == int.class) {
                v = 0;
            } else if (fieldClass == long.class) {
                v = 0L;
            } else if (fieldClass == short.class) {
                v = (short) 0;
            } else if (fieldClass == byte.class) {
                v = (byte) 0;
            } else if (fieldClass == float.class) {
                v = 0f;
            } else if (fieldClass == double.class) {
                v = 0d;
            } else if (fieldClass == char.class) {
                v = '0';
            } else if (fieldClass == boolean.class) {
                v = false;
            }
        }

        try {
            if (v != null) {
                Class vClass = v.getClass();
                // int.class is never assignable from a boxed Integer. A stored Integer requested
                // as int.class therefore skips both branches below and is returned as is by the
                // final cast.
                if (!fieldClass.isAssignableFrom(vClass)) {
                    if (fieldClass == String.class) {
                        // Any other value is turned into text; for example, Integer 42 becomes
                        // "42".
                        return (T) String.valueOf(v);
                    } else if (vClass == String.class) {
                        // Parsing uses each wrapper's valueOf, so "12" asked as Long yields 12L. A
                        // non-numeric string such as "abc" throws NumberFormatException, which the
                        // catch below turns into null.
                        if (fieldClass == int.class || fieldClass == Integer.class) {
                            return (T) Integer.valueOf(v.toString());
                        } else if (fieldClass == long.class || fieldClass == Long.class) {
                            return (T) Long.valueOf(v.toString());
                        } else if (fieldClass == short.class || fieldClass == Short.class) {
                            return (T) Short.valueOf(v.toString());
                        } else if (fieldClass == byte.class || fieldClass == Byte.class) {
                            return (T) Byte.valueOf(v.toString());
                        } else if (fieldClass == float.class || fieldClass == Float.class) {
                            return (T) Float.valueOf(v.toString());
                        } else if (fieldClass == double.class || fieldClass == Double.class) {
                            return (T) Double.valueOf(v.toString());
                        } else if (fieldClass == char.class || fieldClass == Character.class) {
                            return (T) Character.valueOf('0');
                        } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                            // Boolean.valueOf yields true only for "true" in any letter case and
                            // false for every other string, so this branch never throws.
                            return (T) Boolean.valueOf(v.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        // This is reached for matching values, for primitive defaults, and for non-String values
        // of a different numeric type, which are returned without conversion.
        return (T) v;
    }

    public static <T> T getFieldValue(Class<?> clazz, Map<String, Object> pbValues, ParserConfig mapping, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74003")) {
            return (T) ipChange.ipc$dispatch("74003", new Object[]{clazz, pbValues, mapping, key});
        }
        if (pbValues == null || clazz == null || mapping == null || key == null) {
            return null;
        }
        try {
            // getDeclaredField sees only fields declared on clazz itself, not inherited ones, and
            // the key must equal the Java field name.
            Field declaredField = clazz.getDeclaredField(key);
            Type t1 = declaredField.getGenericType();
            // Passing the generic type lets TypeUtils.cast build parameterized values, such as a
            // List with a given element type.
            return TypeUtils.cast(pbValues.get(key), t1, mapping);
        } catch (NoSuchFieldException e) {

            // A key with no matching field prints the stack trace and yields null.
            e.printStackTrace();
            return null;
        }
    }


    public static <T> T getValueWithGlobalConfig(Map<String, Object> pbValues, String key, Class<?> fieldClass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74007")) {
            return (T) ipChange.ipc$dispatch("74007", new Object[]{pbValues, key, fieldClass});
        }
        ParserConfig global = ParserConfig.getGlobalInstance();

        return castValue(pbValues, key, fieldClass, global);
    }

    public static <T> T castValue(Map<String, Object> pbValues, String key, Type fieldType, ParserConfig mapping) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74015")) {
            return (T) ipChange.ipc$dispatch("74015", new Object[]{pbValues, key, fieldType, mapping});
        }
        if (pbValues == null || fieldType == null || mapping == null || key == null) {
            return null;
        }
        return TypeUtils.cast(pbValues.get(key), fieldType, mapping);
    }

}
