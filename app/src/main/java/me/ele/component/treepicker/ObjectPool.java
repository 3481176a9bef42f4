/*
 * Reuses instances of T from a stack. acquire pops a spare instance, or builds one through the
 * factory when the stack is empty, and release pushes a non-null item back for the next acquire.
 */
package me.ele.component.treepicker;

import java.util.Stack;

/**
 * 复用池，避免重复创建对象
 */
public class ObjectPool<T> {

    public interface Factory2<T> {
        T create();
    }

    private Factory2<T> factory;
    private Stack<T> pool = new Stack<>();

    /**
     * Prefills the pool with size instances; a size of 0 or less creates none.
     */
    public ObjectPool(int size, Factory2<T> factory) {
        this.factory = factory;
        int currentSize = pool.size();
        for (int i = currentSize; i < size; i++) {
            pool.push(this.factory.create());
        }
    }

    public ObjectPool(Factory2<T> factory) {
        this.factory = factory;
    }

    public T acquire() {
        if (pool == null || pool.isEmpty()) {
            // null is returned only when the stack is empty and no factory was given.
            if (factory == null) {
                return null;
            } else {
                return factory.create();
            }
        }
        return pool.pop();
    }

    public void release(T item) {
        if (item == null) {
            return;
        }
        pool.push(item);
    }

    public void clear() {
        pool.clear();
    }
}
