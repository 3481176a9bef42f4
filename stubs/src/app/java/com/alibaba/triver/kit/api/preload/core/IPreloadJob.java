// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.preload.core): the kernel is not had here.
package com.alibaba.triver.kit.api.preload.core;

import java.util.Map;

/** A job that the preload scheduler runs at its points, making a result of type T ahead of use. */
public interface IPreloadJob<T> {

    T preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType);

    Class<T> getResultClazz();

    String getJobName();
}
