/*
 * Static helpers that read one entry from a string-keyed map and convert it to a requested type.
 * castField handles only primitives, Number types, String, Character and Boolean. It fills
 * defaults for missing primitive values and parses strings itself. castFieldByReflection, getField
 * and castValue leave conversion to fastjson's TypeUtils. They differ in where the target type
 * comes from: a declared field's generic type, a Class, or a given Type. Each returns null when
 * the map or the key is null.
 */
package me.ele.android.lmagex.transformer;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class JsonFieldUtils {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    /**
     * while check the field type is inconsistent, cast it to the expected type value
     * consideration the json field type:
     * boxed type: Integer Boolean Long Float Double Short Byte
     * primitive type: int boolean long float double short byte
     * String
     */
    public static <T> T castField(Map<String, Object> fields, String fieldName, Class<T> fieldClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61769")) {
            return (T) change.ipc$dispatch("61769", new Object[]{fields, fieldName, fieldClass});
        }
        if (fields == null || fieldName == null) {
            return null;
        }
        // Any other class, such as a List, is rejected with IllegalArgumentException before the
        // map is read.
        if (!(fieldClass.isPrimitive() ||
                Number.class.isAssignableFrom(fieldClass) ||
                fieldClass == String.class
                || fieldClass == Byte.class
                || fieldClass == Character.class
                || fieldClass == Boolean.class)) {
            throw new IllegalArgumentException("fieldClass must be primitive type of its wrapped type or String.class");
        }

        Object fieldValue = fields.get(fieldName);

        // Only primitive targets get a default when the key is missing or holds null: zero, false,
        // or the character '0' for char. Wrapper and String targets fall through and return null.
        if (fieldValue == null) {
            if (fieldClass == int.class) {
                fieldValue = 0;
            } else if (fieldClass == long.class) {
                fieldValue = 0L;
            } else if (fieldClass == short.class) {
                fieldValue = (short) 0;
            } else if (fieldClass == byte.class) {
                fieldValue = (byte) 0;
            } else if (fieldClass == float.class) {
                fieldValue = 0f;
            } else if (fieldClass == double.class) {
                fieldValue = 0d;
            } else if (fieldClass == char.class) {
                fieldValue = '0';
            } else if (fieldClass == boolean.class) {
                fieldValue = false;
            }
        }

        if (fieldValue == null) {
            return null;
        }

        try {
            // For a primitive target, isAssignableFrom with a wrapper is false:
            // int.class.isAssignableFrom(Integer.class) fails. For example, with int.class and an
            // Integer 5, no branch below matches, and the boxed 5 is returned at the end.
            Class valueClass = fieldValue.getClass();
            if (!fieldClass.isAssignableFrom(valueClass)) {
                // Any non-String value becomes its text, so an Integer 12 gives "12".
                if (fieldClass == String.class) {
                    return (T) String.valueOf(fieldValue);
                } else if (valueClass == String.class) {
                    if (fieldClass == int.class || fieldClass == Integer.class) {
                        return (T) Integer.valueOf(fieldValue.toString());
                    } else if (fieldClass == long.class || fieldClass == Long.class) {
                        return (T) Long.valueOf(fieldValue.toString());
                    } else if (fieldClass == short.class || fieldClass == Short.class) {
                        return (T) Short.valueOf(fieldValue.toString());
                    } else if (fieldClass == byte.class || fieldClass == Byte.class) {
                        return (T) Byte.valueOf(fieldValue.toString());
                    } else if (fieldClass == float.class || fieldClass == Float.class) {
                        return (T) Float.valueOf(fieldValue.toString());
                    } else if (fieldClass == double.class || fieldClass == Double.class) {
                        return (T) Double.valueOf(fieldValue.toString());
                    } else if (fieldClass == char.class || fieldClass == Character.class) {
                        // The string's content is not read here; a char target always gets '0'.
                        return (T) Character.valueOf('0');
                    } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                        // Boolean.valueOf is true only for "true" in any case; other text such as
                        // "1" gives false.
                        return (T) Boolean.valueOf(fieldValue.toString());
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        // Reached when the value already fits, or when no conversion matched. An Integer value
        // with a Long target is returned unchanged, still an Integer.
        return (T) fieldValue;
    }

    /**
     * without type check
     * cast value with class info
     */
    public static <T> T castFieldByReflection(Class<?> pojoClass, Map<String, Object> fields, ParserConfig config, String fieldName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61807")) {
            return (T) change.ipc$dispatch("61807", new Object[]{pojoClass, fields, config, fieldName});
        }
        if (fields == null || pojoClass == null || config == null || fieldName == null) {
            return null;
        }

        try {
            // getDeclaredField sees only fields declared on pojoClass itself, not inherited ones.
            // An unknown name prints the stack trace and the method returns null.
            Field field = pojoClass.getDeclaredField(fieldName);
            // The field's generic type lets TypeUtils convert element and parameter types as well
            // as the raw class.
            return (T) TypeUtils.cast(fields.get(fieldName), field.getGenericType(), config);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> T getField(Map<String, Object> fields, String fieldName, Class<?> fieldClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61816")) {
            return (T) change.ipc$dispatch("61816", new Object[]{fields, fieldName, fieldClass});
        }
        // Uses fastjson's global ParserConfig, so any deserializers registered there shape the
        // result.
        return castValue(fields, fieldName, fieldClass, ParserConfig.getGlobalInstance());
    }

    public static <T> T castValue(Map<String, Object> fields, String fieldName, Type type, ParserConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61823")) {
            return (T) change.ipc$dispatch("61823", new Object[]{fields, fieldName, type, config});
        }
        if (fields == null || type == null || config == null || fieldName == null) {
            return null;
        }

        // Unlike castField, no primitive default is filled in. A missing key gives null even for a
        // primitive type.
        return (T) TypeUtils.cast(fields.get(fieldName), type, config);
    }
}
