/*
 * Builds the handshake message a debugging tool sends to describe this device, host client and
 * running mini app. The constructor gathers the app id, app name, available pages and the nested
 * PhoneInfo and ClientInfo snapshots, and it reaches the shared RVToolsManager through RVProxy, so
 * that manager and its context must already be set up. toJson then reads the current
 * start-parameter Bundle from the same manager and assembles one nested JSON object. toJsonString
 * serializes that object.
 */
package com.alibaba.ariver.tools.message;

import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.tools.utils.RVToolsDeviceIdHelper;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HandshakeRequest extends BaseRequest {
    private static final String TAG = "HandshakeRequest";

    private String appId;

    private String appName;

    private ClientInfo clientInfo;

    private List<String> pages;

    private PhoneInfo phoneInfo;

    /**
     * The app name and page list are read once here from the manager's start parameters and bound
     * app, so later changes to the bound app are not reflected in this request.
     */
    public HandshakeRequest(String appId) {
        super(MessageType.HANDSHAKE);

        this.appId = appId;
        this.phoneInfo = new PhoneInfo();
        this.clientInfo = new ClientInfo();
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        this.appName = rvToolsManager.getContext().getRVToolsStartParam().getAppName();
        this.pages = RVToolsCommonUtil.getAvailablePages(rvToolsManager.getBindApp());
    }


    /**
     * Builds a new JSON object on every call, re-reading the start-parameter Bundle from the
     * manager each time while phone, client and page data stay as captured at construction.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("messageType", getMessageType());
        json.put("appId", appId);
        json.put("appName", appName);
        json.put("phoneInfo", phoneInfo.toJson());
        json.put("clientInfo", clientInfo.toJson());
        json.put("pages", pages);
        Bundle startParam = RVProxy.get(RVToolsManager.class).getContext().getStartParam();
        // An explicit "firstScreen" entry in the start Bundle wins; otherwise the first page of
        // the list captured at construction is reported as the first screen.
        json.put("firstScreen", startParam.containsKey("firstScreen") ? startParam.getString("firstScreen") : pages.get(0));
        json.put("startParam", parseStartParam(startParam));
        return json;
    }

    /**
     * Copies a fixed set of start-parameter keys into a flat JSON object, passing an empty-string
     * default to each lookup so every key appears in the output even when the Bundle lacks it.
     */
    private JSONObject parseStartParam(Bundle startParam) {
        RVLogger.d(TAG, "parseStartParam " + startParam);
        JSONObject startParamJson = new JSONObject();
        // The app id comes from the constructor argument, not from the Bundle.
        startParamJson.put("appId", appId);
        startParamJson.put("nbsv", BundleUtils.getString(startParam, "nbsv", ""));
        startParamJson.put("nbsource", BundleUtils.getString(startParam, "nbsource", ""));
        startParamJson.put("nbprefer", BundleUtils.getString(startParam, "nbprefer", ""));
        startParamJson.put("nboffline", BundleUtils.getString(startParam, "nboffline", ""));
        startParamJson.put("nbtoken", BundleUtils.getString(startParam, "nbtoken", ""));
        startParamJson.put("enableBugme", BundleUtils.getString(startParam, "enableBugme", ""));
        startParamJson.put("chInfo", BundleUtils.getString(startParam, "chInfo", ""));
        startParamJson.put("channelId", BundleUtils.getString(startParam, "channelId", ""));
        startParamJson.put("enablePolyfillWorker", BundleUtils.getString(startParam, "enablePolyfillWorker", ""));
        startParamJson.put("isRemoteDebug", BundleUtils.getString(startParam, "isRemoteDebug", ""));
        startParamJson.put("appxRouteFramework", BundleUtils.getString(startParam, "appxRouteFramework", ""));
        startParamJson.put("appVersion", BundleUtils.getString(startParam, "appVersion", ""));
        startParamJson.put("version", BundleUtils.getString(startParam, "version", ""));
        RVLogger.d(TAG, "parseStartParam - startParamJson " + startParamJson.toJSONString());

        return startParamJson;
    }


    public String toJsonString() {
        return toJson().toJSONString();
    }


    /**
     * Device snapshot taken once when the request is constructed: a fixed platform label, the
     * model and OS release from android.os.Build, and the id from the tools device-id helper.
     */
    public static class PhoneInfo {

        private String platform;

        private String phoneModel;

        private String phoneId;

        private String osVersion;

        PhoneInfo() {
            platform = "Android";
            phoneModel = Build.MODEL;
            phoneId = RVToolsDeviceIdHelper.getDevicesId();
            osVersion = Build.VERSION.RELEASE;
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("platform", platform);
            json.put("phoneModel", phoneModel);
            json.put("phoneId", phoneId);
            json.put("osVersion", osVersion);

            return json;
        }
    }

    public static class ClientInfo {

        private static final String ALIPAY_PROCESS_NAME = "com.eg.android.AlipayGphone";
        private static final String TAOBAO_PROCESS_NAME = "com.taobao.taobao";

        private String clientPlatform;

        private String clientVersion;

        private String developerVersion;

        private String packageUrl;

        private String packageSize;


        /**
         * The three app-model fields start as empty strings so they still hold a value if the
         * lookup below fails.
         */
        ClientInfo() {
            developerVersion = "";
            packageUrl = "";
            packageSize = "";

            clientPlatform = parseClientPlatform();
            clientVersion = RVKernelUtils.getClientVersion();

            // Any Throwable from this lookup is swallowed; fields assigned before the failure keep
            // what they got, and the rest stay empty, so the handshake can still be built without
            // an app model.
            try {
                AppModel appModel = RVProxy.get(RVToolsManager.class).getContext().getRVToolsStartParam().getAppModel();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                packageUrl = appModel.getAppInfoModel().getPackageUrl();
                packageSize = appModel.getAppInfoModel().getPackageSize();
            } catch (Throwable t){

            }
        }

        /**
         * Matches by substring, so a sub-process name made of the package name plus a suffix such
         * as ":tools" still maps to the same platform; the first constant is tested before the
         * second, and a name matching neither gives "Unknown".
         */
        private static String parseClientPlatform(){
            String processName = ProcessUtils.getProcessName();
            if (processName.contains(ALIPAY_PROCESS_NAME)){
                return "Alipay";
            }

            if (processName.contains(TAOBAO_PROCESS_NAME)){
                return "Taobao";
            }

            return "Unknown";
        }

        JSONObject toJson(){
            JSONObject json = new JSONObject();
            json.put("clientPlatform", clientPlatform);
            json.put("clientVersion", clientVersion);
            json.put("developerVersion", developerVersion);
            json.put("packageUrl", packageUrl);
            json.put("packageSize", packageSize);

            return json;
        }
    }
}
