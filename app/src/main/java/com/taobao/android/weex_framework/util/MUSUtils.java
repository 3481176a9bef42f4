package com.taobao.android.weex_framework.util;

import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.SimpleMUSCallback;

import java.lang.reflect.Type;

public class MUSUtils {

    /**
     * Integers and Floats pass straight through. Anything else goes through
     * MUSSizeUtil.attrStringToRpx on its trimmed string form. Null is rejected with an exception.
     */
    private static float parseToFloat(@Nullable Object object) {
        if (object == null) {
            throw new IllegalArgumentException("float param can't be null");
        } else if (object instanceof Integer) {
            return (int) object;
        } else if (object instanceof Float) {
            return (float) object;
        }
        return MUSSizeUtil.attrStringToRpx(object.toString().trim());
    }

    public static boolean isValueTypeSupported(@NonNull Object object) {
        return isTypeSupported(object.getClass());
    }

    /**
     * Only plain Class types can match, so any other Type always reports unsupported.
     */
    public static boolean isTypeSupported(@NonNull Type type) {
        if (type instanceof Class) {
            return type == MUSValue.class ||
                type == int.class ||
                type == float.class ||
                type == boolean.class ||
                type == String.class ||
                type == JSONObject.class ||
                type == JSONArray.class ||
                type == MUSCallback.class ||
                type == Object.class ||
                type == Integer.class ||
                type == Float.class ||
                type == Boolean.class;
        }
        return false;
    }

    /**
     * An existing MUSValue is returned as is. Any type outside the listed ones gives null, so
     * callers must check the result.
     */
    public static MUSValue castToMUSValue(@NonNull Object object) {
        if (object instanceof  MUSValue) {
            return (MUSValue) object;
        }
        Class<?> objectType = object.getClass();
        if (String.class.isAssignableFrom(objectType)) {
            return MUSValue.ofString((String) object);
        } else if (Integer.class == objectType || int.class == objectType) {
            return MUSValue.ofInt((Integer) object);
        } else if (Float.class == objectType || float.class == objectType) {
            return MUSValue.ofFloat((Float) object);
        } else if (Boolean.class == objectType || boolean.class == objectType) {
            return MUSValue.ofBool((Boolean) object);
        } else if (JSON.class.isAssignableFrom(objectType)) {
            return MUSValue.ofJSON((JSON) object);
        }
        return null;
    }

    /**
     * A function value becomes a SimpleMUSCallback only when the target type is MUSCallback or
     * Object; for any other type it yields null. A null musValue yields null. musInstance must be
     * an MUSDKInstance, or the cast fails.
     */
    public static Object parseArgument(MUSInstance musInstance, Object data, Type type, @Nullable MUSValue musValue) {
        Object ret = null;
        if (musValue != null) {
            if (musValue.isFunction()) {
                if (type == MUSCallback.class || type == Object.class) {
                    ret = new SimpleMUSCallback((MUSDKInstance) musInstance, musValue.getFunctionId(), data);
                }
            } else {
                ret = MUSUtils.parseArgument(type, musValue);
            }
        }
        return ret;
    }

    /** As above, typed by the class asked for, for the generated modules' dispatch code. */
    @SuppressWarnings("unchecked")
    public static <T> T parseArgument(MUSInstance musInstance, Object data, Class<T> type, @Nullable MUSValue musValue) {
        return (T) parseArgument(musInstance, data, (Type) type, musValue);
    }

