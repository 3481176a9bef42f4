package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * A request to the payment SDK: the calling app's key and device flags, and the operation that
 * names its action and reads its result code.
 */
public abstract class BaseModel<T extends ResultCode> {
    private String appKey;
    private boolean trojan;
    private boolean prisonBreak;
    private boolean thirdPartyApp;

    public abstract IBizOperation<T> getOperaion();

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isTrojan() {
        return trojan;
    }

    public void setTrojan(boolean trojan) {
        this.trojan = trojan;
    }

    public boolean isPrisonBreak() {
        return prisonBreak;
    }

    public void setPrisonBreak(boolean prisonBreak) {
        this.prisonBreak = prisonBreak;
    }

    public boolean isThirdPartyApp() {
        return thirdPartyApp;
    }

    public void setThirdPartyApp(boolean thirdPartyApp) {
        this.thirdPartyApp = thirdPartyApp;
    }
}
