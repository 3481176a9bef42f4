/*
 * Resolves a routing request to an Action3 and reads the parameters a target declares. resolve
 * looks the request's base URL up in the registry map under "router", checks the target's @Params
 * declarations against the query, then builds an action for the class. Parameter specs are parsed
 * by one regex into Param2 values, and converterFor picks a converter for each, trying classes
 * registered under "route_model" before the built-in converters. When no route is found in a
 * debuggable build, a toast is posted before the exception is thrown.
 */
package me.ele.router;

import android.app.Activity;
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
import me.ele.router.ParamConverters.Converter2;

import static me.ele.router.ParamConverters.booleanConverter;
import static me.ele.router.ParamConverters.charConverter;
import static me.ele.router.ParamConverters.doubleConverter;
import static me.ele.router.ParamConverters.floatConverter;
import static me.ele.router.ParamConverters.intConverter;
import static me.ele.router.ParamConverters.longConverter;
import static me.ele.router.ParamConverters.stringConverter;

public class RouteHelper {
    static final String ROUTER_KEY = "router";
    static final String ROUTE_MODEL_KEY = "route_model";

    /**
     * Built once at class load and shared by both converterFor overloads.
     */
    private static final DefaultConverters defaultConverters = new DefaultConverters();

    private static final Pattern PARAM_PATTERN = buildPattern();

    /**
     * Maps every Java class listed for a PrimitiveType to that type's converter, so all classes of
     * one type resolve to the same instance.
     */
    public static class DefaultConverters extends HashMap<Class<?>, Converter2> {

        private DefaultConverters() {
            super();
            registerConverter(PrimitiveType.INT, intConverter);
            registerConverter(PrimitiveType.LONG, longConverter);
            registerConverter(PrimitiveType.FLOAT, floatConverter);
            registerConverter(PrimitiveType.DOUBLE, doubleConverter);
            registerConverter(PrimitiveType.BOOLEAN, booleanConverter);
            registerConverter(PrimitiveType.STRING, stringConverter);
            registerConverter(PrimitiveType.CHAR, charConverter);
        }

        private void registerConverter(PrimitiveType primitiveType, Converter2 converter) {
            for (Class<?> clazz : primitiveType.classes) {
                put(clazz, converter);
            }
        }

    }

    public static Converter2 converterFor(PrimitiveType primitiveType) throws RouteException {
        // Returns the converter of the first class in the type's list that has one; throws when
        // none does.
        for (Class<?> clazz : primitiveType.classes) {
            if (defaultConverters.containsKey(clazz)) {
                return defaultConverters.get(clazz);
            }
        }

        throw new RouteException(String.format("no convertors for %s", primitiveType));
    }

    public static Converter2 converterFor(Class<?> clazz, Param2 param) throws RouteException {
        try {
            Map<Object, Class> routeModels = RegistryCentral.map(ROUTE_MODEL_KEY);
            // A type name registered as a route model wins over the built-in types: "[]" in the
            // spec picks listConverter, otherwise one JSON value is read with gsonConverter.
            if (routeModels.containsKey(param.type)) {
                Class paramTypeClass = routeModels.get(param.type);

                if (param.isArray) {
                    return ParamConverters.listConverter(paramTypeClass);
                }

                return ParamConverters.gsonConverter(paramTypeClass);
            }

            PrimitiveType type = PrimitiveType.parse(param.type);
            for (Class<?> paramTypeClass : type.classes) {
                if (defaultConverters.containsKey(paramTypeClass)) {
                    return defaultConverters.get(paramTypeClass);
                }
            }
        } catch (RouteException e) {
            // ignore
        }

        // Reached when no converter matched or a RouteException inside the try was dropped; either
        // way the message names only the parameter.
        throw new RouteException(String.format("no convertors for %s", param.name));
    }

    /**
     * As HandlerType does for RouteHandler: an Action3 class is made with its no-argument
     * constructor, an Activity is started as the component; any other class gives null.
     */
    private static Action3 createAction(final Class<?> target) throws RouteException {
        if (Action3.class.isAssignableFrom(target)) {
            try {
                // Needs an accessible no-argument constructor; any instantiation failure is
                // wrapped in a RouteException.
                return (Action3) target.newInstance();
            } catch (Exception e) {
                throw RouteException.wrap(e);
            }
        }
        if (Activity.class.isAssignableFrom(target)) {
            return new Action3() {
                @Override
                public void execute(Request2 request) {
                    // The Activity class serves both as the class handed to toIntent and as the
                    // started component.
                    Action3.Navigator.startComponent(request, target, target);
                }
            };
        }
        return null;
    }

    private static Pattern buildPattern() {
        // Group 1 is the colon-led type with an optional "[]", group 2 the name inside braces,
        // group 3 an optional trailing "+".
        return Pattern.compile("(:\\w+(?:\\[\\])?)\\{(.*)\\}(\\+?)");
    }

