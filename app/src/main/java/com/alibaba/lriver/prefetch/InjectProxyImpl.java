/*
 * Resolves prefetch placeholder strings to values. "@location." keys read the device latitude or
 * longitude from the address service. "@plugin." paths read a matching plugin's extendInfo
 * paramMap, and "@miniApp.extendInfo.paramMap." keys read the app model's own paramMap. Any other
 * placeholder goes to the base implementation, and exceptions in the two map lookups are logged
 * and turned into an empty string.
 */
package com.alibaba.lriver.prefetch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.lorrezo.lriver.prefetch.proxy.BaseInjectProxyImpl;

import java.util.Collections;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;

public class InjectProxyImpl extends BaseInjectProxyImpl {

    /**
     * Fetched lazily on the first location request and then shared by all instances; volatile so
     * other threads see the assigned reference.
     */
    private static volatile AddressService sAddressService;

    public String[] supportKeys = new String[]{"latitude", "longitude"};

    public static final String LOCATION_PLACEHOLDER_PREFIX ="@location.";

    public static final String PLUGIN_PLACEHOLDER_PREFIX ="@plugin.";

    public static final String PARAM_MAP_PLACEHOLDER_PREFIX ="@miniApp.extendInfo.paramMap.";

    private Object getLocationData(Bundle pageUrlQuery, String pathStr) {
        if (pageUrlQuery == null) {
            return null;
        }

        if (sAddressService == null) {
            sAddressService = BaseApplication.getInstance(AddressService.class);
        }
        double[] latLng = sAddressService.getLatLngLegacy();

        // Index 0 is latitude and index 1 longitude; an array of any other length yields "".
        if ("latitude".equals(pathStr) && latLng.length == 2) {
            return latLng[0];
        }
        if ("longitude".equals(pathStr) && latLng.length == 2) {
            return latLng[1];
        }

        // Unknown keys such as "@location.city" give "", while a null query gives null.
        return "";
    }

    protected boolean isBasicLBSValue(String lbsItem) {
        // Exact, case-sensitive match against supportKeys.
        for (int i = 0, len = supportKeys.length; i < len; i++) {
            if (supportKeys[i].equals(lbsItem)) return true;
        }
        return false;
    }

    /**
     *
     * @param injectPoint 注入点名称
     */
    @Override
    public Object getInjectExtras(String injectPoint, Bundle pageUrlQuery, AppModel appModel, AppNode appNode) {
        // Prefixes are tested in this order, and injectPoint must not be null.
        if (injectPoint.startsWith(LOCATION_PLACEHOLDER_PREFIX)) {
            String pathStr = injectPoint.substring(LOCATION_PLACEHOLDER_PREFIX.length());
            return getLocationData(pageUrlQuery, pathStr);
        } else if (injectPoint.startsWith(PLUGIN_PLACEHOLDER_PREFIX)){
            //获取对应插件参数
            try {
               return getPluginParamMap(appModel, injectPoint.substring(PLUGIN_PLACEHOLDER_PREFIX.length()));
            }catch (Throwable e){
                RVLogger.w("InjectProxyImpl", Log.getStackTraceString(e));
                return "";
            }
        } else if (injectPoint.startsWith(PARAM_MAP_PLACEHOLDER_PREFIX)){
            // 读extendInfos中的paramMap
            try {
                return getParamMap(appModel, injectPoint.substring(PARAM_MAP_PLACEHOLDER_PREFIX.length()));
            }catch (Throwable e){
                RVLogger.w("InjectProxyImpl", Log.getStackTraceString(e));
                return "";
            }
        }

        return super.getInjectExtras(injectPoint, pageUrlQuery, appModel, appNode);
    }

    private Object getPluginParamMap(AppModel appModel, String path){
        if(TextUtils.isEmpty(path)) return "";

        if(appModel == null) return "";

        if(appModel.getAppInfoModel() == null || appModel.getAppInfoModel().getPlugins()==null) return "";

        // For "@plugin.p1.extendInfo.paramMap.token" the remainder splits into p1, extendInfo,
        // paramMap, token: plugin appId, two fixed segments, then the key; segments after the
        // fourth are ignored.
        String[] paramPath = path.split("\\.");

        String appId = paramPath[0];

        if(TextUtils.isEmpty(appId) || paramPath.length < 4) return "";

        List<PluginModel> pluginModelList = Collections.synchronizedList(appModel.getAppInfoModel().getPlugins());

        PluginModel pluginModel = null;
        // The first plugin whose appId matches wins.
        for(PluginModel temp : pluginModelList){
            if(appId.equals(temp.getAppId())){
                pluginModel = temp;
                break;
            }
        }

        if(pluginModel == null) return "";

        if(!"extendInfo".equals(paramPath[1]) || pluginModel.getExtendInfo()== null) return "";

        if("paramMap".equals(paramPath[2])){
            // If the plugin has no paramMap object, this call throws, and getInjectExtras logs it
            // and returns "".
            return pluginModel.getExtendInfo().getJSONObject(paramPath[2]).get(paramPath[3]);
        }

        return "";
    }

    private Object getParamMap(AppModel appModel, String path){
        if(TextUtils.isEmpty(path)) return "";

        if(appModel == null || appModel.getAppInfoModel() == null) return "";

        if(appModel.getExtendInfos() == null) return "";

        if(appModel.getExtendInfos().containsKey("paramMap")){
            // The whole remainder is one key, so "a.b" is looked up literally rather than as a
            // nested path.
            return appModel.getExtendInfos().getJSONObject("paramMap").get(path);
        }

        return "";
    }

}
