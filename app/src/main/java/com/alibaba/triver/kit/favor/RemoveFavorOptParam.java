/*
 * Builds the body for removing a favorite or subscription. It matches AddFavorOptParam without the
 * spm fields: the app id, fixed page and app names, isSubscription=true, an optional
 * notify-account flag, and a relation type when FrameType.isPub accepts the frame type.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class RemoveFavorOptParam extends RequestParams {

    private boolean onlyOperateNotifyAccount = false;
    private String appFrameType;

    public RemoveFavorOptParam(String originUrl, Bundle options, boolean onlyOperateNotifyAccount, String appFrameType) {
        super(originUrl, options);
        this.version = "1.0";
        this.onlyOperateNotifyAccount = onlyOperateNotifyAccount;
        this.appFrameType = appFrameType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("miniapp_id", getAppId());
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");
        // Example: with the flag off and a frame type isPub rejects, the map has four keys; with
        // the flag on, only_operate_notify_account=true is added as a fifth.
        if (onlyOperateNotifyAccount) {
            params.put("only_operate_notify_account", true);
        }

        params.put("isSubscription", true);

        //关系链
        if (FrameType.isPub(appFrameType)) {
            // Looked up from KitUtils when toMap runs, not when the object is constructed.
            params.put("relationType", KitUtils.getPubRelationshipType().getName());
        }
        return params;
    }
}
