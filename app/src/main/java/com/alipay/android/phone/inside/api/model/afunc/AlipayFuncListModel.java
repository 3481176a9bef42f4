/*
 * Describes the request for the Alipay function list by supplying a stateless operation that names
 * the ALIPAY_FUNC_LIST action and maps a returned code string to an AlipayFuncListCode.
 */
package com.alipay.android.phone.inside.api.model.afunc;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.afunc.AlipayFuncListCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 支付宝功能列表模型定义
 *
 */
public class AlipayFuncListModel extends BaseModel<AlipayFuncListCode> {
    /**
     * Optional runtime hook; while it is null or does not support a key, each method runs its own
     * body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(871490717);
    }

    @Override
    public IBizOperation<AlipayFuncListCode> getOperaion() {
        IpChange ipChange = $ipChange;
        // When the hook supports this key, its dispatched result replaces the method, and no
        // operation object is built.
        if (AndroidInstantRuntime.support(ipChange, "159114")) {
            return (IBizOperation) ipChange.ipc$dispatch("159114", new Object[]{this});
        }
        // Each call builds a new, stateless operation, so instances are interchangeable.
        return new IBizOperation<AlipayFuncListCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-16042518);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override
            public AlipayFuncListCode parseResultCode(String result, String code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159192")) {
                    return (AlipayFuncListCode) ipChange.ipc$dispatch("159192", new Object[]{this, result, code});
                }
                // Only the code string is parsed; the result text is ignored.
                return AlipayFuncListCode.parse(code);
            }

            @Override
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159182")) {
                    return (ActionEnum) ipChange.ipc$dispatch("159182", new Object[]{this});
                }
                // The action is fixed regardless of model contents.
                return ActionEnum.ALIPAY_FUNC_LIST;
            }
        };
    }
}
