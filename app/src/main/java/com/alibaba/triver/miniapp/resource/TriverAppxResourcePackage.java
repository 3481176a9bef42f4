/*
 * This appx package can replace its appx resources with copies fetched over HTTP from a hot-change
 * server. After normal parsing, the replacement runs only in a debug, proxy-enabled build whose
 * storage holds a server address and has hot change on, and only for one fixed app id. Each key
 * starting with the appx prefix is fetched through getResource, which uses tryRedirect to follow
 * 301 replies. Resources are swapped in only if every fetch returned non-empty bytes, and
 * useProxySuccess records whether the swap happened.
 */
package com.alibaba.triver.miniapp.resource;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.triver.utils.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TriverAppxResourcePackage extends AppxResourcePackage {

    private static final String TAG = "TriverAppxResourcePacka";
    private static final int HTTP_RESPONSE_OK = 200;
    /**
     * Set true only after every appx resource was swapped; set false when there were none or any
     * fetch failed; left untouched when the hot-change conditions are not met.
     */
    public boolean useProxySuccess = false;
    /**
     * Depth counter for one redirect chain, shared across recursive calls and reset to 0 on every
     * exit from tryRedirect.
     */
    private int tryTimes = 0;
    private ResourceContext resourceContext;

    public TriverAppxResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.resourceContext = resourceContext;
    }

    /**
     * Synchronized, so concurrent chains cannot mix counters, and the recursive calls re-enter the
     * same lock. Each call issues a 5-second GET for ip plus location.
     */
    private synchronized RVHttpResponse tryRedirect(RVTransportService transportSerice, String ip, String location) {
        tryTimes++;
        // The counter goes up before this check, so the fourth call in a chain returns null. A
        // chain therefore makes at most three requests.
        if (tryTimes > 3) {
            tryTimes = 0;
            return null;
        }
        String urlString = ip + location;
        RVHttpRequest request = RVHttpRequest.newBuilder().method("GET")
                .url(urlString).requestData(null).timeout(5000).build();
        RVHttpResponse response;
        try {
            response = transportSerice.httpRequest(request);
            // Only a 301 is followed; any other status, including other redirects, is returned to
            // the caller as is.
            if (response.getStatusCode() == 301) {
                // The first Location value is appended to the same ip on the next call, so it is
                // treated as a path.
                String redirectLocation = response.getHeaders().get("Location").get(0);
                return tryRedirect(transportSerice, ip, redirectLocation);
            } else {
                tryTimes = 0;
                return response;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "appx proxy request error", e);
        }
        tryTimes = 0;
        return null;
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Verification is turned on only when the registered resource manager is a
        // BasicResourceManager.
        parseContext.needVerify = RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager;
    }


    @Override
    protected void afterParsePackage(ParseContext parseContext) {
        // All five conditions must hold; otherwise the parsed package is left as it is.
        if (!(CommonUtils.useProxy() && CommonUtils.isApkDebug() && !TextUtils.isEmpty(AppxHotChangeStorage.getInstance().getIPAddress())
                && AppxHotChangeStorage.getInstance().useAppxHotChange() && "66666692".equals(parseContext.appId))) {
            return;
        }
        // fetch every appx resource from the hot-change server; stop at the first failure
        Map<String, Resource> originResources = new HashMap<>();
        int originSize = 0;
        for (String resourceKey : keySet()) {
            if (!resourceKey.startsWith("https://appx")) {
                continue;
            }
            originSize++;
            Resource resource = getResource(resourceKey);
            if (resource == null || resource.getBytes() == null || resource.getBytes().length == 0) {
                // Stopping at the first failure leaves the map smaller than originSize. For
                // example, with three appx keys where the second fails, originSize is 2 and the
                // map holds 1, so the check below aborts.
                break;
            }
            originResources.put(resourceKey, resource);
        }
        if (originResources.size() != originSize || originSize == 0) {
            useProxySuccess = false;
            return;
        }
        // Swapping happens only after every fetch succeeded, so the package is never left partly
        // replaced.
        for (String s : originResources.keySet()) {
            remove(s);
            add(originResources.get(s));
        }
        useProxySuccess = true;
    }

    private Resource getResource(String resouceKey) {
        // Dropping the first seven characters removes "https:" and one slash. What remains, a
        // slash followed by the host and path, is appended to the server address.
        String originPath = resouceKey.substring(7);
        String serverIP = "http://" + AppxHotChangeStorage.getInstance().getIPAddress();
        OfflineResource changeResource = null;
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        try {
            RVHttpResponse response = tryRedirect(transportService, serverIP, originPath);
            if (response == null || response.getStatusCode() != HTTP_RESPONSE_OK) {
                return null;
            }
            InputStream input = response.getResStream();
            // The buffer is sized from available() and filled by a single read.
            byte[] bytes = new byte[input.available()];

            input.read(bytes);
            String name = new String(bytes);
            // The fetched bytes keep the original key, so they take the old resource's place under
            // the same key.
            changeResource = new OfflineResource(resouceKey, bytes);
        } catch (Exception e) {
            // An exception here leaves changeResource null, which afterParsePackage treats as a
            // failed fetch.
            RVLogger.e(TAG, "appx proxy response error", e);
        }
        return changeResource;
    }

    @Override
    protected void onVerifyError(ParseFailedException ex) {
        super.onVerifyError(ex);
    }
}
