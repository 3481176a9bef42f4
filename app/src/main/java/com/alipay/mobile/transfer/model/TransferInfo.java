/*
 * Keeps one process-wide set of transfer session values, shared through getInstance. getInstance
 * creates the instance lazily under a class lock, with a second null check so that concurrent
 * first calls build only one.
 */
package com.alipay.mobile.transfer.model;

import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 转账信息单例
 */
public class TransferInfo {
    /**
     * Null until setUuid or resetInfo runs, as are the other string fields.
     */
    private String uuid;

    private String ip;

    private String phone;

    private String schemeUrl;

    private String phoneToken;

    /**
     * TokenSaveService stores each new token here; resetInfo leaves it in place.
     */
    private SsoTokenInfo ssoTokenInfo;

    //是否已经登陆了
    private boolean hasLogin = false;


    private static TransferInfo instance;

    static {
        ReportUtil.addClassCallTime(-1985009651);
    }

    private TransferInfo(){
    }

    public static TransferInfo getInstance(){
        if(instance == null){
            synchronized (TransferInfo.class){
                if(null == instance){
                    instance = new TransferInfo();
                }
            }
        }
        return instance;
    }


    public String getPhoneToken() {
        return phoneToken;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 清空各项信息，uuid重新生成
     */
    public void resetInfo() {
        // After a reset the strings are empty rather than null, while ssoTokenInfo and hasLogin
        // keep their values; the uuid comes fresh from TransferCommonUtil.
        this.ip = "";
        this.phone = "";
        this.phoneToken = "";
        this.schemeUrl = "";
        this.uuid = TransferCommonUtil.getUuid();
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public SsoTokenInfo getSsoTokenInfo() {
        return ssoTokenInfo;
    }

    public void setSsoTokenInfo(SsoTokenInfo ssoTokenInfo) {
        this.ssoTokenInfo = ssoTokenInfo;
    }

    public boolean hasLogin() {
        return hasLogin;
    }

    /**
     * TokenSaveService sets this to false each time it stores a new non-empty token.
     */
    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
