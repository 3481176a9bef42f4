/*
 * Stand-in for the maker's network client SDK's InterceptorManager: the interceptors every plain HTTP request passes, in the order added.
 */
package anetwork.channel.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InterceptorManager {

    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    private InterceptorManager() {
    }

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    public static boolean contains(Interceptor interceptor) {
        return INTERCEPTORS.contains(interceptor);
    }

    public static int getSize() {
        return INTERCEPTORS.size();
    }

    public static Interceptor getInterceptor(int index) {
        return INTERCEPTORS.get(index);
    }
}
