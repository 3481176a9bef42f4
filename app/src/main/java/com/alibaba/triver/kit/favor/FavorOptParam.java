/*
 * Minimal favorite-operation body: the app id, fixed page and app names, and isSubscription=true.
 * A relation type is added only when FrameType.isPub accepts the frame type. Unlike the add and
 * remove variants, it carries no spm or notify-account option.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class FavorOptParam extends RequestParams {

    private String appFrameType;

    public FavorOptParam(String originUrl, Bundle options, String appFrameType) {
        super(originUrl, options);
        this.version = "1.0";
        this.appFrameType = appFrameType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("miniapp_id", getAppId());
        params.put("page_name", "miniapp_client_container");
        params.put("app_name", "miniapp_client_container");

        params.put("isSubscription", true);

        //关系链
        if (FrameType.isPub(appFrameType)) {
            // Example: a frame type that isPub rejects yields exactly four keys, namely
            // miniapp_id, page_name, app_name and isSubscription.
            params.put("relationType", KitUtils.getPubRelationshipType().getName());
        }

        return params;
    }
}
