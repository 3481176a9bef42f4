// Stand-in for the search frame's dynamic template helpers (com.taobao.android.searchbaseframe.nx3.util.NxWeexUtil), written from its callers.
package com.taobao.android.searchbaseframe.nx3.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.Map;

/**
 * Checks template descriptions and turns cell data into the JSON a template renders.
 */
public class NxWeexUtil {
    private SCore mCore;

    public void setCore(SCore core) {
        mCore = core;
    }

    /** A template that lacks its name or its url can be neither fetched nor rendered. */
    public boolean templateInvalid(@Nullable TemplateBean templateBean) {
        return templateBean == null || TextUtils.isEmpty(templateBean.templateName)
                || TextUtils.isEmpty(templateBean.url);
    }

    /** A copy of the data as JSON; empty for no data. */
    public JSONObject generateWeexDataJSON(@Nullable Map<String, Object> data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            json.putAll(data);
        }
        return json;
    }
}
