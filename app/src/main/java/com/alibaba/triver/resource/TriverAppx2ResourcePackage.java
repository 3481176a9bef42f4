package com.alibaba.triver.resource;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.AppxNgResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.zcache.ZCache;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TriverAppx2ResourcePackage extends AppxNgResourcePackage {
    private static final String TAG = "TriverAppxResourcePacka";
    private static final int HTTP_RESPONSE_OK = 200;
    /**
     * True only when every matching entry was replaced from the local address; false when a
     * download failed or no entry matched; unchanged when the hot-swap conditions are not met.
     */
    public boolean useProxySuccess = false;
    /**
     * Counts requests in the current redirect chain; reset to 0 whenever a chain ends.
     */
    private int tryTimes = 0;

    private ResourceContext resourceContext;

    public TriverAppx2ResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.resourceContext = resourceContext;
    }

    @Override
    protected void beforeParsePackage(ParseContext context) {
        super.beforeParsePackage(context);
        context.needVerify = RVProxy.get(RVResourceManager.class) instanceof  BasicResourceManager;
    }

    /**
     * Synchronized, and the recursive calls re-enter the same lock, so tryTimes belongs to one
     * chain at a time. Each 301 response follows its Location header, appended to baseUrl, as the
     * new relative path. At most three requests are made: a fourth call sees tryTimes 4, skips the
     * request and returns null. A request that throws also returns null.
     */
    private synchronized RVHttpResponse tryRedirect(RVTransportService transportService, String baseUrl, String relativeUrl) {

        tryTimes++;
        if (tryTimes <= 3) {
            String newProxyUrl = baseUrl + relativeUrl;
            RVHttpRequest request = RVHttpRequest.newBuilder().method("GET").url(newProxyUrl).requestData(null).timeout(5000).build();
            try {
                RVHttpResponse response = transportService.httpRequest(request);
                if (response.getStatusCode() == 301) {
                    String location = response.getHeaders().get("Location").get(0);
                    return tryRedirect(transportService, baseUrl, location);
                }
                tryTimes = 0;
                return response;
            } catch (Exception e) {
                RVLogger.e(TAG, "appx proxy request error", e);
            }
        }
        tryTimes = 0;
        return null;
    }

    @Override
    protected void afterParsePackage(ParseContext context) {
        if (CommonUtils.useProxy() && CommonUtils.isApkDebug()
                && !TextUtils.isEmpty(AppxHotChangeStorage.getInstance().getIPAddress())
                && AppxHotChangeStorage.getInstance().useAppxHotChange()) {
            if ("68687209".equals(context.appId)) { //开始appx热更新
                int resourcesSize = 0;
                Map<String, Resource> resourceMap = new HashMap<>();
                // The first entry whose download fails stops the loop, so the map ends up smaller
                // than the count and nothing is replaced.
                for (String key : this.keySet()) {
                    // 是否为appx的包
                    if (key.startsWith("https://appx-ng")) {
                        resourcesSize++;
                        Resource resource = getResource(key);
                        if (resource == null || resource.getBytes() == null || resource.getBytes().length == 0) {
                            break;
                        }
                        resourceMap.put(key, resource);
                    }
                }
                // E.g. three matching keys all fetched give size 3 equal to count 3 and a full
                // swap; two fetched out of three, or zero matching keys, leave the package as
                // parsed.
                if (resourceMap.size() == resourcesSize && resourcesSize != 0) {
                    for (String key : resourceMap.keySet()) {
                        // Each entry is removed and re-added; the new resource was built in
                        // getResource with the same key.
                        remove(key);
                        add(resourceMap.get(key));
                    }
                    useProxySuccess = true;
                } else {
                    useProxySuccess = false;
                }
            }
        }
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        RVLogger.e(TAG, "appX NG pkg verify error!");
        try {
            // Removal needs the remote switch and a cacheInfo object in the app model's extend
            // infos; its JSON text and the main file name are passed to ZCache.removeACache.
            if(TROrangeController.enableAppX2OnVerifyErrorAutoRemove()) {
                AppModel appModel = getAppModel();
                if (appModel != null) {
                    RVLogger.e(TAG, "Remove onVerify Error mainPackage = " + appModel);
                    JSONObject extendsInfo = appModel.getExtendInfos();
                    if (extendsInfo != null) {
                        JSONObject cacheInfo = extendsInfo.getJSONObject("cacheInfo");
                        if (cacheInfo != null) {
                            ZCache.removeACache(e.getParseContext().mainFileName, cacheInfo.toJSONString());
                        }
                    }
                }
            }
        }catch (Exception e1){
            // Any failure is only logged as a warning, after the base class has already handled
            // the verify error.
            RVLogger.w(TAG, e1.getMessage());
        }
    }

    private Resource getResource(String key) {
        Resource resource = null;
        String path = key.substring(7);
        String baseUrl = "http://" + AppxHotChangeStorage.getInstance().getIPAddress();
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        try {
            RVHttpResponse response = tryRedirect(transportService, baseUrl, path);
            if (response != null && response.getStatusCode() == HTTP_RESPONSE_OK) {
                InputStream inputStream = response.getResStream();
                // The body is read with a single read call sized by available(). Only a 200
                // response produces a resource, built with the original key; otherwise null is
                // returned.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                String resourceString = new String(buffer);
                resource = new OfflineResource(key, buffer);
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "appx proxy response error", e);
        }
        return resource;

    }

}
