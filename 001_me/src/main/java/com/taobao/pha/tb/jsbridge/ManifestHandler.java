/*
 * Answers JavaScript bridge calls about the page manifest. "get" serializes the tab container's
 * PHAContainerModel to JSON after adding the user's current location under external.locationInfo.
 * "clearCache" clears the manifest cache for a URL taken from the argument, or else from the tab
 * container's page URI. Any other method goes to defaultHandle. executeHandler forwards to handle
 * with a null web view, so container lookups then rely on the context.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.LogUtils;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;

public class ManifestHandler extends AbstractJSBridgeHandler {

     private static transient IpChange $ipChange;
    static {
         ReportUtil.addClassCallTime(-1089954746);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String argumentValue, com.taobao.pha.core.IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107400")) {
            ipChange.ipc$dispatch("107400", new Object[]{this, context, webView, method, argumentValue, callback});
            return;
        }
        switch (method) {
            case "get":
                getManifest(context, callback, webView);
                break;
            case "clearCache":
                JSONObject argument = null;
                // A null or empty argument becomes an empty object, so a clearCache call without
                // parameters falls back to the page URI instead of failing.
                if (TextUtils.isEmpty(argumentValue)) {
                    argument = new JSONObject();
                } else {
                    try {
                        argument = JSONObject.parseObject(argumentValue);
                    } catch (Throwable e) {
                        callback.onFail("JSON parse error. " + e.toString());
                        return;
                    }
                }
                String manifestUrl = argument.getString("url");
                Uri uri = null;
                // With no "url" given, the current page's URI stands in for the manifest URL. The
                // warning is logged only when that fallback actually yields a URI.
                if (TextUtils.isEmpty(manifestUrl)) {
                    ITabContainer tabContainer = getTabContainer(context, webView);
                    if (tabContainer != null) {
                        uri = tabContainer.getPageUri();
                        if (uri != null) {
                            LogUtils.logw("pha.manifest.clearCache, using default manifestUrl.");
                        }
                    }
                } else {
                    uri = Uri.parse(manifestUrl);
                }
                // Only the missing-URI case answers the callback here; clearing the cache sends no
                // reply.
                if (uri == null) {
                    callback.onFail("Can't get manifest url.");
                } else {
                    clearCache(uri);
                }
                break;
            default:
                defaultHandle(method, callback);
                break;
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String argumentValue, com.taobao.pha.core.IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107380")) {
            ipChange.ipc$dispatch("107380", new Object[]{this, context, webView, method, argumentValue, callback});
            return;
        }
        handle(context, null, method, argumentValue, callback);
    }

    /**
     * Get Manifest content.
     */
    private void getManifest(Context context, com.taobao.pha.core.IDataCallback<String> callback, IWVWebView webView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107388")) {
            ipChange.ipc$dispatch("107388", new Object[]{this, context, callback, webView});
            return;
        }
        ITabContainer tabContainer = getTabContainer(context, webView);
        if (tabContainer != null) {
            PHAContainerModel phaContainerModel = tabContainer.getPHAContainerModel();
            if (phaContainerModel != null) {
                try {
                    // Location lookup and serialization both run inside this try, so an exception
                    // from either becomes the generic "manifest parse error!" failure.
                    callback.onSuccess(JSON.toJSONString(getPHAContainerModelWithLocation(phaContainerModel)));
                } catch (Throwable e) {
                    callback.onFail("manifest parse error!");
                }

            } else {
                callback.onFail("manifest is null!");
            }
        } else {
            callback.onFail("can not find tab container!");
        }
    }

    private void clearCache(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107377")) {
            ipChange.ipc$dispatch("107377", new Object[]{this, uri});
            return;
        }
        // Does nothing when no cache manager instance is available.
        ManifestCacheManager manifestCacheManager = ManifestCacheManager.getInstance();
        if (manifestCacheManager != null) {
            manifestCacheManager.clearCache(uri);
        }
    }

    /**
     * Mutates and returns the same model, so each "get" overwrites external.locationInfo with
     * fresh values and creates external first if it is null. A null model is returned unchanged.
     */
    private PHAContainerModel getPHAContainerModelWithLocation(PHAContainerModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107397")) {
            return (PHAContainerModel) ipChange.ipc$dispatch("107397", new Object[]{this, model});
        }
        if (model == null) {
            return model;
        }
        // The service comes from the application. If it is null, the calls below throw, and
        // getManifest reports that as a parse error.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        PHAContainerModel.LocationInfo locationInfo = new PHAContainerModel.LocationInfo();
        locationInfo.geohash = addressService.getGeohash();
        locationInfo.city = addressService.getCity();
        locationInfo.cityId = addressService.getCityId();
        // Read by index: element 0 is taken as latitude and element 1 as longitude. An array
        // shorter than two throws ArrayIndexOutOfBoundsException, which also reaches getManifest's
        // catch.
        double[] location = addressService.getLocation();
        locationInfo.latitude = location[0];
        locationInfo.longitude = location[1];
        locationInfo.city_adcode = addressService.getCityAdcode();
        locationInfo.district_adcode = addressService.getDistrictAdcode();
        locationInfo.kb_district_adcode = addressService.getKbDistrictAdcode();
        locationInfo.kb_city_adcode = addressService.getKbCityAdcode();

        if (model.external == null) {
            model.external = new JSONObject();
        }
        // If storing the location fails, the failure is only logged, and the model is still
        // returned and serialized without it.
        try {
            model.external.put("locationInfo", locationInfo);
        } catch (Throwable e) {
            LogUtils.loge("ManifestHandler.putLocation exception:" + e.getMessage());
        }
        return model;
    }


}
