// Stand-in for the search frame's template list parser (com.taobao.android.searchbaseframe.nx3.util.TemplateConfigParser), written from its callers.
package com.taobao.android.searchbaseframe.nx3.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the "templates" list of an answer into template descriptions by name, leaving out those
 * that can be neither fetched nor rendered.
 */
public final class TemplateConfigParser {
    private TemplateConfigParser() {
    }

    @NonNull
    public static Map<String, TemplateBean> parseTemplatesToMap(@Nullable JSONArray templates, @NonNull SCore core) {
        Map<String, TemplateBean> result = new HashMap<>();
        if (templates == null) {
            return result;
        }
        for (int i = 0; i < templates.size(); i++) {
            JSONObject json = templates.getJSONObject(i);
            if (json == null) {
                continue;
            }
            TemplateBean bean = new TemplateBean();
            bean.templateName = json.getString("templateName");
            bean.version = json.getString("version");
            bean.url = json.getString("url");
            bean.md5 = json.getString("md5");
            bean.type = json.getString("type");
            bean.dItemType = json.getString("dItemType");
            bean.binary = json.containsKey("binary") ? json.getBooleanValue("binary") : TemplateBean.isBinaryFile(bean.url);
            bean.forceDownload = json.getBooleanValue("forceDownload");
            bean.listHeight = json.getString("listHeight");
            bean.midHeight = json.getString("midHeight");
            if (!core.weexUtil().templateInvalid(bean)) {
                result.put(bean.templateName, bean);
            }
        }
        return result;
    }
}
