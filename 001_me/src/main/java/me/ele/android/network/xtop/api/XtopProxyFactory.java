/*
 * Turns an interface whose methods carry XtopApi into a dynamic proxy that sends each call through
 * an XtopClient. createProxy builds or reuses one proxy per interface, and every call on that
 * proxy goes to invokeProxy. invokeProxy pulls params, optional extras and either a listener or a
 * result Type out of the call's arguments. These, with the annotation's operation, version and
 * namespace, become NetworkMetrics, which go to client.enqueue when a listener is present and to
 * client.execute otherwise.
 */
package me.ele.android.network.xtop.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.xtop.NetworkMetrics;
import me.ele.android.network.xtop.XtopClient;
import me.ele.android.network.xtop.XtopListener;

public class XtopProxyFactory {

    private static final Map<Class<?>, Object> proxyCache = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * The cache key is the interface alone, so a later call for the same interface returns the
     * first proxy, still bound to the client it was created with.
     */
    public static <T> T createProxy(final XtopClient client, Class<T> tClass) {
        Object proxy = proxyCache.get(tClass);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(tClass.getClassLoader(), new Class[]{tClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            return invokeProxy(client, proxy, method, args);
                        }
                    });
            proxyCache.put(tClass, proxy);
        }
        return (T) proxy;
    }

    private static Object invokeProxy(XtopClient client, Object proxy, Method method, Object[] args) throws Throwable {
        // Accepted shapes are (params, listener or type) and (params, extras, listener or type); a
        // call with fewer than two arguments is rejected.
        if (args.length < 2) {
            throw new IllegalArgumentException("params or xtopListener cannot be null");
        }
        boolean isAsync = false;
        // Any listener argument makes the call async, but the listener itself is always taken from
        // the last argument.
        for (Object item : args) {
            if (item instanceof XtopListener) {
                isAsync = true;
                break;
            }
        }
        Map<String, Object> params = (Map<String, Object>)args[0];
        if(params == null){
            throw new IllegalArgumentException("params cannot be null");
        }
        XtopListener xtopListener = null;
        Type returnType = null;
        if (isAsync) {
            xtopListener = (XtopListener)args[args.length - 1];
            if(xtopListener == null){
                throw new IllegalArgumentException("xtopListener cannot be null");
            }
        } else {
            returnType = (Type)args[args.length - 1];
            if(returnType == null){
                throw new IllegalArgumentException("type cannot be null");
            }
        }
        Map<String, Object> extras = null;
        // Extras come only from the three-argument form, so (params, extras, listener) gives
        // extras = args[1]; with two arguments they stay null.
        if(args.length == 3){
            extras = (Map<String, Object>) args[1];
        }

        XtopApi xtopApi = method.getAnnotation(XtopApi.class);
        if(xtopApi == null){
            throw new IllegalArgumentException("annotation cannot be null");
        }
        String operation = xtopApi.operation();
        String version = xtopApi.version();
        String namespace = xtopApi.namespace();

        NetworkMetrics metrics = new NetworkMetrics.Builder()
                .operation(operation)
                .version(version)
                .namespace(namespace)
                .params(params)
                .extras(extras)
                .build();
        if (isAsync) {
            client.enqueue(metrics, xtopListener);
            // Async results arrive through the listener, and Void.class is only a marker return
            // value.
            return Void.class;
        } else {
            return client.execute(metrics, returnType);
        }
    }

}
