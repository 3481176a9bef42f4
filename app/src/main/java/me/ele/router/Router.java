package me.ele.router;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.google.gson.Gson;

import me.ele.router.log.RouterLog;

public class Router {

    /**
     * Created lazily by getGson; setGson(null) makes the next getGson call build a new default
     * instance.
     */
    private static Gson gson;

    /**
     * Starts as NO_OP, and setInterceptor refuses null, so dispatch always receives an
     * interceptor.
     */
    private static Interceptor2 interceptor = Interceptor2.NO_OP;

    private Router() {
    }

    public synchronized static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * * 替换json转换工具
     *
     * @param gson Gson
     */
    public static void setGson(final Gson gson) {
        Router.gson = gson;
    }

    /**
     * 设置拦截器
     *
     * @param interceptor Interceptor2
     */
    public static void setInterceptor(final Interceptor2 interceptor) {
        if (interceptor == null) {
            throw new NullPointerException("Interceptor is null");
        }
        Router.interceptor = interceptor;
    }

    /**
     * 打开url路径
     * OPEN：普通跳转，跳转结果
     *
     * @param context  上下文对象
     * @param uri      跳转路径
     * @param callback 监听跳转结果
     */
    public static void open(final Context context, final String uri, final ResultCallback
            callback) {
        // A null uri is ignored: nothing is dispatched and the callback is never invoked.
        if (uri == null) {
            return;
        }

        open(resolveWebUrl(RouteRequest.newBuilder(context, uri)
                .setResultCallback(callback)
                .build()));
    }

    /**
     * 打开url路径
     * OPEN：普通跳转
     *
     * @param context 上下文对象
     * @param uri     跳转路径
     */
    public static void open(final Context context, final String uri) {
        if (uri == null) {
            return;
        }

        open(resolveWebUrl(RouteRequest.newBuilder(context, uri).build()));
    }

    /**
     * 打开初始化好的跳转请求对象
     *
     * @param request RouteRequest Builder模式构建的跳转对象
     */
    public static void open(final RouteRequest request) {
        RouteRunner.dispatch(interceptor, resolveWebUrl(request));
    }

    private static RouteRequest resolveWebUrl(final RouteRequest request) {
        final String uri = request.uri.toString();
        return isWebUrl(uri) ? toWebRequest(request, uri).build() : request;
    }

    private static RouteRequest.Builder toWebRequest(final RouteRequest request, final String url) {
        return RouteRequest.newBuilder(request.context, "eleme://web")
                .appendParam("url", url)
                .setDispatchListener(request.dispatchListener)
                .setResultCallback(request.resultCallback)
                .setForResult(request.forResult)
                .setExtras(request.extras);
    }

    private static boolean isWebUrl(final String uri) {
        return Patterns.WEB_URL.matcher(uri).matches() || URLUtil.isNetworkUrl(uri);
    }

    /**
     * 校验是否支持调起
     * CAN_OPEN：判断能否直接调起，返回true/false
     *
     * @param context 上下文类
     * @param uri     跳转路径
     * @return true可调起，false不可调起
     */
    public static boolean canOpen(final Context context, final String uri) {
        // Checks the request as given, without the web-address rewrite that open applies.
        return uri != null && canHandle(RouteRequest.newBuilder(context, uri).build());
    }

    /**
     * 校验是否支持调起
     * CAN_OPEN：判断能否直接调起，返回true/false
     *
     * @param context 上下文类
     * @param uri     跳转路径
     * @return true可调起，false不可调起
     */
    public static boolean canOpen(final Context context, final Uri uri) {
        return uri != null && canHandle(RouteRequest.newBuilder(context, uri).build());
    }


    /**
     * 校验是否支持当前初始化好的路由请求对象
     * Router.canHandle:判断能否直接调起，返回true/false
     *
     * @param request RouteRequest Builder模式构建的跳转对象
     * @return true可调起，false不可调起
     */
    public static boolean canHandle(final RouteRequest request) {
        boolean canHandle;

        try {
            // Only RouteException is caught and turned into false, with its trace printed only
            // when RouterLog allows; other exceptions from Router2 reach the caller.
            canHandle = Router2.createExecutor(request) != null;
        } catch (final RouteException exception) {
            if (RouterLog.isLoggable()) {
                exception.printStackTrace();
            }

            canHandle = false;
        }
        return canHandle;
    }


    /**
     * * 校验是否支持url地址
     * true支持，false不支持
     *
     * @param context 上下文对象
     * @param url     检验的地址
     * @return true：支持，false不支持
     */
    public static boolean isRouteAnnotated(final Context context, final String url) {
        return url != null && isRouteAnnotated(RouteRequest.newBuilder(context, url).build());
    }

    /**
     * * 校验是否支持url地址
     * true支持，false不支持
     *
     * @param context 上下文对象
     * @param url     校验的地址
     * @return true：支持，false不支持
     */
    public static boolean canOpen2(final Context context, final Uri url) {
        return url != null && isRouteAnnotated(RouteRequest.newBuilder(context, url).build());
    }

    /**
     * * 校验是否支持url地址
     * CAN_OPEN2：判断是否支持路由，返回true/false
     *
     * @param request RouteRequest Builder模式构建的跳转对象
     * @return true：支持，false：不支持
     */
    public static boolean isRouteAnnotated(final RouteRequest request) {
        // Catches every Exception and reports false, printing the trace regardless of RouterLog.
        // Route has runtime retention, so isAnnotationPresent can see it. A class found without
        // @Route, or no class at all, gives false.
        try {
            Class<?> routeClass = Router2.findRouteClass(request);
            if (routeClass != null) {
                return routeClass.isAnnotationPresent(Route.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
