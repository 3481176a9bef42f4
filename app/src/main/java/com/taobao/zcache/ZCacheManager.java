package com.taobao.zcache;

import com.taobao.zcache.model.ZCacheResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;

/**
 * Looks up installed resources of the offline package cache (see ZCache) by URL.
 */
public class ZCacheManager {
    private static final ZCacheManager INSTANCE = new ZCacheManager();

    public static ZCacheManager instance() {
        return INSTANCE;
    }

    public boolean isResourceInstalled(String url) {
        File file = ZCache.fileFor(url);
        return file != null && file.isFile();
    }

    /** The resource; isSuccess is false when it is not installed. */
    public ZCacheResourceResponse getZCacheResource(String url) {
        ZCacheResourceResponse response = new ZCacheResourceResponse();
        ResourceResponse resource = ZCache.getResource(new ResourceRequest(url));
        response.isSuccess = resource.statusCode() == 200 && resource.getData() != null;
        if (response.isSuccess) {
            response.inputStream = new ByteArrayInputStream(resource.getData());
            response.headers = new HashMap<>(resource.getHeaders());
        }
        return response;
    }
}
