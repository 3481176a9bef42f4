/*
 * Runs package SDK network requests and turns their responses into usable bodies. Requests go
 * through a NetworkHandler taken from PkgSdk's config: execute uses the config's default handler,
 * while fetchResource builds a GET request from a prefetch resource and sends it through the
 * handler the config returns for that resource. getResponseBody decides whether a response has a
 * usable body, preferring an existing file, then bytes optionally checked against a content-md5
 * header; executeWithClient and readBytes both rely on it. Each method first asks
 * AndroidInstantRuntime whether its id is supported and, if so, returns whatever
 * change.ipc$dispatch yields instead of running its own body.
 */
package me.ele.pkg_sdk.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.NetworkHandler;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;

public class NetworkUtils2 {
    private static transient IpChange $ipChange;

    /**
     * Returns the body decoded with the platform default charset only when the response code is
     * exactly the string "200"; a missing handler, a null response or any other code gives null.
     */
    public static String getStringFromUrl(@NonNull String url, Map<String, String> headers) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113251")) {
            return (String) change.ipc$dispatch("113251", new Object[]{url, headers});
        }
        NetworkResponse2 response = execute(new NetworkRequest2(url, "GET", headers));
        if (response != null && TextUtils.equals(response.getCode(), "200")) {
            return new String(response.getBytes());
        }
        return null;
    }

    public static NetworkResponse2 execute(@NonNull NetworkRequest2 networkRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113268")) {
            return (NetworkResponse2) change.ipc$dispatch("113268", new Object[]{networkRequest});
        }
        // With no config or no default handler nothing is sent and null is returned, so callers
        // must expect null here.
        NetworkHandler httpClient = PkgSdk.getConfig() != null ? PkgSdk.getConfig().getDefaultResource() : null;
        if (httpClient != null) {
            return httpClient.requestSync(networkRequest);
        }
        return null;
    }

    @NonNull
    public static NetworkResponse2 fetchResource(@NonNull PrefetchResources.Resource resource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113255")) {
            return (NetworkResponse2) change.ipc$dispatch("113255", new Object[]{resource});
        }
        // The handler is chosen per resource by the config; a null config passes a null client,
        // which executeWithClient turns into a 412 response.
        return executeWithClient(buildRequest(resource),
                PkgSdk.getConfig() != null ? PkgSdk.getConfig().loadResource(resource) : null);
    }

    @NonNull
    public static NetworkResponse2 executeWithClient(@NonNull NetworkRequest2 networkRequest, NetworkHandler client) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113260")) {
            return (NetworkResponse2) change.ipc$dispatch("113260", new Object[]{networkRequest, client});
        }
        NetworkResponse2 response = client != null ? client.requestSync(networkRequest) : null;
        // A null client, a null response, or a response getResponseBody rejects (no existing file,
        // empty bytes, failed md5 check) are all replaced by a fresh response with code 412, which
        // keeps the @NonNull promise; the original headers and code are lost in that case.
        if (getResponseBody(response) == null) {
            response = new NetworkResponse2();
            response.setCode("412");
        }
        return response;
    }

    @NonNull
    public static NetworkRequest2 buildRequest(@NonNull PrefetchResources.Resource resource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113227")) {
            return (NetworkRequest2) change.ipc$dispatch("113227", new Object[]{resource});
        }
        Map<String, String> headers = new HashMap<>();
        // Only resources flagged reloadAccept get the Accept header; otherwise the header map
        // stays empty.
        if (resource.reloadAccept) {
            headers.put("Accept", "application/vnd.weex.v20");
        }

        JSONObject arg = null;
        try {
            // The whole resource is converted with fastjson and sent as the request argument; if
            // conversion throws, the failure is logged and the request goes out with a null
            // argument.
            arg = (JSONObject) JSONObject.toJSON(resource);
        } catch (Throwable tr) {
            PkgLog.logDebug("NetworkUtils", "buildNetworkResquest failed：" + Log.getStackTraceString(tr));
        }
        return new NetworkRequest2(resource.url, "GET", headers, arg);
    }


    /**
     * Returns a File, a byte array or null; callers tell the kinds apart with instanceof, as
     * readBytes does.
     */
    public static Object getResponseBody(NetworkResponse2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113274")) {
            return change.ipc$dispatch("113274", new Object[]{response});
        }
        if (response == null) {
            return null;
        }
        // A file that exists wins over any bytes carried in the same response.
        if (!(response.getFile() == null || !response.getFile().exists())) {
            return response.getFile();
        }
        byte[] bytes = response.getBytes();
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // With the delegate's md5 check turned off, any non-empty byte array is accepted as is.
        if (!PkgSdk.getDelegate().isDefaultDownloaderVerifyMd5Enabled()) {
            return response.getBytes();
        }
        if (response.getHeaders() == null) {
            return null;
        }
        // 1. 检查校验码
        List<String> checksums = null;
        // Header names are matched ignoring case, so Content-MD5 and content-md5 both count; only
        // the first matching entry, and later only its first value, is used.
        Iterator it = response.getHeaders().entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, List<String>> next = (Map.Entry) it.next();
            if (next != null && "content-md5".equalsIgnoreCase((String) next.getKey())) {
                checksums = (List) next.getValue();
                break;
            }
        }
        // When checking is on, a response without this header, or with an empty first value, is
        // rejected rather than accepted unchecked.
        if (checksums != null && !checksums.isEmpty()) {
            String serverChecksum = (String) checksums.get(0);
            if (TextUtils.isEmpty(serverChecksum)) {
                return null;
            }
            // 计算校验码
            String localChecksum = CacheKeyUtils.md5(bytes);
            // The header value must equal CacheKeyUtils.md5 of the bytes exactly under
            // TextUtils.equals, so any difference in text form, such as letter case, also rejects
            // the body.
            if (TextUtils.equals(serverChecksum, localChecksum)) {
                return bytes;
            } else {
                return null;
            }
        }
        return null;
    }


    /**
     * A byte-array body is returned directly; a file body is read whole into a buffer sized from
     * file.length(); a null body or any read error ends in null, with errors logged.
     */
    public static byte[] readBytes(NetworkResponse2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113238")) {
            return (byte[]) change.ipc$dispatch("113238", new Object[]{response});
        }
        Object body = getResponseBody(response);
        if (body instanceof byte[]) {
            return (byte[]) body;
        } else if (body instanceof File) {
            FileInputStream fis = null;
            DataInputStream dis = null;
            try {
                File file = (File) body;
                byte[] blockData = new byte[(int) file.length()];
                fis = new FileInputStream(file);
                dis = new DataInputStream(new BufferedInputStream(fis));
                // readFully fills the whole buffer or throws, so a file shorter than its reported
                // length ends in the catch and null.
                dis.readFully(blockData);
                return blockData;
            } catch (Throwable tr) {
                PkgLog.logDebug("NetworkUtils", "getBytes failed：" + Log.getStackTraceString(tr));
            } finally {
                // Each close has its own try so a failure closing one stream still lets the other
                // be closed.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Throwable ignored) {
                }
                try {
                    if (dis != null) {
                        dis.close();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }
}
