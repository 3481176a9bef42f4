/*
 * Rewrites a mini-program launch URL by swapping the id after the _ariver_appid= marker for the id
 * mapped to it in the river config's appIdList. A URL without the marker, with no mapping entry,
 * or mapped to an empty value is returned unchanged.
 */
package com.alibaba.lriver;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

public class LRiverRoute {

    /**
     * 启动小程序的url中appId的标志
     */
    public static final String key = "_ariver_appid=";

    /**
     * 获取小程序的启动url 通过配置的appId映射替换url中的appId
     */
    public static String getLRiverUrl(String url) {
        //第一步判断并获取APPID
        //第2步判断是否配置了appid mapping，根据appid重新blend url
        //最终返回的url
        if (!TextUtils.isEmpty(url)
                && url.contains(key)) {
            String appId = TRiverUtils.getAppId(Uri.parse(url));
            RiverConfig riverConfig = LRiverUtil.getRiverConfig();
            if (!TextUtils.isEmpty(appId)
                    && riverConfig != null 
                    && riverConfig.appIdList != null 
                    && riverConfig.appIdList.containsKey(appId)) {
                String appIdMap = JSONUtils.getString(riverConfig.appIdList, appId);
                if (!TextUtils.isEmpty(appIdMap)) {
                    // String.replace swaps every occurrence of marker plus old id, so
                    // _ariver_appid=123 with the mapping 123 to 456 becomes _ariver_appid=456.
                    String finalUrl = url.replace(key + appId, 
                            key + appIdMap);
                    RVLogger.d("LRiver_", url + " getLRiverUrl " + finalUrl);
                    return finalUrl;
                }
            }
        }
        return url;
    }
}
