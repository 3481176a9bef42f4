// Stand-in for the Taobao app-link SDK's TBAppLinkParam: the app key, secret and extra values that init() takes.
package com.taobao.applink;

public class TBAppLinkParam {

    public final String appKey;
    public final String appSecret;
    public final String backUrl;
    public final String tag;

    public TBAppLinkParam(String appKey, String appSecret, String backUrl, String tag) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.backUrl = backUrl;
        this.tag = tag;
    }
}
