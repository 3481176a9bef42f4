/*
 * Turns a RouteRequest into an Intent's flags and typed extras for a route class. buildIntent
 * first applies flags, then putExtras reads the class's Params through Router2.getParamMap, adds
 * the globally registered extra keys as optional strings, and walks the request's query keys. Each
 * matching key is converted with Router2.resolveConverter and stored as a primitive, a primitive
 * array, an Integer list, or a Serializable/Parcelable fallback. The static extraKeys list is
 * shared by every build in the process, so keys added once apply to all later routes.
 */
package me.ele.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.router.Converters.Converter2;
import me.ele.router.Router2.RouteParam;

/**
 * Builds an Intent from a RouteRequest. Only query keys declared in the route's Params, or added
 * through addExtraKey, become extras.
 */
public class IntentBuilder {

    //<editor-fold desc="Field">
    private static List<String> extraKeys;

    //</editor-fold>

    public static void addExtraKey(String key) {
        // The list is created on first use and never cleared; adding the same key twice is
        // harmless because putParam skips keys already in the map.
        if (extraKeys == null) extraKeys = new ArrayList<>();
        extraKeys.add(key);
    }

    public static Intent buildIntent(RouteRequest dataSource, Class<?> routeClass) throws RouteException {
        return buildIntent(dataSource, routeClass, new Intent());
    }

    /**
     * The passed Intent is filled in place and returned, so a caller can pre-set its action or
     * component before building.
     */
    public static Intent buildIntent(RouteRequest dataSource, Class<?> routeClass, Intent intent) throws RouteException {
        applyFlags(dataSource, intent);
        putExtras(intent, dataSource, routeClass);
        return intent;
    }

    //<editor-fold desc="Extras">