    /**
     * Convert {@link MUSValue} to custom function params.
     * e.g. public void xxx(@NonNull String p1, int p2, Boolean p3, Object callback)...
     */
    public static Object parseArgument(Type type, @Nullable MUSValue musValue) {
        // MUSValue parameters get the wrapper itself, null included, with no conversion.
        if (type == MUSValue.class) {
            return musValue;
        }
        Object value = musValue == null ? null : musValue.getValue();
        // A value that already fits the target class is returned unchanged, before any conversion.
        if (value != null && (
                value.getClass() == type ||
                        type instanceof Class && ((Class) type).isAssignableFrom(value.getClass()))) {
            return value;
        }
        // For a null value, boolean gives false, other primitives throw, and reference types get
        // null.
        if (value == null && type instanceof Class) {
            if (((Class) type).isPrimitive()) {
                // Only 'boolean' gets a default for null; other primitives can't take null.
                if (type == boolean.class) {
                    return false;
                }
                throw new IllegalArgumentException("Can't assign null to " + type);
            } else {
                return null;
            }
        }
        // Every failure below, including JSON parse errors, surfaces as IllegalArgumentException,
        // with the original cause kept when one was thrown.
        try {
            if (type == String.class) {
                if (!(value instanceof String)) {
                    value = JSON.toJSONString(value);
                }
                return value;
            } else if (type == int.class || type == Integer.class) {
                // Goes through float and truncates toward zero: a Float 2.7 gives 2, and -2.7
                // gives -2.
                return (int) parseToFloat(value);
            } else if (type == float.class || type == Float.class) {
                float returnValue = parseToFloat(value);
                return returnValue;
            } else if (type == boolean.class) {
                // Unlike Boolean below, a null or type 0 value gives false here rather than null.
                // A type 4 string is true only for "true", ignoring case.
                if (musValue == null || musValue.getType() == 0) {
                    return false;
                } else if (musValue.getType() == 5) {
                    return true;
                } else if (musValue.getType() == 6) {
                    return false;
                } else if (musValue.getType() == 4) {
                    return Boolean.parseBoolean(musValue.getStringValue());
                } else {
                    throw new IllegalArgumentException("Can't convert " + musValue + " to " + type);
                }
            } else if (type == Boolean.class) {
                if (musValue == null || musValue.getType() == 0) {
                    return null;
                } else if (musValue.getType() == 5) {
                    return true;
                } else if (musValue.getType() == 6) {
                    return false;
                } else if (musValue.getType() == 4) {
                    return Boolean.parseBoolean(musValue.getStringValue());
                } else {
                    throw new IllegalArgumentException("Can't convert " + musValue + " to " + type);
                }
            } else if (type == JSONArray.class) {
                if (value == null) {
                    return null;
                }
                if (value instanceof JSONArray) {
                    return value;
                } else if (value instanceof String) {
                    // Strings are parsed as JSON text; a malformed string throws and is wrapped by
                    // the catch.
                    return JSON.parseArray((String)value);
                } else {
                    throw new IllegalArgumentException("Can't convert " + musValue + " to " + type);
                }
            } else if (type == JSONObject.class) {
                if (value == null) {
                    return null;
                }
                if (value instanceof JSONObject) {
                    return value;
                } else if (value instanceof String) {
                    return JSON.parseObject((String)value);
                } else {
                    throw new IllegalArgumentException("Can't convert " + musValue + " to " + type);
                }
            } else {
                throw new IllegalArgumentException("Can't convert " + musValue + " to " + type);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't convert " + musValue + " to " + type, e);
        }
    }

    /**
     * On a parse failure this records and logs the error and returns null instead of throwing.
     */
    public static JSONArray parseJsonArray(@NonNull String data) {
        JSONArray returnObj = null;
        try {
            returnObj = JSON.parseArray(data);
        } catch (Throwable throwable) {
            MUSLog.e("MUSUtils.parseJsonArray", throwable);
            MUSLog.e(throwable);
        }
        return returnObj;
    }

    /**
     * Values strictly between 0 and 1 are rounded, so 0.5 gives 1 and 0.4 gives 0. Everything else
     * truncates, so 1.9 gives 1 and -0.5 gives 0.
     */
    public static int roundIfUnderOne(float value) {
        return value > 0 && value < 1 ? Math.round(value) : (int) value;
    }

    public static String filterSpecialChars(String input) {
        // Filtering happens only below API 23 and only while MUSEnvironment.sRemoveEmojiOnLower is
        // on; otherwise the input is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && MUSEnvironment.sRemoveEmojiOnLower) {
            return removeCodePointRange(input);
        } else {
            return input;
        }
    }
    /**
     * 过滤特殊字符, emoji替换成空串
     */
    public static MUSValue[] filterSpecialChars(MUSValue[] data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && MUSEnvironment.sRemoveEmojiOnLower) {
            if (data == null) {
                return data;
            }
            // Elements are replaced in place, so the caller's array is modified and returned.
            for (int i = 0; i < data.length; i++) {
                data[i] = filterSpecialChars(data[i]);
            }
        }
        return data;
    }

    public static MUSValue filterSpecialChars(MUSValue data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && MUSEnvironment.sRemoveEmojiOnLower) {
            // Only type 4 and type 8 values are rebuilt; all other types pass through untouched.
            switch (data.getType()) {
                case 4:
                    data = MUSValue.ofString(removeCodePointRange(data.getStringValue()));
                    break;
                case 8:
                    data = MUSValue.ofJSONStr(removeCodePointRange(data.getJSONStringValue()));
                    break;
            }
        }
        return data;
    }

    /**
     * Drops code points U+1F300 to U+1F64F and U+1F680 to U+1F6FF, both bounds inclusive, and
     * copies everything else.
     */
    private static String removeCodePointRange(String src) {

        int size = src.length();

        // The early return is needed because codePointAt(0) throws on an empty string.
        if (size == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(size);
        int i = 0;
        do {
            int codePoint = src.codePointAt(i);
            if (
                (codePoint >= 0x1F300 && codePoint <= 0x1F64F) ||
                (codePoint >= 0x1F680 && codePoint <= 0x1F6FF)
            ) {
                // ignore
            } else {
                sb.appendCodePoint(codePoint);
            }
            // Stepping by code point keeps a surrogate pair together, so each supplementary
            // character is tested as one value.
            i = src.offsetByCodePoints(i, 1); // advance i by one code point
        } while (i < size);

        return sb.toString();
    }
}
