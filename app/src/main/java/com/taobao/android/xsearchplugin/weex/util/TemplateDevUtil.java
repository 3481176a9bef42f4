/*
 * Keeps a static, lazily created map from template name to render URL for local test templates.
 * setRenderUrl fills it, and getRenderUrl and getTestTemplates read it; isLocalTestEnabled gates
 * the feature on a debug build plus a switch.
 */
package com.taobao.android.xsearchplugin.weex.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class TemplateDevUtil {
    private static final String LOG_TAG = "WeexTestUtil";

    @Nullable
    private static Map<String, String> mTestTemplates;

    @Nullable
    public static Map<String, String> getTestTemplates() {
        return mTestTemplates;
    }

    public static boolean isLocalTestEnabled(SCore sCore) {
        if (!sCore.constant().isDebug()) {
            return false;
        }
        return sCore.chituSwitch().enabled();
    }

    public static String getRenderUrl(String templateName) {
        // Empty string, never null, is returned when no template was set, the name is empty, or
        // the name is unknown.
        if (mTestTemplates == null) {
            return "";
        }

        if (TextUtils.isEmpty(templateName)) {
            SearchLog.logE(LOG_TAG, "模板名称为空");
            return "";
        }

        String renderUrl = mTestTemplates.get(templateName);
        return renderUrl == null ? "" : renderUrl;

    }

    /**
     * Reports status as a returned message rather than throwing; reusing a name replaces its URL.
     */
    public static String setRenderUrl(String template, String renderUrl) {
        if (TextUtils.isEmpty(template)) {
            LogUtil2.error(LOG_TAG, "模板名称为空");
            return "模板名称为空";
        }

        if (TextUtils.isEmpty(renderUrl)) {
            LogUtil2.error(LOG_TAG, "模板地址为空");
            return "模板地址为空";
        }

        if (mTestTemplates == null) {
            LogUtil2.verbose(LOG_TAG, "创建测试模板集合");
            mTestTemplates = new HashMap<>(1);
        }
        mTestTemplates.put(template, renderUrl);
        return "测试模板应用成功：" + template;
    }


}
