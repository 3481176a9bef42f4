/*
 * Runs the registered interceptors as nested calls: proceed runs the interceptor at this node's
 * index and hands it a node for index + 1.
 */
package me.ele.wp.apfanswers.filestore.interceptor;

import java.util.HashMap;

/**
 * 拦截器链实现
 */
public class RealChain implements Processor2.Chain {
    private final int index;
    private final String name;
    private final HashMap<String, Object> params;

    public RealChain(int index, String name, HashMap<String, Object> params) {
        this.index = index;
        this.name = name;
        this.params = params;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public Event2 proceed(String name, HashMap<String, Object> params) {
        // 如果已经处理完所有拦截器，直接返回事件
        if (index >= InterceptorRegistry.getInterceptorCount()) {
            // With two interceptors, index 0 runs the first, index 1 runs the second and index 2
            // ends here; an interceptor that never calls proceed ends the chain with its own
            // result.
            return new Event2(name, params);
        }

        // 创建下一个链节点并执行下一个拦截器
        Processor2.Chain nextChain = new RealChain(index + 1, name, params);
        Processor2 interceptor = InterceptorRegistry.getInterceptor(index);

        return interceptor.intercept(nextChain);
    }
}
