/*
 * Resolves a RouteRequest to a route class through the RegistryCentral "router" map, keyed by the
 * request's base URL, then builds an Executor2 for it. createExecutor checks the required Params
 * before asking each RouteHandlerType in turn. Params strings are parsed into RouteParam values
 * with PARAM_PATTERN. Converters come from the route_model map for model types, or else from the
 * static ConverterRegistry for primitive types.
 */
package me.ele.router;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.router.Converters.Converter2;
import me.ele.rc.RegistryCentral;

/**
 * Static entry points that turn a RouteRequest into an Executor2 using the RegistryCentral maps
 * under "router" and "route_model", and read the Params declared on a route class.
 */
public class Router2 {
    //<editor-fold desc="Field">

    private static final ConverterRegistry CONVERTERS = new ConverterRegistry();
    /**
     * Matches ":type{name}" with an optional "[]" after the type and an optional trailing "+"; for
     * example ":int{id}+" gives group1 ":int", group2 "id", group3 "+".
     */
    private static final Pattern PARAM_PATTERN = compileParamPattern();
    /**
     * Bound to the main looper so the debug Toast can be posted from whatever thread routing runs
     * on.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    final static String ROUTER_KEY = "router";
    final static String ROUTE_MODEL_KEY = "route_model";

    //</editor-fold>
    public static Converter2 converterFor(PrimitiveType type) throws RouteException {
        // The first of the type's classes that has a registered converter wins.
        for (Class<?> clazz : type.classes) {
            if (CONVERTERS.containsKey(clazz)) {
                return CONVERTERS.get(clazz);
            }
        }
        throw new RouteException(String.format("no convertors for %s", type));
    }

    /**
     * Model types in the route_model map take precedence over primitive names; a list converter is
     * used for arrays. A RouteException from PrimitiveType.parse is swallowed here and replaced by
     * a "no convertors" error naming the parameter.
     */
    public static Converter2 resolveConverter(Class<?> clazz, RouteParam param) throws RouteException {
        try {
            final Map<Object, Class> routeModelMap = RegistryCentral.map(ROUTE_MODEL_KEY);
            if (routeModelMap.containsKey(param.type)) {
                final Class modelClazz = routeModelMap.get(param.type);
                if (param.isArray) {
                    return Converters.listConverter(modelClazz);
                } else {
                    return Converters.objectConverter(modelClazz);
                }
            }

            for (Class<?> clazz1 : PrimitiveType.parse(param.type).classes) {
                if (CONVERTERS.containsKey(clazz1)) {
                    return CONVERTERS.get(clazz1);
                }
            }
        } catch (RouteException exp) {
        }
        throw new RouteException(String.format("no convertors for %s", param.value));
    }

    private static Pattern compileParamPattern() {
        return Pattern.compile("(:\\w+(?:\\[\\])?)\\{(.*)\\}(\\+?)");
    }

