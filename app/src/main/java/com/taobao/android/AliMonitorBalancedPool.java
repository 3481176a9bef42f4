package com.taobao.android;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keeps returned monitor objects per class and hands them out again. poll() takes a kept object,
 * or makes one with the class's no-argument constructor, and fills it with the given values;
 * offer() cleans an object and keeps it, up to MAX_SIZE per class.
 */
public class AliMonitorBalancedPool {
    private static final int MAX_SIZE = 20;
    private static final AliMonitorBalancedPool INSTANCE = new AliMonitorBalancedPool();

    private final Map<Class<?>, LinkedList<AliMonitorReusable>> pools = new HashMap<>();

    public static AliMonitorBalancedPool getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T extends AliMonitorReusable> T poll(Class<T> type, Object... values) {
        T object = null;
        synchronized (pools) {
            LinkedList<AliMonitorReusable> pool = pools.get(type);
            if (pool != null && !pool.isEmpty()) {
                object = (T) pool.removeFirst();
            }
        }
        if (object == null) {
            try {
                object = type.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        object.fill(values);
        return object;
    }

    public void offer(AliMonitorReusable object) {
        if (object == null) {
            return;
        }
        object.clean();
        synchronized (pools) {
            LinkedList<AliMonitorReusable> pool = pools.get(object.getClass());
            if (pool == null) {
                pool = new LinkedList<>();
                pools.put(object.getClass(), pool);
            }
            if (pool.size() < MAX_SIZE && !pool.contains(object)) {
                pool.add(object);
            }
        }
    }
}
