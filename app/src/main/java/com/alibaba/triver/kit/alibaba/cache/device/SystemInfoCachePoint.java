/*
 * A separate extension point type through which the dispatcher finds the system-info cache
 * provider.
 */
package com.alibaba.triver.kit.alibaba.cache.device;

import com.alibaba.ariver.v8worker.JSApiCachePoint;

public interface SystemInfoCachePoint extends JSApiCachePoint {
}
