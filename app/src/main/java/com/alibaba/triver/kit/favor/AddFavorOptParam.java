/*
 * Builds the body for adding a favorite or subscription. It always sends the app id, fixed page
 * and app names, spm_id and isSubscription=true. It adds pre_spm_id, the notify-account flag and a
 * relation type only when their conditions hold.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class AddFavorOptParam extends RequestParams {

    /**
     * Sent as pre_spm_id only when TextUtils.isEmpty rejects it, so null or "" leaves the key out.
     */
    private String spm;
    private boolean onlyOperateNotifyAccount = false;
    private String appFrameType;

    public AddFavorOptParam(String originUrl, Bundle options, String spm, boolean onlyOperateNotifyAccount, String appFrameType) {
        super(originUrl, options);
        this.version = "1.0";
        this.spm = spm;
        this.onlyOperateNotifyAccount = onlyOperateNotifyAccount;
        this.appFrameType = appFrameType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("miniapp_id", getAppId());
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");
        if (!TextUtils.isEmpty(spm)) {
            params.put("pre_spm_id", spm);
        }
        params.put("spm_id", "miniapp_page");
        // When the flag is off, the key is omitted rather than sent as false.
        if (onlyOperateNotifyAccount) {
            params.put("only_operate_notify_account", true);
        }

        params.put("isSubscription", true);
        //关系链
        if (FrameType.isPub(appFrameType)) {
            // The relation type is looked up from KitUtils each time toMap runs, not at
            // construction, and only when FrameType.isPub accepts appFrameType.
            params.put("relationType", KitUtils.getPubRelationshipType().getName());
        }
        return params;
    }
}