    private static void applyFlags(RouteRequest dataSource, Intent intent) {
        // Starting an Activity from a non-Activity context, such as an application context, needs
        // NEW_TASK, so it is added here.
        if (!(dataSource.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        List<Integer> flags = dataSource.getIntList("scheme_component_flags");
        if (flags != null && !flags.isEmpty()) {
            for (Integer flag : flags) {
                // Flags come from the request, so the four URI-grant bits are masked off each one;
                // for example a value carrying NEW_TASK plus READ_URI_PERMISSION adds only
                // NEW_TASK.
                intent.addFlags(flag & ~URI_GRANT_FLAGS);
            }
        }
    }

    private static final int URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;

    private static void fillExtraKeys(Map<String, RouteParam> paramMap) {
        if (extraKeys == null)
            return;
        for (String key : extraKeys) {
            putParam(paramMap, key);
        }
    }

    /**
     * A null map is skipped, and a key the route class already declares keeps its declared type
     * and optional flag instead of the string default.
     */
    private static void putParam(Map<String, RouteParam> params, String key) {
        if (params != null && !params.containsKey(key)) {
            params.put(key, RouteParam.ofString(key));
        }
    }

    /**
     * Query keys that are neither declared in Params nor registered through addExtraKey are
     * skipped, so they never reach the Intent.
     */
    private static void putExtras(Intent intent, RouteRequest dataSource, Class<?> clazz) throws RouteException {
        final Map<String, RouteParam> params = Router2.getParamMap(clazz);
        fillExtraKeys(params);

        RouteParam param;
        for (String key : dataSource.getQueryParameterNames()) {
            param = params.get(key);
            if (param == null) {
                continue;
            }

            // This lookup sits outside the try blocks, so a RouteException here ends the whole
            // build.
            Converter2 converter = Router2.resolveConverter(clazz, param);
            if (param.isArray) {
                List<String> values = dataSource.getQueryParameters(key);
                // An optional array with no values adds no extra; a required one that is empty was
                // already rejected by Router2.validateParams before an executor was made.
                if (param.optional && values.isEmpty()) {
                    continue;
                }
                ArrayList<Object> objectArrayList = converter.convertAll(values);
                try {
                    // A RouteException from this type lookup, for a type that is not a primitive,
                    // sends the converted list to the catch below, where the ArrayList itself is
                    // stored as a Serializable extra.
                    switch (PrimitiveType.parse(param.type)) {
                        case BYTE:
                            intent.putExtra(key, toByteArray(objectArrayList));
                            break;
                        case SHORT:
                            intent.putExtra(key, toShortArray(objectArrayList));
                            break;
                        case INT:
                            // Ints are stored as an Integer ArrayList, not an int[], so the
                            // receiver must read them with getIntegerArrayListExtra.
                            intent.putIntegerArrayListExtra(key, toIntegerList(objectArrayList));
                            break;
                        case LONG:
                            intent.putExtra(key, toLongArray(objectArrayList));
                            break;
                        case FLOAT:
                            intent.putExtra(key, toFloatArray(objectArrayList));
                            break;
                        case DOUBLE:
                            intent.putExtra(key, toDoubleArray(objectArrayList));
                            break;
                        case BOOLEAN:
                            intent.putExtra(key, toBooleanArray(objectArrayList));
                            break;
                        case STRING:
                            intent.putExtra(key, toStringArray(objectArrayList));
                            break;
                        case CHAR:
                            intent.putExtra(key, toCharArray(objectArrayList));
                            break;
                    }
                } catch (RouteException ignore) {
                    intent.putExtra(key, objectArrayList);
                }
            } else {
                String value = dataSource.getQueryParameter(key);
                // An optional key with a null or empty value adds no extra; a required one goes on
                // to its converter.
                if (param.optional && TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    switch (PrimitiveType.parse(param.type)) {
                        case BYTE:
                            intent.putExtra(key, Converters.byteConverter.convert(value).byteValue());
                            break;
                        case SHORT:
                            intent.putExtra(key, Converters.shortConverter.convert(value).shortValue());
                            break;
                        case INT:
                            intent.putExtra(key, Converters.integerConverter.convert(value).intValue());
                            break;
                        case LONG:
                            intent.putExtra(key, Converters.longConverter.convert(value).longValue());
                            break;
                        case FLOAT:
                            intent.putExtra(key, Converters.floatConverter.convert(value).floatValue());
                            break;
                        case DOUBLE:
                            intent.putExtra(key, Converters.doubleConverter.convert(value).doubleValue());
                            break;
                        case BOOLEAN:
                            intent.putExtra(key, Converters.booleanConverter.convert(value).booleanValue());
                            break;
                        case STRING:
                            intent.putExtra(key, Converters.stringConverter.convert(value));
                            break;
                        case CHAR:
                            intent.putExtra(key, Converters.characterConverter.convert(value).charValue());
                            break;
                    }
                } catch (RouteException ignore) {
                    // For non-primitive types the resolved converter builds the object; a result
                    // that is both Serializable and Parcelable is written twice under the same
                    // key, so the Parcelable put wins, and a result that is neither adds nothing.
                    Object o = converter.convert(value);
                    if (o instanceof Serializable) {
                        intent.putExtra(key, (Serializable) o);
                    }
                    if (o instanceof Parcelable) {
                        intent.putExtra(key, (Parcelable) o);
                    }
                }
            }
        }
    }

    /**
     * Each element must already be a Byte; any other type throws ClassCastException and a null
     * throws NullPointerException on unboxing. The same rule holds for the sibling converters
     * below with their own boxed types.
     */
    private static byte[] toByteArray(ArrayList<Object> objectArrayList) {
        byte[] array = new byte[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (Byte) anObject;
        }
        return array;
    }

    private static short[] toShortArray(ArrayList<Object> objectArrayList) {
        short[] array = new short[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (Short) anObject;
        }
        return array;
    }

    private static ArrayList<Integer> toIntegerList(ArrayList<Object> objectArrayList) {
        ArrayList<Integer> array = new ArrayList<>(objectArrayList.size());
        for (Object o : objectArrayList) {
            array.add((Integer) o);
        }
        return array;
    }

    private static long[] toLongArray(ArrayList<Object> objectArrayList) {
        long[] array = new long[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (Long) anObject;
        }
        return array;
    }

    private static float[] toFloatArray(ArrayList<Object> objectArrayList) {
        float[] array = new float[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (Float) anObject;
        }
        return array;
    }

    private static double[] toDoubleArray(ArrayList<Object> objectArrayList) {
        double[] array = new double[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (Double) anObject;
        }
        return array;
    }

    private static boolean[] toBooleanArray(ArrayList<Object> objectArrayList) {
        boolean[] array = new boolean[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (Boolean) anObject;
        }
        return array;
    }

    private static char[] toCharArray(ArrayList<Object> objectArrayList) {
        char[] array = new char[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (Character) anObject;
        }
        return array;
    }

    private static String[] toStringArray(ArrayList<Object> objectArrayList) {
        String[] array = new String[objectArrayList.size()];
        int i = 0;
        for (Object anObject : objectArrayList) {
            array[i++] = (String) anObject;
        }
        return array;
    }
    //</editor-fold>
}
