/*
 * Integer channel codes for asset requests, with 0 meaning unspecified;
 * ArTemplateListRequestParams defaults its int channelCode to 1, CHANNEL_TAOBAO.
 */
package com.taobao.taopai.business.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssetCatalog {

    public static final int CHANNEL_UNSPECIFIED = 0;

    public static final int CHANNEL_TAOBAO = 1;

    public static final int CHANNEL_GOHI = 8;

    public static final int CHANNEL_ONION = 131;

    public static final int CHANNEL_DINGTALK = 134;

    static {
        ReportUtil.addClassCallTime(-1243330638);
    }

}
