/*
 * Extends JSApiCachePoint without adding any members.
 */
package com.alibaba.triver.kit.alibaba.cache.storage;

import com.alibaba.ariver.v8worker.JSApiCachePoint;

public interface StorageCachePoint extends JSApiCachePoint {
}
