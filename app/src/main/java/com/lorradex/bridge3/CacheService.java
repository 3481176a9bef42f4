package com.lorradex.bridge3;

/**
 * The cache service that CacheServiceStub serves and CacheServiceProxy forwards to, either in
 * place or across a Function bridge (selectors 1 createEntry, 2 evict, 3 invalidate, 4 trimAll).
 */
public interface CacheService {
    Builder createEntry(CacheRequest2 request);

    void evict(CacheRequest2 request);

    void invalidate(CacheRequest2 request);

    void trimAll();
}
