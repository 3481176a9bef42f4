/*
 * Wraps a coupon reply as a ResultHeader (code and message) plus the coupon body, kept as an
 * untyped fastjson JSONObject. There are no key annotations, so parsers map the keys header,
 * coupon, code and message by field or accessor name. As in the other beans, the static $ipChange
 * handler gets the call when AndroidInstantRuntime.support accepts the key; otherwise the field is
 * used directly.
 */
package me.ele.ebatchorder.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CouponResult implements Serializable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-156529939);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Status part of the reply. Both fields are plain Strings and stay null when absent, so
     * compare code with a null check or with the literal on the left.
     */
    public static class ResultHeader implements Serializable {
        private static transient IpChange $ipChange;
        private String code;
        private String message;

        static {
            ReportUtil.addClassCallTime(-1047141308);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getCode() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "12889") ?
                    (String) change.ipc$dispatch("12889", new Object[]{this}) : this.code;
        }

        public void setCode(String code) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12922")) {
                change.ipc$dispatch("12922", new Object[]{this, code});
            } else {
                this.code = code;
            }
        }

        public String getMessage() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "12913") ?
                    (String) change.ipc$dispatch("12913", new Object[]{this}) : this.message;
        }

        public void setMessage(String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12925")) {
                change.ipc$dispatch("12925", new Object[]{this, message});
            } else {
                this.message = message;
            }
        }
    }

    private ResultHeader header;

    /**
     * Kept as a JSONObject, so its inner keys need no class here. Readers pick values out by key
     * and must handle null when the reply has no coupon.
     */
    private JSONObject coupon;

    /**
     * Returns the stored header, which is null until it is set or parsed; check it before calling
     * getCode or getMessage on it.
     */
    public ResultHeader getHeader() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12946") ?
                (ResultHeader) change.ipc$dispatch("12946", new Object[]{this}) : this.header;
    }

    public void setHeader(ResultHeader header) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12969")) {
            change.ipc$dispatch("12969", new Object[]{this, header});
        } else {
            this.header = header;
        }
    }

    public JSONObject getCoupon() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12940") ?
                (JSONObject) change.ipc$dispatch("12940", new Object[]{this}) : this.coupon;
    }

    public void setCoupon(JSONObject coupon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12955")) {
            change.ipc$dispatch("12955", new Object[]{this, coupon});
        } else {
            this.coupon = coupon;
        }
    }
}
