package com.taobao.themis.kernel.metaInfo;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.extension.instance.IExtension;

/**
 * The meta information of the app an instance runs, from whichever source describes it (for a
 * uni-app, its manifest).
 */
public interface IMetaInfoExtension extends IExtension {

    String getAppId();

    String getAppFrameType();

    String getAppVersion();

    String getAppSubType();

    String getAppName();

    String getAppLogo();

    String getAppDesc();

    String getAppKey();

    String getDeveloper();

    String getTemplateId();

    /** Id, name and version of the app, as JSON. */
    JSONObject getSimpleMetaInfo();

    String getBizType();

    boolean getHideAboutPage();

    String getUiMode();

    JSONObject getBizInfo();
}
