// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.preload.core): the kernel is not had here.
package com.alibaba.triver.kit.api.preload.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the preload jobs registered for a point when that point is reached, and keeps each job's
 * result, by start token and result type, until the app asks for it.
 */
public class PreloadScheduler {
    /** The user agent of the render, set once an engine knows it. */
    public static String UA;

    public enum PointType {
        AFTER_OPEN_PAGE, AFTER_PAGE_LOADED, APPXNG_PREPARED, CLOSE_APP, CREATE_ACTIVITY, CREATE_APP, DATA_PREFETCH, PRELOAD_RESOURCE, PROCESS_CREATE, PROCESS_DIED, UC_PREPARED, WIDGET_START, WIDGET_V2_START, WIDGET_V3_START
    }

    private static final PreloadScheduler INSTANCE = new PreloadScheduler();

    private final Map<PointType, List<Class<? extends IPreloadJob>>> jobs = new ConcurrentHashMap<>();
    private final Map<String, Object> results = new ConcurrentHashMap<>();

    public static PreloadScheduler getInstance() { return INSTANCE; }

    public void registerPreLoadJob(PointType pointType, Class<? extends IPreloadJob> jobClass) {
        if (pointType == null || jobClass == null) return;
        List<Class<? extends IPreloadJob>> list = jobs.get(pointType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            jobs.put(pointType, list);
        }
        if (!list.contains(jobClass)) list.add(jobClass);
    }

    /** Runs the jobs of the point; a result goes under the start token that params hold, else 0. */
    @SuppressWarnings("unchecked")
    public void preLoad(PointType pointType, Map<String, Object> params) {
        List<Class<? extends IPreloadJob>> list = jobs.get(pointType);
        if (list == null) return;
        Object token = params == null ? null : params.get("startToken");
        long startToken = token instanceof Number ? ((Number) token).longValue() : 0;
        for (Class<? extends IPreloadJob> jobClass : new ArrayList<>(list)) {
            try {
                IPreloadJob<Object> job = jobClass.newInstance();
                Object result = job.preLoad(params, pointType);
                Class<?> resultClass = job.getResultClazz();
                if (result != null && resultClass != null) results.put(key(startToken, resultClass), result);
            } catch (Exception e) {
                // A job that cannot be made or fails leaves no result, as the kernel's does.
            }
        }
    }

    public <T> T getReadyResult(long startToken, Class<T> resultClass) {
        Object result = results.get(key(startToken, resultClass));
        return resultClass.isInstance(result) ? resultClass.cast(result) : null;
    }

    public <T> T getAndRemoveReadyResult(long startToken, Class<T> resultClass) {
        Object result = results.remove(key(startToken, resultClass));
        return resultClass.isInstance(result) ? resultClass.cast(result) : null;
    }

    private static String key(long startToken, Class<?> resultClass) {
        return startToken + "#" + resultClass.getName();
    }
}
