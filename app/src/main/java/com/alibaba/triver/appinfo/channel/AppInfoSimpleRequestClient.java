/*
 * Builds a mini-app's app info locally from a template instead of asking a server. It reads fields
 * from the launch URL and checks them against a config-driven list of required keys and a template
 * whitelist. It then loads the template AppModel, first from config and then from
 * RVAppInfoManager, and turns it through JSON into a TriverAppModel. The app id, key, name, logo,
 * vhost and extension data from the request are then written over the template's values. A failure
 * returns a CommonResponse with success false, usually with an error code; the start flag
 * forceSimpleRequest skips the expired-template check, the async-update marker and the delay.
 */
package com.alibaba.triver.appinfo.channel;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoSimpleRequestClient implements IAppInfoRequestClient {

    private static final String APP_KEY = "appKey";
    private static final String TEMPLATE_ID = "templateId";
    private static final String EXT_OBJ = "extObj";
    private static final String BIZ_TYPE = "bizType";
    private static final String SUB_BIZ_TYPE = "subBizType";
    private static final String APP_NAME = "name";
    private static final String APP_LOGO = "logo";
    private static final String SELLER_ID = "sellerId";

    private static final String SELLER_INFO = "sellerInfo";

    private RouterConfigModel.ChannelModel mChannel;

    private static final String DEFAULT_NAME = "旗舰店";
    private static final String DEFAULT_LOGO = "https://static.example/miniapp/img/default_logo.png";

    private static final String TAG = "AppInfoSimpleRequestClient";

    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params) {
        // The response starts as failed, so every early return reports failure; only the end of
        // the try block sets success to true.
        String oriUrl = params.oriUrl;
        CommonResponse<List<TriverAppModel>, JSONObject> commonResponse = new CommonResponse<>();
        commonResponse.success = false;

        // This config switch is checked before any input, and the early return leaves errorCode
        // unset.
        if (AppInfoConfigUtils.closeAssembleAppInfo()) {
            RVLogger.e(TAG, "simple request closed");
            return commonResponse;
        }

        if (isAsyncLoad(params)) {
            RVLogger.e(TAG, "asyncLoad not supported");
            commonResponse.errorCode = "ASYNCLOAD_NOT_SUPPORTED";
            commonResponse.errorMsg = "asyncLoad not supported";
            return commonResponse;
        }

        if (TextUtils.isEmpty(oriUrl)) {
            RVLogger.e(TAG, "url is empty");
            commonResponse.errorCode = "EMPTY_URL";
            commonResponse.errorMsg = "url is empty";
            return commonResponse;
        }
        Uri uri = Uri.parse(oriUrl);

        // The app id comes from params.mainRequest.first, not from the URL; the URL only supplies
        // template and display fields.
        String appId = null;
        if (params.mainRequest != null) {
            appId = params.mainRequest.first;
        }
        String appKey = uri.getQueryParameter(APP_KEY);
        String templateId = uri.getQueryParameter(TEMPLATE_ID);
        String extObj = uri.getQueryParameter(EXT_OBJ);
        String bizType = uri.getQueryParameter(BIZ_TYPE);
        String subBizType = uri.getQueryParameter(SUB_BIZ_TYPE);
        String name = uri.getQueryParameter(APP_NAME);
        String logo = uri.getQueryParameter(APP_LOGO);
        String sellerId = uri.getQueryParameter(SELLER_ID);
        // Both the config-listed keys and a non-empty appId are required; fields such as appKey,
        // name or logo are optional unless the config lists them.
        if (!isValidAppEnterParams(uri) || TextUtils.isEmpty(appId)) {
            RVLogger.e(TAG, "necessary url params lacked");
            commonResponse.errorCode = "NECESSARY_URL_PARAMS_LACKED";
            commonResponse.errorMsg = "necessary url params lacked";
            return commonResponse;
        }
        // 只支持白名单中的小程序
        if (!AppInfoConfigUtils.isTemplateIdInWhiteList(templateId)) {
            RVLogger.e(TAG, "invalid templateId");
            commonResponse.errorCode = "INVALID_TEMPLATEID";
            commonResponse.errorMsg = "templateId isn't in white list";
            return commonResponse;
        }

        try {

            // The strategy is computed once and used twice: to reject a fallback template under
            // SYNC_LOAD, and to add forceAsyncUpdate when it is not NONE.
            AppInfoStrategy strategy = AppInfoCenter.checkAppInfo(templateId, "*");
            AppModel template = AppInfoConfigUtils.getTemplateInfo(templateId);
            if (template == null) {
                // The expired-template check below applies only to this RVAppInfoManager fallback;
                // a template found through AppInfoConfigUtils is used whatever the strategy.
                template = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(templateId));
                if (template == null) {
                    RVLogger.e(TAG, "templateInfo not exists");
                    commonResponse.errorCode = "TEMPLATEINFO_NOT_EXISTS";
                    commonResponse.errorMsg = "templateId's templateInfo isn't exist";
                    return commonResponse;
                } else {
                    if (!forceSimpleRequest(params) && strategy == AppInfoStrategy.SYNC_LOAD) {
                        commonResponse.errorCode = "TEMPLATEINFO_EXPIRED_SYNC";
                        commonResponse.errorMsg = "templateInfo is expired, need sync update";
                        return commonResponse;
                    }
                }
            }
            // Serializing and parsing back gives a new fastjson-built TriverAppModel, so the edits
            // below go to that object rather than to the AppModel returned by the lookup.
            TriverAppModel triverAppModel = JSON.parseObject(JSONObject.toJSONString(template), TriverAppModel.class);
            AppInfoModel appInfoModel = triverAppModel.getAppInfoModel();
            if (appInfoModel == null) {
                // This return leaves both errorCode and errorMsg unset.
                return commonResponse;
            }
            TemplateConfigModel templateConfigModel = appInfoModel.getTemplateConfig();
            // The template must declare the same templateId as the URL; for example, URL
            // templateId 123 with a templateConfig id of 456 is rejected.
            if (templateConfigModel == null || (TextUtils.isEmpty(templateConfigModel.getTemplateId())
                    || !templateConfigModel.getTemplateId().equals(templateId))) {
                RVLogger.e(TAG, "invalid templateInfo");
                commonResponse.errorCode = "INVALID_TEMPLATEINFO";
                commonResponse.errorMsg = "templateId don't match with cached templateInfo";
                return commonResponse;
            }

            TemplateExtModel templateExt = templateConfigModel.getExtModel();
            // The ext model is enabled whatever the URL holds; a non-empty extObj must be a JSON
            // object, and a parse failure reaches the outer catch.
            templateExt.setExtEnable(true);
            if (!TextUtils.isEmpty(extObj)) {
                templateExt.setExtObj(JSON.parseObject(extObj));
            }

            JSONObject extraInfo = triverAppModel.getExtendInfos();

            // The seller id is stored as a one-entry map under sellerInfo.
            if (!TextUtils.isEmpty(sellerId)) {
                Map<String, String> map = new HashMap<>();
                map.put("sellerId", sellerId);
                extraInfo.put(SELLER_INFO, map);
            }

            // The isEmpty check comes first because isDigitsOnly is true for an empty string; "12"
            // becomes 12, while "-1" or "1a" is skipped, and a digit string too large for an int
            // throws into the outer catch.
            if (!TextUtils.isEmpty(bizType) && TextUtils.isDigitsOnly(bizType)) {
                extraInfo.put(BIZ_TYPE, Integer.valueOf(bizType));
            }

            if (!TextUtils.isEmpty(subBizType) && TextUtils.isDigitsOnly(subBizType)) {
                extraInfo.put(SUB_BIZ_TYPE, Integer.valueOf(subBizType));
            }

            // replace templateId in vhost with appId
            if (appInfoModel.getVhost().contains(templateId)) {
                appInfoModel.setVhost(appInfoModel.getVhost().replace(templateId, appId));
            }
            appInfoModel.setAppId(appId);
            if (!TextUtils.isEmpty(appKey)) {
                appInfoModel.setAppKey(appKey);
            }
            // Missing name or logo falls back to the fixed defaults, so the result always has a
            // display name and logo.
            appInfoModel.setName(TextUtils.isEmpty(name) ? DEFAULT_NAME : name);
            appInfoModel.setLogo(TextUtils.isEmpty(logo) ? DEFAULT_LOGO : logo);
            appInfoModel.setTemplateConfig(templateConfigModel);
            triverAppModel.setAppInfoModel(appInfoModel);
            List<TriverAppModel> result = new ArrayList<>();

            // Without forceSimpleRequest, any strategy except NONE marks the result for a later
            // async update.
            if (!forceSimpleRequest(params) && strategy != AppInfoStrategy.NONE) {
                extraInfo.put("forceAsyncUpdate", true);
            }

            triverAppModel.success = true;
            result.add(triverAppModel);
            commonResponse.success = true;
            commonResponse.successData = result;
            // needCache is cleared only on the success path; failed returns leave it as the caller
            // set it.
            params.needCache = false;

            // The delay runs after the response is built and blocks the calling thread; an
            // interrupt is only logged and the response stays successful.
            long delayTime = CommonUtils.getSimpleRequestDelayTime();
            if (delayTime > 0 && !forceSimpleRequest(params)) {
                try {
                    Thread.sleep(delayTime);
                } catch (Exception e1) {
                    RVLogger.e("AriverTriver", "delay error", e1);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "get AppModel error", e);
            commonResponse.errorCode = e.getMessage();
            commonResponse.errorMsg = e.getMessage();
        }

        return commonResponse;
    }

    /**
     * Each config-listed key must have a non-empty value, and bizType or subBizType must also be
     * digits only; an empty key list passes.
     */
    private boolean isValidAppEnterParams(Uri uri) {
        List<String> params = AppInfoConfigUtils.necessaryParamArray();
        for (String key : params) {
            String value = uri.getQueryParameter(key);
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            if ((BIZ_TYPE.equals(key) || SUB_BIZ_TYPE.equals(key)) && !TextUtils.isDigitsOnly(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel channelModel) {
        this.mChannel = channelModel;
    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        // Returns null until setRequestInfo has stored a channel.
        return mChannel != null ? mChannel.guardConfig : null;
    }

    /**
     * Missing params, startParams or the key all give false.
     */
    private boolean forceSimpleRequest(AppRequestParams params) {
        if (params != null && params.startParams != null) {
            Bundle startParams = params.startParams;
            return startParams.getBoolean("forceSimpleRequest", false);
        }
        return false;
    }

    /**
     * 预加载场景，不支持简单请求
     */
    private boolean isAsyncLoad(AppRequestParams params) {
        if (params != null && params.startParams != null) {
            Bundle startParams = params.startParams;
            // Only an exact "asyncload" request_scene matches; TextUtils.equals treats a missing
            // value as no match.
            return TextUtils.equals("asyncload", startParams.getString("request_scene"));
        }
        return false;
    }
}