    /**
     * Validation runs before handler selection, so a missing required parameter fails even when a
     * handler could run the route. Handlers are tried in RouteHandlerType declaration order, and
     * the first capable one creates the executor.
     */
    public static final Executor2 createExecutor(RouteRequest dataSource) throws RouteException {
        Class<?> routeClass = findRouteClass(dataSource);
        if (routeClass != null) {
            validateParams(dataSource, routeClass);

            for (RouteHandlerType type : RouteHandlerType.values()) {
                if (type.isCapable(routeClass)) {
                    return type.create(routeClass);
                }
            }
        }

        try {
            // Only debuggable builds show the Toast, and any failure while posting it is ignored
            // so the RouteException below is still thrown.
            if (dataSource != null && dataSource.context != null && isDebuggable(dataSource.context)) {
                final Context context = dataSource.context.getApplicationContext();
                final String text = dataSource.toString();
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "无效scheme,请联系开发:" + text, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception ignore) {
        }
        throw new RouteException(String.format("route not foud for %s", dataSource.toString()));
    }

    /**
     * The returned maps are discarded, so these two calls are made only for the effect of
     * RegistryCentral.map being called with each key.
     */
    public static void loadRouterMap() {
        RegistryCentral.map(ROUTER_KEY);
    }

    public static void loadModelMap() {
        RegistryCentral.map(ROUTE_MODEL_KEY);
    }

    public static Class<?> findRouteClass(RouteRequest dataSource) {
        return (Class<?>) RegistryCentral.map(ROUTER_KEY).get(dataSource.getBaseUrl());
    }

    //<editor-fold desc="Validate">

    private static void validateParams(RouteRequest dataSource, Class<?> routeClass) throws RouteException {
        // Only classes with a Params annotation are checked. Each non-optional parameter must have
        // at least one value if it is an array, or a non-empty value otherwise, and any exception
        // is rewrapped with its message.
        Params params = routeClass.getAnnotation(Params.class);
        if (params == null) {
            return;
        }
        for (RouteParam param : getParams(routeClass)) {
            try {
                if (param.isArray) {
                    if (dataSource.getQueryParameters(param.value).isEmpty() && !param.optional) {
                        throw RouteException.wrap("value can not be empty for %s", param.value);
                    }
                } else if (TextUtils.isEmpty(dataSource.getQueryParameter(param.value)) && !param.optional) {
                    throw RouteException.wrap("value can not be empty for %s", param.value);
                }
            } catch (Exception ex) {
                throw RouteException.wrap(ex.getMessage());
            }
        }
    }

    public static List<RouteParam> getParams(Class<?> clazz) throws RouteException {
        List<RouteParam> params = new ArrayList<>();
        Params paramsAnno = clazz.getAnnotation(Params.class);
        if (paramsAnno == null) {
            return params;
        }
        for (String raw : paramsAnno.value()) {
            params.add(RouteParam.parse(raw));
        }
        return params;
    }

    /**
     * Keyed by parameter name, so when two Params entries share a name the later one replaces the
     * earlier.
     */
    public static Map<String, RouteParam> getParamMap(Class<?> clazz) throws RouteException {
        Map<String, RouteParam> map = new HashMap<>();
        if (clazz == null) {
            return map;
        }
        Params paramsAnno = clazz.getAnnotation(Params.class);
        if (paramsAnno == null) {
            return map;
        }

        for (String raw : paramsAnno.value()) {
            RouteParam param = RouteParam.parse(raw);
            map.put(param.value, param);
        }
        return map;
    }

    private static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True only when the application's FLAG_DEBUGGABLE bit is set; any failure to read the
            // flags counts as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
            return false;
        }
    }

    //</editor-fold>

    public static class ConverterRegistry extends HashMap<Class<?>, Converter2> {
        /**
         * Filled once when the static CONVERTERS field is created, with one entry for every class
         * each primitive type lists.
         */
        private ConverterRegistry() {
            registerConverter(PrimitiveType.INT, Converters.integerConverter);
            registerConverter(PrimitiveType.LONG, Converters.longConverter);
            registerConverter(PrimitiveType.FLOAT, Converters.floatConverter);
            registerConverter(PrimitiveType.DOUBLE, Converters.doubleConverter);
            registerConverter(PrimitiveType.BOOLEAN, Converters.booleanConverter);
            registerConverter(PrimitiveType.STRING, Converters.stringConverter);
            registerConverter(PrimitiveType.CHAR, Converters.characterConverter);
        }

        /**
         * If two primitive types list the same class, the later registration replaces the earlier
         * entry.
         */
        private void registerConverter(PrimitiveType primitive, Converter2 converter) {
            for (Class<?> clazz : primitive.classes) {
                put(clazz, converter);
            }
        }
    }

    public static class RouteParam {
        final String value;
        final boolean isArray;
        final String type;
        final boolean optional;

        private RouteParam(String value, String type, boolean isArray, boolean optional) {
            this.value = value;
            this.isArray = isArray;
            this.type = type;
            this.optional = optional;
        }

        /**
         * Extra keys added through IntentBuilder.addExtraKey become optional, non-array strings,
         * so an empty value for one never fails.
         */
        public static RouteParam ofString(String key) {
            return new RouteParam(key, PrimitiveType.STRING.toString(), false, true);
        }

        public static RouteParam parse(String text) throws RouteException {
            Matcher m = PARAM_PATTERN.matcher(text);
            if (!m.matches()) {
                throw RouteException.wrap("%s format error", text);
            }
            // The type is the first group with "[]" and the leading colon removed: ":string[]"
            // gives "string" and marks the parameter as an array.
            String type = m.group(1).replace("[]", "").replaceFirst(":", "");
            boolean isArray = m.group(1).endsWith("[]");
            String value = m.group(2);
            // A missing trailing "+" makes the parameter optional; "+" makes it required.
            boolean optional = "".equals(m.group(3));
            return new RouteParam(value, type, isArray, optional);
        }
    }
}
