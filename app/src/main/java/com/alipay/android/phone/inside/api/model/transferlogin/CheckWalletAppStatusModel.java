/*
 * Describes a request to check the state of the wallet app, with an optional scene and an ext
 * string set through getters and setters. getOperaion pairs the request with
 * ActionEnum.ALIPAY_CHECK_WALLET_APP_STATUS and with a parser that reads a
 * CheckWalletAppStatusCode from the result description. Every method starts with the same guard:
 * if the static $ipChange handler supports the method's id, the call is forwarded to ipc$dispatch
 * and its result is returned in place of the local code.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.CheckWalletAppStatusCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 检测钱包App的状态
 */
public class CheckWalletAppStatusModel extends BaseModel<CheckWalletAppStatusCode> {

    /** ipChange */
    private static transient IpChange $ipChange;

    /**
     * Scene of the check; null until setScene is called, and passed through without validation.
     */
    private String scene;

    /**
     * Free-form extra data for the check; stored and returned exactly as given, including null or
     * empty.
     */
    private String ext;

    static {
        // Records the class with ReportUtil under a fixed id when the class is initialized.
        ReportUtil.addClassCallTime(68675440);
    }

    /**
     * Gets scene.
     *
     * @return the scene
     */
    public String getScene() {IpChange ipc = $ipChange;
         // A supported handler returns the value itself, so this getter may not read the field at
         // all.
         if (AndroidInstantRuntime.support(ipc, "159527")) {return (String) ipc.ipc$dispatch("159527", new Object[]{this});}
        return this.scene;
    }

    /**
     * Sets scene.
     *
     * @param scene the scene
     */
    public void setScene(String scene) {IpChange ipc = $ipChange;
         // When forwarded, the handler receives this and the new scene, and the assignment below
         // is skipped.
         if (AndroidInstantRuntime.support(ipc, "159545")) {ipc.ipc$dispatch("159545", new Object[]{this, scene});return;}
        this.scene = scene;
    }

    /**
     * Gets ext.
     *
     * @return the ext
     */
    public String getExt() {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159501")) {return (String) ipc.ipc$dispatch("159501", new Object[]{this});}
        return ext;
    }

    /**
     * Sets ext.
     *
     * @param ext the ext
     */
    public void setExt(String ext) {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159535")) {ipc.ipc$dispatch("159535", new Object[]{this, ext});return;}
        this.ext = ext;
    }

    @Override
    public IBizOperation<CheckWalletAppStatusCode> getOperaion() {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159519")) {return (IBizOperation<CheckWalletAppStatusCode>) ipc.ipc$dispatch("159519", new Object[]{this});}
        // Each call builds a new operation object. It holds nothing from the model's scene or ext,
        // only the action constant and the parse rule.
        return new IBizOperation<CheckWalletAppStatusCode>() {
            /** ipChange */
            private static transient IpChange $ipChange;

            static {
                // These two records run once, when the anonymous class is first initialized, not
                // each time an operation is built.
                ReportUtil.addClassCallTime(1572589565);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public CheckWalletAppStatusCode parseResultCode(String resultCode, String resultDesc) {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159617")) {return (CheckWalletAppStatusCode) ipc.ipc$dispatch("159617", new Object[]{this, resultCode, resultDesc});}
                // The result code object comes from resultDesc alone; resultCode is ignored here.
                return CheckWalletAppStatusCode.parse(resultDesc);
            }

            @Override
            public ActionEnum getAction() {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159594")) {return (ActionEnum) ipc.ipc$dispatch("159594", new Object[]{this});}
                // Ties this model to the wallet-status check action.
                return ActionEnum.ALIPAY_CHECK_WALLET_APP_STATUS;
            }
        };
    }
}
