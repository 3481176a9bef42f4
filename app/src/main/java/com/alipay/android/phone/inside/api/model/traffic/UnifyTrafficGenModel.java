/*
 * Holds the two platform values for a unify-traffic generation request: a biz content string and
 * an authorization signature, both written only through setters. getOperaion links the request to
 * ActionEnum.UNIFY_TRAFFIC_GEN_ACTION and to a parser that builds a UnifyTrafficGenCode from the
 * result description. Each method first checks the static $ipChange handler and, when it accepts
 * the method's id, hands the whole call to that handler instead of running its own body.
 */
package com.alipay.android.phone.inside.api.model.traffic;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The generic argument of BaseModel fixes the result type that the operation returned by
 * getOperaion must produce.
 */
public class UnifyTrafficGenModel extends BaseModel<UnifyTrafficGenCode> {

    /** ipChange */
    private static transient IpChange $ipChange;

    /** 平台的BizContent */
    private String platformBizContent;

    /** 平台授权签名 */
    private String platformAuthSign;

    static {
        // Runs once, when the class is initialized, and records the class with ReportUtil under a
        // fixed id.
        ReportUtil.addClassCallTime(2053141691);
    }

    public void setPlatformBizContent(String platformBizContent) {IpChange ipc = $ipChange;
         // When AndroidInstantRuntime.support accepts ipc for this id, the value goes to
         // ipc$dispatch together with this, and the field is left unchanged.
         if (AndroidInstantRuntime.support(ipc, "159088")) {ipc.ipc$dispatch("159088", new Object[]{this, platformBizContent});return;}
        this.platformBizContent = platformBizContent;
    }

    public void setPlatformAuthSign(String platformAuthSign) {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159077")) {ipc.ipc$dispatch("159077", new Object[]{this, platformAuthSign});return;}
        this.platformAuthSign = platformAuthSign;
    }

    @Override
    public IBizOperation<UnifyTrafficGenCode> getOperaion() {IpChange ipc = $ipChange;
         if (AndroidInstantRuntime.support(ipc, "159068")) {return (IBizOperation<UnifyTrafficGenCode>) ipc.ipc$dispatch("159068", new Object[]{this});}
        // A new anonymous operation is built on each call. It reads no field of this model, so it
        // carries only the action and the parsing rule.
        return new IBizOperation<UnifyTrafficGenCode>() {

            /** ipChange */
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1679177352);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public UnifyTrafficGenCode parseResultCode(String resultCode, String resultDesc) {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159166")) {return (UnifyTrafficGenCode) ipc.ipc$dispatch("159166", new Object[]{this, resultCode, resultDesc});}
                // Only resultDesc is used to build the code; the resultCode argument has no effect
                // on what is returned.
                return UnifyTrafficGenCode.parse(resultDesc);
            }

            @Override
            public ActionEnum getAction() {IpChange ipc = $ipChange;
                 if (AndroidInstantRuntime.support(ipc, "159165")) {return (ActionEnum) ipc.ipc$dispatch("159165", new Object[]{this});}
                // This constant selects which action is run for this model.
                return ActionEnum.UNIFY_TRAFFIC_GEN_ACTION;
            }
        };
    }

}
