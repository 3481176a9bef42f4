/*
 * Keeps one static, ordered list of interceptors, and their positions set the order in which
 * RealChain runs them.
 */
package me.ele.wp.apfanswers.filestore.interceptor;

import java.util.ArrayList;

/**
 * 拦截器注册中心
 */
public class InterceptorRegistry {

    private static final ArrayList<Processor2> interceptors = new ArrayList<>();

    private InterceptorRegistry() {
    }

    /**
     * 添加拦截器
     */
    public static void addInterceptor(Processor2 interceptor) {
        // Duplicates are found with equals, so adding the same interceptor twice leaves one entry
        // at its first position.
        if(!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /**
     * 移除拦截器
     */
    public static void removeInterceptor(Processor2 interceptor) {
        interceptors.remove(interceptor);
    }

    /**
     * 获取指定位置的拦截器
     */
    public static Processor2 getInterceptor(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 to count minus 1.
        return interceptors.get(index);
    }

    /**
     * 是否包含拦截器
     */
    public static boolean containsInterceptor(Processor2 interceptor) {
        return interceptors.contains(interceptor);
    }

    /**
     * 获取拦截器数量
     */
    public static int getInterceptorCount() {
        return interceptors.size();
    }
}
