/*
 * Keeps one static, ordered list of Interceptor2 instances shared by all callers, which the chain
 * reads by index; the class is never instantiated.
 */
package me.ele.wp.apfanswers.interceptor;

import java.util.ArrayList;

public class InterceptorChain {

    private final static ArrayList<Interceptor2> interceptors = new ArrayList<>();

    public static void addInterceptor(Interceptor2 interceptor) {
        // The contains check, which uses equals, keeps the same interceptor from being added
        // twice.
        if(!interceptors.contains(interceptor)){
            interceptors.add(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor2 interceptor){
        interceptors.remove(interceptor);
    }

    public static Interceptor2 getInterceptor(int index) {
        return interceptors.get(index);
    }

    public static boolean hasInterceptor(Interceptor2 interceptor){
        return interceptors.contains(interceptor);
    }

    public static int getInterceptorCount() {
        return interceptors.size();
    }

    private InterceptorChain() {
    }
}
