/*
 * Carries the URL of a page to open through the app scheme and supplies the operation for that
 * request. The URL is set and read with setSchemeUrl and getSchemeUrl. getOperaion binds the
 * request to ActionEnum.ALIPAY_TRANSFER_START_SCHEME and builds a StartAlipaySchemeCode from the
 * result description. Every method first checks the static $ipChange handler with its own id and,
 * if the handler supports it, returns what ipc$dispatch gives back instead.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.StartAlipaySchemeCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 启动支付宝scheme页面
 */
public class StartAlipaySchemeModel extends BaseModel<StartAlipaySchemeCode> {

    /** ipChange */
    private static transient IpChange $ipChange;

    /**
     * Alipay scheme页面URL
     */
    private String schemeUrl;

    static {
        // Records the class with ReportUtil under a fixed id once, when the class is initialized.
        ReportUtil.addClassCallTime(-150102593);
    }

    @Override
    public IBizOperation<StartAlipaySchemeCode> getOperaion() {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159568")) {return (IBizOperation<StartAlipaySchemeCode>) ipc.ipc$dispatch("159568", new Object[]{this});}
        // Builds a new anonymous operation on every call; it keeps no reference to schemeUrl, only
        // the action and the parse rule.
        return new IBizOperation<StartAlipaySchemeCode>() {
            /** ipChange */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1780297356);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public StartAlipaySchemeCode parseResultCode(String resultCode, String resultDesc) {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159516")) {return (StartAlipaySchemeCode) ipc.ipc$dispatch("159516", new Object[]{this, resultCode, resultDesc});}
                // The code is built from resultDesc alone, so resultCode does not change the
                // returned value.
                return StartAlipaySchemeCode.parse(resultDesc);
            }

            @Override
            public ActionEnum getAction() {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159500")) {return (ActionEnum) ipc.ipc$dispatch("159500", new Object[]{this});}
                // Selects the start-scheme action for this model.
                return ActionEnum.ALIPAY_TRANSFER_START_SCHEME;
            }
        };
    }

    /**
     * Gets scheme url.
     *
     * @return the scheme url
     */
    public String getSchemeUrl() {IpChange ipc = $ipChange;
         // Returns null until setSchemeUrl has been called; no format check is made.
         if (AndroidInstantRuntime.support(ipc, "159605")) {return (String) ipc.ipc$dispatch("159605", new Object[]{this});}
        return schemeUrl;
    }

    /**
     * Sets scheme url.
     *
     * @param schemeUrl the scheme url
     */
    public void setSchemeUrl(String schemeUrl) {IpChange ipc = $ipChange;
         // A supporting handler receives this and the URL, and the field keeps its previous value.
         if (AndroidInstantRuntime.support(ipc, "159620")) {ipc.ipc$dispatch("159620", new Object[]{this, schemeUrl});return;}
        this.schemeUrl = schemeUrl;
    }
}
