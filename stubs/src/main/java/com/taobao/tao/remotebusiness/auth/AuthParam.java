/*
 * Stand-in for the maker's network client SDK's AuthParam: what an open-API authorization is asked with.
 */
package com.taobao.tao.remotebusiness.auth;

public class AuthParam {

    public String openAppKey;
    public String bizParam;
    public String apiInfo;
    public boolean showAuthUI;

    public AuthParam(String openAppKey, String bizParam, boolean showAuthUI) {
        this.openAppKey = openAppKey;
        this.bizParam = bizParam;
        this.showAuthUI = showAuthUI;
    }
}
