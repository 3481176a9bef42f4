/*
 * Resolves a URI request to a handler and checks its parameters against the route class's declared
 * keys. route looks up the class registered under routerKey for the request origin, rejects
 * requests missing required query parameters, then returns a handler from the first HandlerType
 * that accepts that class. Parameter specs come from RouteKeys names and are parsed by RouteParam
 * against pathPattern. Converters come from the routeModelKey model registry or from a single
 * static ConverterRegistry of primitive types.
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

import me.ele.rc.RegistryCentral;
import me.ele.router.Converters.Converter2;

public class RouteDispatcher {

    static final String routerKey = "router";
    static final String routeModelKey = "route_model";

    private static final ConverterRegistry converterRegistry = new ConverterRegistry();
    private static final Pattern pathPattern = compilePattern();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Tries each class of the type in order and returns the first converter registered for one;
     * throws if none is registered.
     */
    public static Converter2 getConverter(PrimitiveType type) throws RouteException {
        for (Class clazz : type.classes) {
            if (converterRegistry.containsKey(clazz))
                return converterRegistry.get(clazz);
        }
        throw new RouteException(String.format("no convertors for %s", type));
    }

    /**
     * 这个方法和 getConverter 中的代码重复。
     */
    public static Converter2 resolveConverter(Class<?> argType, RouteParam routeParam) throws RouteException {
        try {
            // Model names registered under routeModelKey take priority over primitive type names.
            Map<Object, Class> repo = RegistryCentral.map(routeModelKey);
            if (repo.containsKey(routeParam.modelName)) {
                Class c = repo.get(routeParam.modelName);
                // The array flag only has an effect here: the primitive branch below returns the
                // same converter for ":int{x}" and ":int[]{x}".
                if (routeParam.array) {
                    return Converters.listConverter(c);
                }
                return Converters.objectConverter(c);
            }

            PrimitiveType type = PrimitiveType.parse(routeParam.modelName);
            for (Class clazz : type.classes) {
                if (converterRegistry.containsKey(clazz))
                    return converterRegistry.get(clazz);
            }
        } catch (RouteException ignore) {
        }
        throw new RouteException(String.format("no convertors for %s", routeParam.name));
    }

    /**
     * Example ":int[]{ids}+" gives group 1 ":int[]", group 2 "ids" and group 3 "+".
     */
    private static Pattern compilePattern() {
        // ":type{name}", type optionally followed by "[]", optionally ending with "+"
        return Pattern.compile("(:\\w+(?:\\[\\])?)\\{(.*)\\}(\\+?)");
    }

    /**
     * Throws when the origin has no registered class, when a required parameter is missing, or
     * when no HandlerType accepts the class.
     */
    public static final RouteHandler route(UriRequest request) throws RouteException {
        Class<?> cls = findRouteClass(request);
        if (cls != null) {
            checkRequiredParams(request, cls);
            // find the right handler
            for (HandlerType handlerType : HandlerType.values()) {
                if (handlerType.isCapable(cls)) {
                    return handlerType.create(cls);
                }
            }
        }
        
        try {
            if (null != request && null != request.context && isDebuggable(request.context)) {
                // The application context and request string are taken now, so the posted task
                // does not keep the request.
                final Context appContext = request.context.getApplicationContext();
                final String requestString = request.toString();
                // Posting to the main looper lets route be called from any thread while the Toast
                // is still shown on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, "无效scheme,请联系开发:" + requestString, Toast.LENGTH_LONG).show();
                    }
                });
            }

        } catch (Exception ignored) {

        }

        throw new RouteException(String.format("route not foud for %s", request.toString()));
    }

    /**
     * Only fetches the map under routerKey and discards it; any effect comes from the fetch
     * itself.
     */
    public static void initRouters() {
        RegistryCentral.map(routerKey);
    }

    public static void initRouteModels() {
        RegistryCentral.map(routeModelKey);
    }

    /**
     * Returns null when nothing is registered for the request origin.
     */
    public static Class<?> findRouteClass(UriRequest request) {
        Map<Object, Class> classes = RegistryCentral.map(routerKey);
        Class<?> cls = classes.get(request.getOrigin());
        return cls;
    }

    /**
     * Classes without RouteKeys accept any request. Array parameters need at least one value;
     * single parameters need a non-empty value.
     */
    private static void checkRequiredParams(UriRequest request, Class<?> cls) throws RouteException {
        RouteKeys keys = cls.getAnnotation(RouteKeys.class);
        if (keys == null) {
            return;
        }
        List<RouteParam> params = parseParams(cls);
        for (RouteParam param : params) {
            try {
                if (param.array) {
                    if (request.getQueryParameters(param.name).isEmpty() && !param.optional) {
                        throw RouteException.wrap("value can not be empty for %s", param.name);
                    }
                } else {
                    if (TextUtils.isEmpty(request.getQueryParameter(param.name)) && !param.optional) {
                        throw RouteException.wrap("value can not be empty for %s", param.name);
                    }
                }
            }
            catch (Exception e) {
                throw RouteException.wrap(e.getMessage());
            }
        }
    }

    /**
     * Keeps declaration order and duplicates; a malformed entry throws from RouteParam.parse.
     */
    public static List<RouteParam> parseParams(Class<?> cls) throws RouteException {
        List<RouteParam> params = new ArrayList<>();
        RouteKeys keys = cls.getAnnotation(RouteKeys.class);
        if (keys == null) {
            return params;
        }

        String[] paths = keys.names();
        for (String path : paths) {
            RouteParam param = RouteParam.parse(path);
            params.add(param);
        }
        return params;
    }

    /**
     * Keyed by parameter name, so a later entry with the same name replaces an earlier one.
     */
    public static Map<String, RouteParam> parseParamMap(Class<?> cls) throws RouteException {
        Map<String, RouteParam> params = new HashMap<>();
        RouteKeys keys = cls.getAnnotation(RouteKeys.class);
        if (keys == null) {
            return params;
        }

        String[] paths = keys.names();
        for (String path : paths) {
            RouteParam param = RouteParam.parse(path);
            params.put(param.name, param);
        }
        return params;
    }
    
    private static boolean isDebuggable(Context context){
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One parsed RouteKeys entry: query parameter name, model or primitive type name, whether it
     * takes many values, and whether it may be absent.
     */
    public static class RouteParam {
        final String name;
        final boolean array;
        final boolean optional;
        final String modelName;

        private RouteParam(String name, String modelName, boolean array, boolean optional) {
            this.name = name;
            this.array = array;
            this.modelName = modelName;
            this.optional = optional;
        }

        /**
         * Optional single-valued string parameter.
         */
        public static RouteParam ofString(String name) {
            return new RouteParam(name, PrimitiveType.STRING.toString(), false, true);
        }

        public static RouteParam parse(String mark) throws RouteException {
            Matcher matcher = pathPattern.matcher(mark);
            if (!matcher.matches()) {
                throw RouteException.wrap("%s format error", mark);
            }

            // For ":int[]{ids}+" this yields modelName "int", array true and name "ids".
            String modelName = matcher.group(1).replace("[]", "").replaceFirst(":", "");
            boolean array = matcher.group(1).endsWith("[]");
            String name = matcher.group(2);
            // A trailing "+" marks the parameter required; without it the parameter is optional.
            boolean optional = "".equals(matcher.group(3));
            return new RouteParam(name, modelName, array, optional);
        }
    }
    
    /**
     * Maps each class listed for a primitive type to that type's converter.
     */
    public static class ConverterRegistry extends HashMap<Class<?>, Converter2> {

        private ConverterRegistry() {
            super();
            register(PrimitiveType.INT, Converters.intConverter);
            register(PrimitiveType.LONG, Converters.longConverter);
            register(PrimitiveType.FLOAT, Converters.floatConverter);
            register(PrimitiveType.DOUBLE, Converters.doubleConverter);
            register(PrimitiveType.BOOLEAN, Converters.booleanConverter);
            register(PrimitiveType.STRING, Converters.stringConverter);
            register(PrimitiveType.CHAR, Converters.charConverter);
        }

        /**
         * Every class in the type's list maps to the same converter, so a lookup by any of them
         * finds it.
         */
        private void register(PrimitiveType type, Converter2 converter) {
            for (Class clazz: type.classes) {
                put(clazz, converter);
            }
        }
    }
}