    public static final Action3 resolve(Request2 request) throws RouteException {
        // Order matters: the class is looked up, then params are validated, then the action is
        // built for it.
        Class<?> re = findTargetClass(request);
        // A missing class, or one that is neither an Action3 nor an Activity, falls through to the
        // not-found path.
        if (re != null) {
            validateParams(request, re);
            Action3 action = createAction(re);
            if (action != null) {
                return action;
            }
        }
        // in debuggable builds, show a toast for schemes that cannot be routed
        try {
            if (request != null && request.context != null && isDebuggable(request.context)) {
                final Context appContext = request.context.getApplicationContext();
                final String url = request.toString();
                // The application context and URL are captured first, and the toast is posted
                // through the main-looper handler so resolve may be called from any thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, "无效scheme,请联系开发:" + url, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception ee) {
            //ignore
        }
        // Thrown on every failed lookup, whether or not the toast was shown, since errors in the
        // toast block are ignored.
        throw new RouteException(String.format("route not foud for %s", request.toString()));
    }

    public static void initRouterMap() {
        // Calls RegistryCentral.map only for its effect; the returned map is not kept.
        RegistryCentral.map(ROUTER_KEY);
    }

    public static void initRouteModelMap() {
        RegistryCentral.map(ROUTE_MODEL_KEY);
    }

    public static Class<?> findTargetClass(Request2 request) {
        Map<Object, Class> routerMap = RegistryCentral.map(ROUTER_KEY);
        // The key is the request's base URL, so query parameters play no part in choosing the
        // target; resolve treats null as no route.
        return routerMap.get(request.getBaseUrl());
    }


    private static void validateParams(Request2 request, Class<?> cls) throws RouteException {
        Params params = cls.getAnnotation(Params.class);

        // A class without @Params accepts any query.
        if (params == null) {
            return;
        }

        // we only validate for empty value
        for (Param2 param : getParams(cls)) {
            try {
                // Only presence is checked, not type: an array param needs at least one value, a
                // single one a value that is neither null nor empty, and optional params may be
                // absent.
                if (param.isArray) {
                    List<String> values = request.getQueryParameters(param.name);
                    if (values.isEmpty() && !param.optional) {
                        throw RouteException.wrap("value can not be empty for %s", param.name);
                    }
                } else {
                    String value = request.getQueryParameter(param.name);
                    if (TextUtils.isEmpty(value) && !param.optional) {
                        throw RouteException.wrap("value can not be empty for %s", param.name);
                    }
                }
            } catch (Exception e) {
                // Every exception, the RouteExceptions thrown just above included, is rethrown as
                // a new RouteException carrying only its message.
                throw RouteException.wrap(e.getMessage());
            }
        }
    }

    public static List<Param2> getParams(Class<?> cls) throws RouteException {
        List<Param2> result = new ArrayList<>();

        Params params = cls.getAnnotation(Params.class);
        if (params == null) {
            return result;
        }

        // Keeps declaration order and duplicates; a spec that fails the pattern throws.
        for (String pattern : params.value()) {
            result.add(Param2.parse(pattern));
        }

        return result;
    }

    public static Map<String, Param2> getParamMap(Class<?> cls) throws RouteException {
        Map<String, Param2> result = new HashMap<>();

        if (cls == null) return result;
        Params params = cls.getAnnotation(Params.class);
        if (params == null) {
            return result;
        }

        for (String pattern : params.value()) {
            Param2 param = Param2.parse(pattern);
            // Keyed by name, so a later spec with the same name replaces an earlier one.
            result.put(param.name, param);
        }

        return result;
    }

    public static class Param2 {
        final String name;
        final boolean isArray;
        final String type;
        final boolean optional;

        private Param2(String name, String type, boolean isArray, boolean optional) {
            this.name = name;
            this.isArray = isArray;
            this.type = type;
            this.optional = optional;
        }

        public static Param2 of(String name) {
            // Describes a single optional String param with the given name.
            return new Param2(name, PrimitiveType.STRING.toString(), false, true);
        }

        public static Param2 parse(String pattern) throws RouteException {
            Matcher matcher = PARAM_PATTERN.matcher(pattern);
            if (!matcher.matches()) {
                throw RouteException.wrap("%s format error", pattern);
            }

            // For ":int[]{ids}+" this gives type "int", isArray true, name "ids", and optional
            // false because the "+" is present; ":string{title}" gives type "string", single and
            // optional.
            String type = matcher.group(1).replace("[]", "").replaceFirst(":", "");
            boolean isArray = matcher.group(1).endsWith("[]");
            String name = matcher.group(2);
            boolean optional = "".equals(matcher.group(3));

            return new Param2(name, type, isArray, optional);
        }
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls
     * resolve.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 线上版不提示无效scheme
     */
    private static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit of the app's flags; any exception counts as not
            // debuggable, which keeps the toast off.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
