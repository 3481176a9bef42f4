/*
 * PrefetchCache2 declares the operations of a prefetch data cache addressed by page name, key,
 * path, API name or keyword. Results come back either directly, as Strings, booleans or a
 * CacheLookup, or later through android.webkit.ValueCallback. The nested PrefetchResponse wraps
 * either a cached body or a network header. It works out its ResponseStatus once, in the
 * constructor, so later getters only read stored values. The "not modified" flag and a non-null
 * version string both come from that one derivation.
 */
package me.ele.pkg_sdk.api;

import me.ele.pkg_sdk.model.PageInfo2;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.AbsNetworkSyncHandler;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.mtop.PkgDataPrefetcher;

public interface PrefetchCache2 {

    /**
     * Pairs a boolean array with a map of numeric values; both are kept by reference, not copied,
     * so later changes by the caller show through.
     */
    public static class CacheLookup {
        public final boolean[] flags;
        public final Map<String, Number> values;

        public CacheLookup(boolean[] flags, Map<String, Number> values) {
            this.flags = flags;
            this.values = values;
        }
    }

    @Deprecated
    String readLegacy(String pageName, String key, PrefetchReporter reporter);

    /**
     * Differs from readLegacy by the two extra boolean arguments passed through to the
     * implementation.
     */
    String read(String pageName, String key, PrefetchReporter reporter, boolean first, boolean second);

    CacheLookup query(String key);

    void checkStatus(String path, ValueCallback<Pair<Boolean, JSONObject>> callback);

    void store(String path, String data);

    void prefetch(String api, String apiVersion, PageInfo2 pageInfo, AbsNetworkSyncHandler handler, ValueCallback<PrefetchResponse> callback);

    void update(@Nullable String pageName, @Nullable String url, boolean enableManifestPrefetch,
                @Nullable String templateVersion, @Nullable ValueCallback<Boolean> cb);

    void register(String pageName, PkgDataPrefetcher.PrefetchListener listener);

    void load(String pageName, boolean check, ValueCallback<PrefetchResponse> versionCallback);

    @Deprecated
    void loadLegacy(String templateUrl, boolean compat, String pageName, ValueCallback<Boolean> callback);

    boolean check(int templateVersion, String key);

    void remove(String apiName);

    void getAsync(String path, ValueCallback<PrefetchResponse> callback);
    void readAsync(@NonNull String api, @NonNull ValueCallback<String> callback);

    boolean contains(String keyword);

    void delete(String keyword);

    class PrefetchResponse {

        private static transient IpChange $ipChange;

        /**
         * Shared fallback: getStatusCode returns it when there is no header code, and
         * ResponseStatus uses it for an empty version.
         */
        private static final String UNKNOWN = "unknow";

        /**
         * Body and header are stored as given; at most one is set by the public constructors.
         */
        private final byte[] body;
        private final NetworkResponse2 header;
        @NonNull
        private final ResponseStatus status;
        private PrefetchResources.Resource resource;

        /**
         * The single-argument call resolves to the NetworkResponse2 constructor, so everything is
         * null: notModified is false and the version becomes "unknow".
         */
        protected PrefetchResponse() {
            this(null);
        }

        /**
         * Used for a cached body; a non-null body alone makes notModified true, whatever the
         * version.
         */
        public PrefetchResponse(byte[] body, String version, PrefetchResources.Resource resource) {
            this(body, version, resource, null);
        }

        /**
         * Used for a network answer; only a "304" status code makes notModified true.
         */
        public PrefetchResponse(NetworkResponse2 header) {
            this(null, null, null, header);
        }

        /**
         * Example: body null, header code "304", version null gives notModified true and version
         * "304"; body null, header code "200" gives false and "unknow"; body present, version
         * empty gives true and "unknow".
         */
        private PrefetchResponse(byte[] body, String version, PrefetchResources.Resource resource, NetworkResponse2 header) {
            this.body = body;
            this.header = header;
            // The flag starts as "a body is present"; the header is looked at only when there is
            // no body.
            boolean notModified = body != null;
            if (!notModified) {
                notModified = header != null && TextUtils.equals("304", header.getStatusCode());
                // 304 没有版本信息
                if (TextUtils.isEmpty(version) && notModified) {
                    // A 304 carries no version, so the literal "304" stands in; a version that was
                    // supplied is kept.
                    version = "304";
                }
            }
            this.status = new ResponseStatus(notModified, version, resource);
        }

        public byte[] getBody() {
            IpChange $ipChange = PrefetchResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "113291")) {
                return (byte[]) $ipChange.ipc$dispatch("113291", new Object[]{this});
            }
            // Returns the stored array itself, so callers share it with this response.
            return body;
        }

        public String getVersion() {
            IpChange $ipChange = PrefetchResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "113297")) {
                return (String) $ipChange.ipc$dispatch("113297", new Object[]{this});
            }
            // Never null or empty, because ResponseStatus replaces an empty version with "unknow".
            return status.version;
        }

        public NetworkResponse2 getHeader() {
            IpChange $ipChange = PrefetchResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "113314")) {
                return (NetworkResponse2) $ipChange.ipc$dispatch("113314", new Object[]{this});
            }
            return header;
        }

        public boolean isNotModified() {
            IpChange $ipChange = PrefetchResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "113323")) {
                return ((Boolean) $ipChange.ipc$dispatch("113323", new Object[]{this}));
            }
            // True for any response with a body, and for a body-less response whose header code is
            // "304".
            return status.notModified;
        }

        public PrefetchResources.Resource getResource() {
            IpChange $ipChange = PrefetchResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "113302")) {
                return (PrefetchResources.Resource) $ipChange.ipc$dispatch("113302", new Object[]{this});
            }
            // Read from status, which holds the resource passed to the constructor, or null for
            // the header-only constructors.
            return status.resource;
        }

        @NonNull
        public ResponseStatus getStatus() {
            IpChange $ipChange = PrefetchResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "113306")) {
                return (ResponseStatus) $ipChange.ipc$dispatch("113306", new Object[]{this});
            }
            return status;
        }

        public String getStatusCode() {
            IpChange $ipChange = PrefetchResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "113317")) {
                return (String) $ipChange.ipc$dispatch("113317", new Object[]{this});
            }
            // Body-only responses have no header, so they always report "unknow" here.
            if (header == null || TextUtils.isEmpty(header.getStatusCode())) {
                return UNKNOWN;
            }
            return header.getStatusCode();
        }

        /**
         * Keep track for PrefetchResponse's status
         */
        public static class ResponseStatus {
            /**
             * {@code true} when a body is present or a HTTP 304 response occurred.
             */
            public final boolean notModified;
            /**
             * Version for the current response.
             */
            public final String version;
            /**
             * Carried unchanged from the constructor argument; may be null.
             */
            public final PrefetchResources.Resource resource;

            public ResponseStatus(boolean notModified, String version, PrefetchResources.Resource resource) {
                this.notModified = notModified;
                // Null and empty versions are both stored as "unknow", so readers never need a
                // null check.
                this.version = TextUtils.isEmpty(version) ? UNKNOWN : version;
                this.resource = resource;
            }
        }
    }
}
