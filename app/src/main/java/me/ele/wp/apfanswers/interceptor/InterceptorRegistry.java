/*
 * Global ordered list of interceptors that RealChain walks by index; registration order is
 * execution order, and an interceptor already present by equals is not added twice.
 */
package me.ele.wp.apfanswers.interceptor;

import java.util.ArrayList;

public class InterceptorRegistry {
    private InterceptorRegistry() {

    }

    private static final ArrayList<Interceptor2> interceptors = new ArrayList<>();

    public static void register(Interceptor2 interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public static void unregister(Interceptor2 interceptor) {
        interceptors.remove(interceptor);
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 to size() - 1.
     */
    public static Interceptor2 interceptorAt(int index) {
        return interceptors.get(index);
    }

    public static boolean contains(Interceptor2 interceptor) {
        return interceptors.contains(interceptor);
    }

    public static int size() {
        return interceptors.size();
    }

}
