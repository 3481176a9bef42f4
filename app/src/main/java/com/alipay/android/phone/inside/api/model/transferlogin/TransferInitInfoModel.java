/*
 * Describes an init-info request that carries a single page URL, set and read through setUrl and
 * getUrl. getOperaion pairs the request with ActionEnum.ALIPAY_TRANSFER_INIT_INFO_STATUS and with
 * a parser that produces a TransferInitInfoCode from the result description. Each method first
 * lets the static $ipChange handler take the call when AndroidInstantRuntime.support accepts its
 * id, returning the handler's result in place of the local body.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferInitInfoCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The BaseModel type argument ties this model's results to TransferInitInfoCode.
 */
public class TransferInitInfoModel extends BaseModel<TransferInitInfoCode> {

    /** ipChange */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil under a fixed id during class initialization.
        ReportUtil.addClassCallTime(-1412322631);
    }

    /**
     * Gets operaion.
     *
     * @return the operaion
     */
    @Override
    public IBizOperation<TransferInitInfoCode> getOperaion() {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159556")) {return (IBizOperation<TransferInitInfoCode>) ipc.ipc$dispatch("159556", new Object[]{this});}
        // Each call builds a new operation. It does not capture url, so it fixes only the action
        // and how the result is parsed.
        return new IBizOperation<TransferInitInfoCode>() {
            /** ipChange */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-32381690);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public TransferInitInfoCode parseResultCode(String resultCode, String resultDesc) {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159521")) {return (TransferInitInfoCode) ipc.ipc$dispatch("159521", new Object[]{this, resultCode, resultDesc});}
                // Only resultDesc reaches the parser; resultCode is left unused.
                return TransferInitInfoCode.parse(resultDesc);
            }

            @Override
            public ActionEnum getAction() {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159511")) {return (ActionEnum) ipc.ipc$dispatch("159511", new Object[]{this});}
                // Routes this model to the init-info status action.
                return ActionEnum.ALIPAY_TRANSFER_INIT_INFO_STATUS;
            }
        };
    }

    /**
     * 页面的URL
     */
    private String url;

    /**
     * Gets url.
     *
     * @return the url
     */
    public String getUrl() {IpChange ipc = $ipChange;
         // Yields null until setUrl is called, unless a supporting handler returns another value.
         if (AndroidInstantRuntime.support(ipc, "159578")) {return (String) ipc.ipc$dispatch("159578", new Object[]{this});}
        return this.url;
    }

    /**
     * Sets url.
     *
     * @param url the url
     */
    public void setUrl(String url) {IpChange ipc = $ipChange;
         // If the handler supports this id, it receives this and the URL, and the assignment is
         // skipped.
         if (AndroidInstantRuntime.support(ipc, "159599")) {ipc.ipc$dispatch("159599", new Object[]{this, url});return;}
        this.url = url;
    }


}
