/*
 * Builds ResourceRequestParams from a request JSON and a task config, and builds the custom MTOP
 * headers that describe which schemes a request carries. Both builders take the API name and
 * version from the config, returning null when either is empty, and write each matching scheme's
 * bizParams, found through getResourceScheme, into the scheme JSON. generateRequestParams reads a
 * "schemes" array and fills the schemes and algParams strings. generateRequestParams2 reads a
 * "schemeMap" object and fills schemeMap, extParams, uppParams and previewParam. getCustomHeader
 * encodes the scheme ids with getMTopHeader2, which reads the "schemeMap" form.
 */
package com.taobao.android.behavir.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.config.TaskInfo;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UppRequestUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2066531863);
    }

    @Nullable
    public static ResourceRequestParams generateRequestParams(@NonNull JSONObject request, BHRTaskConfigBase configModel, UppSolutionState solutionState, String solutionType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194784")) {
            return (ResourceRequestParams) change.ipc$dispatch("194784", new Object[]{request, configModel, solutionState, solutionType});
        }

        // The array read next belongs to this object; the loop below writes bizParams into its
        // elements before they are serialized.
        JSONObject jsonObject = new JSONObject(request);
        JSONArray schemes = jsonObject.getJSONArray("schemes");
        // Checked after "schemes" is read, so a null config returns null whatever the request
        // holds.
        if (configModel == null) {
            return null;
        }
        JSONObject taskInfo = configModel.getTaskInfo();
        String apiName = "";
        String apiVersion = "";
        if (taskInfo != null) {
            apiName = taskInfo.getString("apiName");
            apiVersion = taskInfo.getString("apiVersion");
        }

        // A missing task info, apiName or apiVersion returns null; no partial params are built.
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion)) {
            return null;
        }

        ResourceRequestParams requestParams = new ResourceRequestParams();
        requestParams.API_NAME = apiName;
        requestParams.VERSION = apiVersion;
        // Without a "schemes" array, the result carries only API_NAME and VERSION.
        if (schemes == null) {
            return requestParams;
        }
        // 填充自定义参数
        for (int i = 0; i < schemes.size(); i++) {
            // Each element must be a JSON object. A missing schemeId is passed on as null, and
            // getResourceScheme then matches only a scheme whose own id is null.
            JSONObject scheme = schemes.getJSONObject(i);
            String schemeId = scheme.getString("schemeId");
            UppResourceScheme uppResourceScheme = getResourceScheme(solutionState, solutionType, schemeId);
            if (uppResourceScheme != null) {
                scheme.put("bizParams", uppResourceScheme.getBizParams());
            }
        }
        // params convert to string

        if (jsonObject.getJSONArray("schemes") != null) {
            // Read again after the loop so the serialized string includes the bizParams added
            // above.
            requestParams.schemes = jsonObject.getJSONArray("schemes").toJSONString();
        }
        if (jsonObject.getJSONObject("algParams") != null) {
            requestParams.algParams = jsonObject.getJSONObject("algParams").toJSONString();
        }
        return requestParams;
    }

    @Nullable
    public static ResourceRequestParams generateRequestParams2(
            @NonNull JSONObject request,
            BHRTaskConfigBase configModel, UppSolutionState solutionState,
            String solutionType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194813")) {
            return (ResourceRequestParams) change.ipc$dispatch("194813", new Object[]{request, configModel, solutionState, solutionType});
        }

        // Unlike generateRequestParams, a null request also returns null here.
        if (configModel == null || request == null) {
            return null;
        }
        TaskInfo taskInfoModel = configModel.getTaskInfoModel();
        String apiName = taskInfoModel.apiName;
        String apiVersion = taskInfoModel.apiVersion;

        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion)) {
            return null;
        }

        ResourceRequestParams requestParams = new ResourceRequestParams();
        requestParams.API_NAME = apiName;
        requestParams.VERSION = apiVersion;

        // "schemeMap" must be present and each of its values a JSON object; the cast below throws
        // otherwise.
        JSONObject schemes = request.getJSONObject("schemeMap");
        for (Map.Entry<String, Object> objectEntry : schemes.entrySet()) {
            JSONObject scheme = (JSONObject) objectEntry.getValue();
            String schemeId = scheme.getString("schemeId");
            UppResourceScheme uppResourceScheme = getResourceScheme(solutionState, solutionType, schemeId);
            if (uppResourceScheme != null) {
                scheme.put("bizParams", uppResourceScheme.getBizParams());
            }
        }
        // Replaced with null when the request has no "extParams".
        requestParams.extParams = request.getString("extParams");
        // The same map, now carrying bizParams, is stored as an object, while the other groups are
        // stored as strings.
        requestParams.setSchemeMap(schemes);

        // Example: config name "home" gives uppParams {"configName":"home"}.
        JSONObject uppParams = new JSONObject(2);
        uppParams.put("configName", configModel.getConfigName());
        requestParams.uppParams = uppParams.toJSONString();
        String previewParam = getPreviewParam();
        // When there is no preview parameter, previewParam keeps its empty-string default.
        if (previewParam != null) {
            requestParams.previewParam = previewParam;
        }

        return requestParams;
    }

    /**
     * Returns two headers: "x-biz-type" fixed to "upp-hub", and "x-biz-info" from getMTopHeader2,
     * such as "schemeId0=s1,schemeId1=s2,schemeSize=2" for two schemes.
     */
    public static Map<String, String> getCustomHeader(@NonNull JSONObject schemesGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194821")) {
            return (Map) change.ipc$dispatch("194821", new Object[]{schemesGroup});
        }

        Map<String, String> headers = new HashMap<>(2);
        // V2 format
        headers.put("x-biz-type", "upp-hub");
        headers.put("x-biz-info", getMTopHeader2(schemesGroup));
        return headers;
    }

    /**
     * Builds "schemeId0=...,schemeId1=...,schemeSize=n" from the "schemes" array.
     */
    @NonNull
    public static String getMTopHeader(@NonNull JSONObject schemesGroup) {
        // A missing "schemes" array gives "", an empty one gives "schemeSize=0", and an element
        // without schemeId is written as "schemeId0=null".
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194829")) {
            return (String) change.ipc$dispatch("194829", new Object[]{schemesGroup});
        }

        JSONArray schemes = schemesGroup.getJSONArray("schemes");
        if (schemes == null) {
            return "";
        }
        int schemeSize = schemes.size();
        StringBuilder re = new StringBuilder();

        for (int i = 0; i < schemeSize; i++) {
            JSONObject scheme = schemes.getJSONObject(i);
            String id = scheme.getString("schemeId");
            re.append("schemeId").append(i).append("=").append(id).append(",");
        }
        re.append("schemeSize").append("=").append(schemeSize);
        return re.toString();
    }

    /**
     * 解析新的结构
     */
    @NonNull
    private static String getMTopHeader2(@NonNull JSONObject schemesGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194849")) {
            return (String) change.ipc$dispatch("194849", new Object[]{schemesGroup});
        }

        StringBuilder re = new StringBuilder();
        int index = 0;

        JSONObject schemeMap = schemesGroup;
        if (schemesGroup.containsKey("schemeMap")) {
            schemeMap = schemesGroup.getJSONObject("schemeMap");
        }

        Set<Map.Entry<String, Object>> entries = schemeMap.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            JSONObject value = (JSONObject) entry.getValue();
            String id = value.getString("schemeId");
            re.append("schemeId").append(index).append("=").append(id).append(",");
            index++;
        }

        re.append("schemeSize").append("=").append(index);
        return re.toString();
    }

    /**
     * An empty solutionType returns null before solution is touched; otherwise solution must be
     * non-null. Returns the first scheme in that type's list whose id equals schemeId, or null
     * when the type has no list or nothing matches.
     */
    public static UppResourceScheme getResourceScheme(UppSolutionState solution, String solutionType, String schemeId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194864")) {
            return (UppResourceScheme) change.ipc$dispatch("194864", new Object[]{solution, solutionType, schemeId});
        }

        if (TextUtils.isEmpty(solutionType)) {
            return null;
        }
        // currentResourceScheme is keyed by solution type; the value is cast to a list of
        // UppResourceScheme without checking.
        List<UppResourceScheme> schemes = (List<UppResourceScheme>) solution.currentResourceScheme().get(solutionType);
        if (schemes != null) {
            for (UppResourceScheme scheme : schemes) {
                if (TextUtils.equals(scheme.getSchemeId(), schemeId)) {
                    return scheme;
                }
            }
        }
        return null;
    }

    /**
     * Delegates to PreviewHandler; generateRequestParams2 treats a null result as no preview.
     */
    private static String getPreviewParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194859")) {
            return (String) change.ipc$dispatch("194859", new Object[0]);
        }

        return PreviewHandler.getPreviewParam();
    }

}
