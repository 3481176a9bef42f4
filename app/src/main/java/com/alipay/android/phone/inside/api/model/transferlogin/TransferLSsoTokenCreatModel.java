/*
 * Carries the inputs for a request that creates an SSO token: a URL, a phone token, a type and an
 * ext string, all held as plain strings with getters and setters. getOperaion binds the request to
 * ActionEnum.ALIPAY_TRANSFER_SSOTOKEN_CREAT and turns the result description into a
 * SsoTokenCreatCode. Fields are stored exactly as given; no method checks for null, empty or
 * format. Every method first asks AndroidInstantRuntime.support whether the static $ipChange
 * handler covers its id, and if so returns the result of ipc$dispatch without touching the fields.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SsoTokenCreatCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * App通过LSsoTokenCreat接口来获取ssotoken
 */
public class TransferLSsoTokenCreatModel extends BaseModel<SsoTokenCreatCode> {

    /** ipChange */
    private static transient IpChange $ipChange;

    static {
        // Records the class with ReportUtil under a fixed id once, when the class is initialized.
        ReportUtil.addClassCallTime(1144190660);
    }

    @Override
    public IBizOperation<SsoTokenCreatCode> getOperaion() {IpChange ipc = $ipChange;
         // When the handler supports this id, the operation it returns is used in place of the
         // anonymous one below.
         if (AndroidInstantRuntime.support(ipc, "159638")) {return (IBizOperation<SsoTokenCreatCode>) ipc.ipc$dispatch("159638", new Object[]{this});}
        // A new operation object is made on each call. It reads none of the four request fields,
        // only fixing the action and the parse rule.
        return new IBizOperation<SsoTokenCreatCode>() {
            /** ipChange */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(55597649);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public SsoTokenCreatCode parseResultCode(String resultCode, String resultDesc) {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159538")) {return (SsoTokenCreatCode) ipc.ipc$dispatch("159538", new Object[]{this, resultCode, resultDesc});}
                // The returned code depends on resultDesc only; resultCode is not consulted.
                return SsoTokenCreatCode.parse(resultDesc);
            }

            @Override
            public ActionEnum getAction() {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159523")) {return (ActionEnum) ipc.ipc$dispatch("159523", new Object[]{this});}
                // Selects the SSO token creation action for this model.
                return ActionEnum.ALIPAY_TRANSFER_SSOTOKEN_CREAT;
            }
        };
    }

    /**
     * Request URL; null until setUrl is called.
     */
    private String url;
    /**
     * Phone token sent with the request; stored unchanged, including null.
     */
    private String phoneToken;
    /**
     * Request type as a plain string; the class does not restrict its values.
     */
    private String type;

    /**
     * Extra data passed with the request; stored and returned as given.
     */
    private String ext;

    /**
     * Gets url.
     *
     * @return the url
     */
    public String getUrl() {IpChange ipc = $ipChange;
         // A supporting handler's value is returned cast to String, skipping the field read.
         if (AndroidInstantRuntime.support(ipc, "159673")) {return (String) ipc.ipc$dispatch("159673", new Object[]{this});}
        return url;
    }

    /**
     * Sets url.
     *
     * @param url the url
     */
    public void setUrl(String url) {IpChange ipc = $ipChange;
         // When forwarded, the handler gets this and the URL, and url keeps its old value.
         if (AndroidInstantRuntime.support(ipc, "159717")) {ipc.ipc$dispatch("159717", new Object[]{this, url});return;}
        this.url = url;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {IpChange ipc = $ipChange;
         // Returns the stored type, or the handler's value when the handler supports this id.
         if (AndroidInstantRuntime.support(ipc, "159659")) {return (String) ipc.ipc$dispatch("159659", new Object[]{this});}
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {IpChange ipc = $ipChange;
         // The assignment runs only when no handler takes the call.
         if (AndroidInstantRuntime.support(ipc, "159711")) {ipc.ipc$dispatch("159711", new Object[]{this, type});return;}
        this.type = type;
    }

    /**
     * Gets ext.
     *
     * @return the ext
     */
    public String getExt() {IpChange ipc = $ipChange;
         // Returns whatever was last stored, with no default for an unset ext.
         if (AndroidInstantRuntime.support(ipc, "159628")) {return (String) ipc.ipc$dispatch("159628", new Object[]{this});}
        return ext;
    }

    /**
     * Sets ext.
     *
     * @param ext the ext
     */
    public void setExt(String ext) {IpChange ipc = $ipChange;
         // If dispatched, the new ext is passed to the handler and not saved here.
         if (AndroidInstantRuntime.support(ipc, "159684")) {ipc.ipc$dispatch("159684", new Object[]{this, ext});return;}
        this.ext = ext;
    }

    /**
     * Gets phone token.
     *
     * @return the phone token
     */
    public String getPhoneToken() {IpChange ipc = $ipChange;
         // Returns the stored phone token, or the handler's value when the handler supports this
         // id.
         if (AndroidInstantRuntime.support(ipc, "159655")) {return (String) ipc.ipc$dispatch("159655", new Object[]{this});}
        return phoneToken;
    }

    /**
     * Sets phone token.
     *
     * @param phoneToken the phone token
     */
    public void setPhoneToken(String phoneToken) {IpChange ipc = $ipChange;
         // Only reached when the handler does not support this id; it then replaces any earlier
         // phone token.
         if (AndroidInstantRuntime.support(ipc, "159708")) {ipc.ipc$dispatch("159708", new Object[]{this, phoneToken});return;}
        this.phoneToken = phoneToken;
    }

}
