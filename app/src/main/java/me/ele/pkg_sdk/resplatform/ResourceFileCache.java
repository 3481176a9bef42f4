/*
 * Stores the result of a finished resource download in the prefetch cache under the resource's
 * cache key, together with a ResourceDesc that records where the download came from, its URL and
 * its key. monitorAndSaveResource first sends a download report through ResourceReport and logs
 * the response, then stores it. saveResource only stores it. Both store the in-memory body when
 * the response has one, and otherwise the downloaded file.
 */
package me.ele.pkg_sdk.resplatform;

import androidx.annotation.RestrictTo;

import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.prefetch_resources.CachedItem;
import me.ele.pkg_sdk.prefetch_resources.PrefetchResourceCache;
import me.ele.pkg_sdk.prefetch_resources.ResourceDesc;
import me.ele.pkg_sdk.util.PkgLog;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResourceFileCache {
    private static final String FILE_TAG = "ResourceFileCache";

    /**
     * The header must be non-null because the log line dereferences it. The report is sent for
     * failed downloads too, before anything is stored.
     */
    public static void monitorAndSaveResource(NetworkResponse2 header, PrefetchResources.Resource resource, String from, long rt, boolean success) {

        ResourceReport.reportDownloadResource(resource.url, rt, success, from, resource.md5, header, resource.rscVersion);

        PkgLog.logVerbose(FILE_TAG, "monitorAndSaveRes download complete url=" + resource.url + " data=" + header.getBody() + ", file:" + header.getFile() + ", statusCode:" + header.getStatusCode());
        ResourceDesc resourceDesc = new ResourceDesc();
        resourceDesc.from = from;
        // Only this path copies rscVersion into the descriptor; saveResource leaves it unset.
        resourceDesc.rscVersion = resource.rscVersion;
        resourceDesc.url = resource.url;
        resourceDesc.cacheKey = resource.getCacheKey();
        // A body takes precedence over a file. When the response has neither, nothing is cached,
        // although the report has already been sent.
        if (header.getBody() != null) {
            PrefetchResourceCache.getInstance().putItem(resource.getCacheKey(), new CachedItem(header.getBody(), resourceDesc));
        } else if (header.getFile() != null) {
            PrefetchResourceCache.getInstance().putFile(resource.getCacheKey(), header.getFile(), resourceDesc);
        }
    }

    public static void saveResource(NetworkResponse2 header, PrefetchResources.Resource resource, String from) {
        ResourceDesc resourceDesc = new ResourceDesc();
        resourceDesc.from = from;
        resourceDesc.url = resource.url;
        resourceDesc.cacheKey = resource.getCacheKey();
        if (header.getBody() != null) {
            PrefetchResourceCache.getInstance().putItem(resource.getCacheKey(), new CachedItem(header.getBody(), resourceDesc));
        } else if (header.getFile() != null) {
            PrefetchResourceCache.getInstance().putFile(resource.getCacheKey(), header.getFile(), resourceDesc);
        }
    }
}
