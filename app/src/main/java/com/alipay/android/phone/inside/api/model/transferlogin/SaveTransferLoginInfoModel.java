/*
 * Carries login information for the client to store, with a time value marked as its invalid time,
 * and exposes both through getters and setters. getOperaion returns an operation bound to
 * ActionEnum.ALIPAY_TRANSFER_SAVE_LOGININFO whose parser turns the result description into a
 * SaveTransferLoginInfoCode. Each getter, setter and operation method first asks
 * AndroidInstantRuntime.support whether the static $ipChange handler takes over for that method
 * id; if it does, ipc$dispatch produces the result and the field access is skipped.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SaveTransferLoginInfoCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 客户端存储loginInfo
 */
public class SaveTransferLoginInfoModel extends BaseModel<SaveTransferLoginInfoCode> {

    /** ipChange */
    private static transient IpChange $ipChange;

    /**
     * Boxed Long, so null stands for no value having been set; no unit or range is enforced by
     * this class.
     */
    private Long invalidTime;

    /**
     * 登录信息
     */
    private String loginInfo;

    static {
        // Registers the class with ReportUtil under a fixed id during class initialization.
        ReportUtil.addClassCallTime(-1994756351);
    }

    /**
     * Gets invalid time.
     *
     * @return the invalid time
     */
    public Long getInvalidTime() {IpChange ipc = $ipChange;
         // The dispatched result is cast to Long, so the handler must return a Long or null.
         if (AndroidInstantRuntime.support(ipc, "159504")) {return (Long) ipc.ipc$dispatch("159504", new Object[]{this});}
        return invalidTime;
    }

    /**
     * Sets invalid time.
     *
     * @param invalidTime the invalid time
     */
    public void setInvalidTime(Long invalidTime) {IpChange ipc = $ipChange;
         // The argument is passed to the handler as is, still boxed, so a null invalid time can be
         // forwarded.
         if (AndroidInstantRuntime.support(ipc, "159544")) {ipc.ipc$dispatch("159544", new Object[]{this, invalidTime});return;}
        this.invalidTime = invalidTime;
    }

    /**
     * Gets login info.
     *
     * @return the login info
     */
    public String getLoginInfo() {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159520")) {return (String) ipc.ipc$dispatch("159520", new Object[]{this});}
        return loginInfo;
    }

    /**
     * Sets login info.
     *
     * @param loginInfo the login info
     */
    public void setLoginInfo(String loginInfo) {IpChange ipc = $ipChange;
         // When the handler supports this id, the login info is handed to it together with this
         // and not stored here.
         if (AndroidInstantRuntime.support(ipc, "159550")) {ipc.ipc$dispatch("159550", new Object[]{this, loginInfo});return;}
        this.loginInfo = loginInfo;
    }

    @Override
    public IBizOperation<SaveTransferLoginInfoCode> getOperaion() {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159533")) {return (IBizOperation<SaveTransferLoginInfoCode>) ipc.ipc$dispatch("159533", new Object[]{this});}
        // A fresh operation object is returned on each call; it reads neither invalidTime nor
        // loginInfo, only fixing the action and how the result is parsed.
        return new IBizOperation<SaveTransferLoginInfoCode>() {
            /** ipChange */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1405438130);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public SaveTransferLoginInfoCode parseResultCode(String resultCode, String resultDesc) {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159635")) {return (SaveTransferLoginInfoCode) ipc.ipc$dispatch("159635", new Object[]{this, resultCode, resultDesc});}
                // Parsing uses resultDesc only; resultCode plays no part in the returned code.
                return SaveTransferLoginInfoCode.parse(resultDesc);
            }

            @Override
            public ActionEnum getAction() {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159610")) {return (ActionEnum) ipc.ipc$dispatch("159610", new Object[]{this});}
                // Routes this model to the save-login-info action.
                return ActionEnum.ALIPAY_TRANSFER_SAVE_LOGININFO;
            }
        };
    }
}
