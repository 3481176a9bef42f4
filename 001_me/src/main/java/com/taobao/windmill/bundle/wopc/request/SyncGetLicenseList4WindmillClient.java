/*
 * Synchronous Mtop client that downloads the license list for an app key and hands the reply's
 * data object to LicensesUtils.parseLicenseList. It overrides neither the request configuration
 * nor the business configuration, so the base client's defaults apply.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.utils.LicensesUtils;

import java.util.HashMap;

public class SyncGetLicenseList4WindmillClient extends SyncMtopRequestClient<SyncGetLicenseList4WindmillClient.GetLicenseListParams, LicenseList> {
    public SyncGetLicenseList4WindmillClient(GetLicenseListParams required) {
        super(required);
    }

    @Override
    protected LicenseList configSuccessResponse(String jsonData) {
        JSONObject parseObject = JSON.parseObject(jsonData);
        JSONObject data = parseObject.getJSONObject("data");
        // Missing or empty data returns null before any parsing is attempted.
        if (data == null || data.isEmpty()) {
            return null;
        }
        LicenseList licenseList = LicensesUtils.parseLicenseList(data);
        return licenseList;
    }

    @Override
    protected LicenseList configFailureResponse(String error) {
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.license.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class GetLicenseListParams extends MtopRequestParams {
        /**
         * This field is public and mutable, unlike the private fields of the other params classes;
         * toMap reads its current value.
         */
        public String appkey;

        public GetLicenseListParams(String appkey) {
            this.appkey = appkey;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("appkey", appkey);
            // The app key is sent under the lower-case key appkey, together with a fixed domain.
            params.put("domain", "snipcode.taobao.com");
            return params;
        }
    }
}
