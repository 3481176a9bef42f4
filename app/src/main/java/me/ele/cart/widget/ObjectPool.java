/*
 * Reuses objects in last-in, first-out order. acquire pops the most recently released object, or
 * else asks the factory for a new one, and returns null when there is no factory. release ignores
 * null, and clear empties the pool.
 */
package me.ele.cart.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Stack;

public class ObjectPool<T> {

    static {
        ReportUtil.addClassCallTime(-1379182525);
    }

    private Factory2<T> factory;
    private Stack<T> pool = new Stack<>();

    public ObjectPool(Factory2<T> factory) {
        this.factory = factory;
    }

    public T acquire() {
        if (pool != null && !pool.isEmpty()) {
            return pool.pop();
        }
        if (factory == null) {
            return null;
        } else {
            return factory.create();
        }
    }

    public void release(T t) {
        if (t == null) {
            return;
        }
        pool.push(t);
    }

    public void clear() {
        pool.clear();
    }

    public interface Factory2<T> {

        T create();
    }
}
