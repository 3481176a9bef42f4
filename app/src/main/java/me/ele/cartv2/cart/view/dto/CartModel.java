/*
 * Wraps a network response whose payload is a Data object carrying an error code and description.
 * Callers reach them through getData and the two getters, and each getter first defers to a
 * runtime patch registered for its id.
 */
package me.ele.cartv2.cart.view.dto;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public final class CartModel extends BaseOutDo {

    private static transient IpChange $ipChange;

    public Data data;

    static {
        ReportUtil.addClassCallTime(1887277299);
    }

    /**
     * Package-private, so only code in this package can create an instance directly.
     */
    CartModel() {

    }

    @Override
    public Data getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17765")) {
            return (Data) change.ipc$dispatch("17765", new Object[]{this});
        }
        return data;
    }

    @Keep
    public static class Data implements IMTOPDataObject {

        private static transient IpChange $ipChange;

        /**
         * Both strings are plain public fields and are null until something assigns them.
         */
        public String errorCode;

        public String errorDesc;

        static {
            ReportUtil.addClassCallTime(-1337868069);
            ReportUtil.addClassCallTime(-350052935);
        }

        public String getErrorCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17778")) {
                return (String) change.ipc$dispatch("17778", new Object[]{this});
            }
            return errorCode;
        }

        public String getErrorDesc() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17784")) {
                return (String) change.ipc$dispatch("17784", new Object[]{this});
            }
            return errorDesc;
        }
    }
}
