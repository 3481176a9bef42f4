/*
 * Reads one entry from a String-keyed map and converts it to a requested type. getValue converts
 * by hand, but only to primitives, their wrappers and String: it fills defaults for missing
 * primitives and parses numeric text. The other three methods hand conversion to fastjson's
 * TypeUtils.cast, taking the target type from a declared field, from a given Type and
 * ParserConfig, or from a Class with the global ParserConfig. A null map or key makes each of them
 * return null.
 */
package me.ele.android.lmagex.convert.model;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * map强类型取值工具
 */
public class MapValueUtils {

    /**
     * 从map中获取指定key的值，并强制指定返回类型
     *
     * @param map        原始数据map
     * @param key        key
     * @param fieldClass 指定返回类型的class，必须是基本类型或其包装类型或String.class
     * @return 值
     * @return 返回null说明强转失败
     */
    public static <T> T getValue(Map<String, Object> map, String key, Class<T> fieldClass) {
        if (map == null || key == null) {
            return null;
        }
        // 保证fieldClass只能是基本类型或其包装类型或String类型
        if (!fieldClass.isPrimitive() && !Number.class.isAssignableFrom(fieldClass) &&
                fieldClass != String.class && fieldClass != Byte.class &&
                fieldClass != Character.class && fieldClass != Boolean.class) {
            // Raised before any lookup, so a disallowed type such as List.class fails even when
            // the map lacks the key.
            throw new IllegalArgumentException("fieldClass must be primitive type " +
                    "of its wrapped type or String.class");
        }
        Object value = map.get(key);
        // 若值为基本类型，为null时给其赋默认值
        if (value == null) {
            // Only primitive targets get a default; for Integer.class or String.class a missing
            // key still returns null.
            if (fieldClass == int.class) {
                value = 0;
            } else if (fieldClass == long.class) {
                value = 0L;
            } else if (fieldClass == short.class) {
                value = (short) 0;
            } else if (fieldClass == byte.class) {
                value = (byte) 0;
            } else if (fieldClass == float.class) {
                value = 0.0F;
            } else if (fieldClass == double.class) {
                value = 0.0D;
            } else if (fieldClass == char.class) {
                // The char default is the digit character '0', not the zero character.
                value = '0';
            } else if (fieldClass == boolean.class) {
                value = false;
            }
        }
        T ret = null;
        if (value != null) {
            try {
                // 真实类型
                Class valueClass = value.getClass();
                // 类型已经匹配
                if (fieldClass.isAssignableFrom(valueClass)) {
                    // A primitive class is never assignable from its wrapper, so an int.class
                    // request holding an Integer skips this branch and is returned unchanged by
                    // the final else.
                    ret = (T) value;
                }
                // 返回类型为String，进行String.valueOf()
                else if (fieldClass == String.class) {
                    ret = (T) String.valueOf(value);
                }
                // 真实类型是String，转为数字类型或boolean
                else if (valueClass == String.class) {
                    if (fieldClass == int.class || fieldClass == Integer.class) {
                        // For example "12" gives 12, while "12.5" or "abc" throws
                        // NumberFormatException, which the empty catch swallows, so the method
                        // returns null.
                        ret = (T) Integer.valueOf(value.toString());
                    } else if (fieldClass == long.class || fieldClass == Long.class) {
                        ret = (T) Long.valueOf(value.toString());
                    } else if (fieldClass == short.class || fieldClass == Short.class) {
                        ret = (T) Short.valueOf(value.toString());
                    } else if (fieldClass == byte.class || fieldClass == Byte.class) {
                        ret = (T) Byte.valueOf(value.toString());
                    } else if (fieldClass == float.class || fieldClass == Float.class) {
                        ret = (T) Float.valueOf(value.toString());
                    } else if (fieldClass == double.class || fieldClass == Double.class) {
                        ret = (T) Double.valueOf(value.toString());
                    } else if (fieldClass == char.class || fieldClass == Character.class) {
                        // The text of the String is ignored here; any String read as a char yields
                        // '0'.
                        ret = (T) Character.valueOf('0');
                    } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                        // Boolean.valueOf gives true only for "true" in any letter case; "yes" or
                        // "1" gives false.
                        ret = (T) Boolean.valueOf(value.toString());
                    } else {
                        ret = (T) value;
                    }
                } else {
                    // A value of another non-String type, such as a Long read as Integer.class, is
                    // passed back unchanged. The cast is unchecked, so a mismatch surfaces only
                    // where the caller uses the result.
                    ret = (T) value;
                }
            } catch (Exception e) {

            }
        }
        return ret;
    }

    /**
     * 从map中获取指定key的值，并强制指定成对应的Field类型
     *
     * @param cls    包含指定key-Field的类
     * @param map    原始数据map
     * @param config fastjson的ParserConfig
     * @param key    key
     * @return 值
     * @return 返回null说明强转失败
     */
    public static <T> T getFieldValue(Class<?> cls, Map<String, Object> map, ParserConfig config, String key) {
        T ret = null;

        if (null == map || null == cls || null == config || null == key) {
            return ret;
        }

        try {
            // getDeclaredField sees only fields declared on cls itself, not inherited ones, and
            // key must match the Java field name exactly.
            Field field = cls.getDeclaredField(key);

            // Passing the generic type lets fastjson convert parameterized fields, such as a List
            // of beans, element by element.
            ret = TypeUtils.cast(map.get(key), field.getGenericType(), config);
        } catch (NoSuchFieldException e) {
            // Only a missing field is caught; it prints the trace and leaves ret null, while
            // errors raised by the cast itself propagate.
            e.printStackTrace();
        }

        return ret;
    }

    public static <T> T getValueWithGlobalConfig(Map<String, Object> map, String key, Class<?> fieldClass) {
        // The Class is passed on as a Type, so this behaves exactly like getValueAs with the
        // global ParserConfig.
        return getValueAs(map, key, fieldClass, ParserConfig.getGlobalInstance());
    }

    public static <T> T getValueAs(Map<String, Object> map, String key, Type fieldType, ParserConfig config) {
        T ret = null;

        if (null == map || null == fieldType || null == config || null == key) {
            return ret;
        }


        ret = TypeUtils.cast(map.get(key), fieldType, config);

        return ret;
    }
}
