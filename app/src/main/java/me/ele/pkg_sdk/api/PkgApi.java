package me.ele.pkg_sdk.api;

import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.NetworkResponse2;

/**
 * Resource lookup of the package sdk: a resource is answered either from a cached package
 * (data plus the resource description) or from the network response.
 */
public interface PkgApi {

    class ResourceResult {
        private final byte[] data;
        private final PrefetchResources.Resource resourceInfo;
        private final NetworkResponse2 networkResponse;
        private final MonitorInfo monitorInfo;

        public ResourceResult(byte[] data, PrefetchResources.Resource resourceInfo,
                              NetworkResponse2 networkResponse, MonitorInfo monitorInfo) {
            this.data = data;
            this.resourceInfo = resourceInfo;
            this.networkResponse = networkResponse;
            this.monitorInfo = monitorInfo;
        }

        /** The cached bytes, or null when the resource was not served from a package. */
        public byte[] getData() {
            return data;
        }

        public PrefetchResources.Resource getResourceInfo() {
            return resourceInfo;
        }

        /** The network response, set when the resource had to be loaded over the network. */
        public NetworkResponse2 getNetworkResponse() {
            return networkResponse;
        }

        public MonitorInfo getMonitorInfo() {
            return monitorInfo;
        }

        /** How the resource was found, for tracking. */
        public static class MonitorInfo {
            public boolean hitCache;
            public String cacheFrom;
            public String releaseType;
            public String publishId;
        }
    }
}
