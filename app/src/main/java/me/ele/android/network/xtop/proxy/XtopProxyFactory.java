/*
 * Turns an interface into a network client: each call on a proxy method becomes a request whose
 * api, version and login flag come from the method's XtopApi annotation. The proxy's handler
 * checks the arguments, builds an XtopRequest from the first argument map and an optional second
 * one, then either queues it with a listener or runs it and returns a result for the given Type.
 */
package me.ele.android.network.xtop.proxy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.xtop.XtopClient;
import me.ele.android.network.xtop.XtopListener;
import me.ele.android.network.xtop.XtopRequest;

public class XtopProxyFactory {

    private static transient IpChange $ipChange;

    /**
     * One proxy per interface class, reused by later createProxy calls for that class.
     */
    private static final Map<Class<?>, Object> proxyCache = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T createProxy(final XtopClient client, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, $ipChange handles the call and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "97414")) {
            return (T) ipChange.ipc$dispatch("97414", new Object[]{client, clazz});
        }
        Object proxy = proxyCache.get(clazz);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(
                    clazz.getClassLoader(),
                    new Class<?>[]{clazz},
                    (obj, method, args) -> handleInvocation(client, obj, method, args)
            );
            proxyCache.put(clazz, proxy);
        }
        return (T) proxy;
    }

    private static Object handleInvocation(XtopClient client, Object obj, Method method, Object[] args) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97428")) {
            return ipChange.ipc$dispatch("97428", new Object[]{client, obj, method, args});
        }
        // Every annotated method needs the params map plus a listener or a Type, so at least two
        // arguments.
        if (args.length < 2) {
            throw new IllegalArgumentException("params or xtopListener cannot be null");
        }

        // A listener argument anywhere makes the call asynchronous
        boolean isAsync = false;
        for (Object arg : args) {
            if (arg instanceof XtopListener) {
                isAsync = true;
                break;
            }
        }

        Map param1 = (Map) args[0];
        if (param1 == null) {
            throw new IllegalArgumentException("params cannot be null");
        }

        XtopListener listener = null;
        Type type = null;
        if (isAsync) {
            // The listener or Type is always read from the last slot, so the interface must
            // declare it last.
            listener = (XtopListener) args[args.length - 1];
            if (listener == null) {
                throw new IllegalArgumentException("xtopListener cannot be null");
            }
        } else {
            type = (Type) args[args.length - 1];
            if (type == null) {
                throw new IllegalArgumentException("type cannot be null");
            }
        }

        Map param2 = null;
        // Only a three-argument call carries extra params: with (map, map, listener) args[1]
        // becomes extraParams, while with (map, type) it stays null.
        if (args.length == 3) {
            param2 = (Map) args[1];
        }

        XtopApi annotation = method.getAnnotation(XtopApi.class);
        if (annotation == null) {
            throw new IllegalArgumentException("annotation cannot be null");
        }
        String api = annotation.api();
        String version = annotation.version();
        String needLogin = annotation.needLogin();

        XtopRequest request = new XtopRequest.Builder()
                .api(api)
                .version(version)
                .needLogin(needLogin)
                .params(param1)
                .extraParams(param2)
                .build();

        // Async calls return Void.class right after queueing; sync calls return what
        // client.execute yields for the Type.
        if (isAsync) {
            client.enqueue(request, listener);
            return Void.class;
        }

        return client.execute(request, type);
    }
}
