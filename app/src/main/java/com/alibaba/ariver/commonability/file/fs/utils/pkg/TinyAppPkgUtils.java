/*
 * Checks whether a path exists in a mini-app's main resource package and reads its bytes. Both
 * methods find the ResourceContext registered for the ApiContext's app id, then its main package,
 * then the resource at that path. A null at any of these steps ends the lookup with false or null.
 * Only the existence check first rejects empty paths and paths on a blacklist, which is built from
 * the config service on each call.
 */
package com.alibaba.ariver.commonability.file.fs.utils.pkg;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 小程序包工具类
 * <pre>
 *     desc  : 读取包资源 工具类
 * </pre>
 */
public final class TinyAppPkgUtils {
    private static final String TAG = "TinyAppPkgUtils";

    /**
     * Returns true only when the path is non-empty, not blacklisted, and resolves to a non-null
     * resource. A null ApiContext, context, main package or resource each give false.
     */
    public static boolean exists(ApiContext apiContext, String path) {
        if (TextUtils.isEmpty(path) || isPathInBlackList(path)) {
            return false;
        }
        if (apiContext == null) {
            return false;
        }
        ResourceContext resourceContext = ResourceContextManager.getInstance().get(apiContext.getAppId());
        if (resourceContext == null) {
            return false;
        }
        ResourcePackage resourcePackage = resourceContext.getMainPackage();
        if (resourcePackage == null) {
            return false;
        }
        Resource resource = resourcePackage.get(ResourceQuery.asUrl(path).setNeedAutoCompleteHost());
        if (resource == null) {
            return false;
        }
        return true;
    }

    /**
     * Runs the same lookup as exists but without the emptiness and blacklist checks. Returns the
     * resource's bytes, or null at the first missing step.
     */
    public static byte[] getData(ApiContext apiContext, String path) {
        if (apiContext == null) {
            return null;
        }

        ResourceContext resourceContext = ResourceContextManager.getInstance().get(apiContext.getAppId());
        if (resourceContext == null) {
            return null;
        }

        ResourcePackage resourcePackage = resourceContext.getMainPackage();
        if (resourcePackage == null) {
            return null;
        }

        Resource resource = resourcePackage.get(ResourceQuery.asUrl(path).setNeedAutoCompleteHost());
        if (resource == null) {
            return null;
        }

        return resource.getBytes();
    }

    /**
     * A path matches when the list holds "*", or holds the path with at most one leading slash
     * removed.
     */
    private static boolean isPathInBlackList(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // This default list is used when the config service is absent, returns an empty value, or
        // holds a value that fails to parse.
        JSONArray jsonArray = new JSONArray();
        jsonArray.add("api_permission");
        try {
            RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
            if (rvConfigService != null) {
                String configStr = rvConfigService.getConfigWithProcessCache("ta_fs_tar_bl", null);
                if (!TextUtils.isEmpty(configStr)) {
                    // A non-empty config value replaces the default list entirely rather than
                    // adding to it.
                    jsonArray = JSON.parseArray(configStr);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        if (jsonArray.contains("*")) {
            return true;
        }
        // For example "/api_permission" and "api_permission" both become "api_permission", while
        // "//x" becomes "/x".
        if (jsonArray.contains(path.startsWith("/") ? path.substring(1) : path)) {
            return true;
        }
        return false;
    }
}
