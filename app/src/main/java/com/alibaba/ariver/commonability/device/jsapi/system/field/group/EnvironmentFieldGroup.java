/*
 * Supplies four cached environment fields: the app alias, language and font size setting from
 * RVCommonAbilityProxy, and the product version from RVEnvironmentService. They are computed once
 * per cache fill through StaticFieldGroup, so a later change in language or font size shows up
 * only after clearCache or a new onCreate.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnvironmentFieldGroup extends StaticFieldGroup {
    private static transient IpChange $ipChange;
    private static final String APP = "app";
    /**
     * Font size reported when the proxy returns 0.
     */
    private static final float DEFAULT_TEXT_SIZE = 16.0f;
    private static final String FONT_SIZE_SETTING = "fontSizeSetting";
    private static final String LANGUAGE = "language";
    private static final String VERSION = "version";

    static {
        ReportUtil.addClassCallTime(534771415);
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public List<String> getFieldNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201247")) {
            return (List) change.ipc$dispatch("201247", new Object[]{this});
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add("app");
        arrayList.add("language");
        arrayList.add("version");
        arrayList.add(FONT_SIZE_SETTING);
        return arrayList;
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup
    protected void putStaticValues(Context context, App app, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201254")) {
            change.ipc$dispatch("201254", new Object[]{this, context, app, map});
            return;
        }
        RVCommonAbilityProxy proxy = RVProxy.get(RVCommonAbilityProxy.class);
        map.put("app", proxy.getAppAlias());
        map.put("language", proxy.getLocalLanguage());
        // A setting of exactly 0.0 is treated as unset and replaced by 16.0; any other value is
        // passed through as a Float. getFontSizeSetting is called a second time when the first
        // result is non-zero.
        map.put(FONT_SIZE_SETTING, proxy.getFontSizeSetting() == 0.0f ? Float.valueOf((float) DEFAULT_TEXT_SIZE) : Float.valueOf(proxy.getFontSizeSetting()));
        // The version comes from RVEnvironmentService, not the common-ability proxy, and is looked
        // up through RVProxy on each cache fill.
        map.put("version", RVProxy.get(RVEnvironmentService.class).getProductVersion());
    }
}
