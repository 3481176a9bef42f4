/*
 * Carries the outcome of an order-detail request as a BaseResult tagged with an int result type,
 * always together with the Call2 that produced it. Two nested subclasses add a payload:
 * GatewayRequest holds a BusinessException, and ValueRequest holds a returned value plus an int
 * code. Every field is final and set only in a constructor. Each getter first checks the patch
 * hook and, if a patch claims its key, returns the patch's answer instead of the field.
 */
package me.ele.newretail.order.ui.detail.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.wm.request.result.BaseResult;

public class DetailRequest extends BaseResult {

    // Instant-run patch hook
    private static transient IpChange $ipChange;

    /**
     * Stored exactly as passed, with no null check, so getNetwork can return null.
     */
    private final Call2 network;

    static {
        ReportUtil.addClassCallTime(-1537331097);
    }

    /**
     * resultType goes straight to BaseResult; its meaning is defined there, not here.
     */
    public DetailRequest(int resultType, Call2 network) {
        super(resultType);
        this.network = network;
    }

    public Call2 getNetwork() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15883")) {
            return (Call2) change.ipc$dispatch("15883", new Object[]{this});
        }
        return network;
    }

    public static class GatewayRequest  extends DetailRequest {

        private static transient IpChange $ipChange;

        /**
         * The exception is kept as data and never thrown here; callers read it through getGateway.
         */
        private final BusinessException gateway;

        static {
            ReportUtil.addClassCallTime(-1596591571);
        }

        public GatewayRequest(int resultType, Call2 network, BusinessException gateway) {
            super(resultType, network);
            this.gateway = gateway;
        }

        public BusinessException getGateway() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15893")) {
                return (BusinessException) change.ipc$dispatch("15893", new Object[]{this});
            }
            return gateway;
        }
    }

    public static class ValueRequest  extends DetailRequest {

        private static transient IpChange $ipChange;

        private final Object value;

        private final int code;

        static {
            ReportUtil.addClassCallTime(1917780134);
        }

        /**
         * The arguments come as code then value, while the fields are assigned value first; the
         * order of the two assignments does not matter.
         */
        public ValueRequest(int resultType, Call2 network, int code, Object value) {
            super(resultType, network);
            this.value = value;
            this.code = code;
        }

        public Object getValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15904")) {
                return change.ipc$dispatch("15904", new Object[]{this});
            }
            return value;
        }

        public int getCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15900")) {
                // The patch result is cast to Integer and unboxed, so a patch that returns null
                // would throw NullPointerException here.
                return (Integer) change.ipc$dispatch("15900", new Object[]{this});
            }
            return code;
        }
    }

}
