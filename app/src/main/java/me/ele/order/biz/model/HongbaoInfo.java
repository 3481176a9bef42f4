/*
 * Models a promotion that Gson fills from snake_case keys: amounts, prices, an expiry day count,
 * an image and a scheme, all exposed through plain getters. The only logic is isValid, which
 * combines the nested HongbaoType enum's contains check with the visibility flag and rejects
 * NOTICE. Getters returning primitives cast the dispatched result to the boxed type, which is then
 * unboxed on return.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HongbaoInfo implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Gson maps the JSON values "1", "2" and "3" to the enum constants below. An absent key leaves
     * this null, and so does a value matching none of them under Gson's default enum handling.
     */
    @SerializedName("type")
    protected HongbaoType type;

    /**
     * 红包金额
     */
    @SerializedName("hongbao_amount")
    protected double hongbaoAmount;

    @SerializedName("expire_day")
    protected int dayExpired;

    @SerializedName("save_money")
    protected double moneySaved;

    @SerializedName("original_price")
    protected double oPrice;

    @SerializedName("price")
    protected double price;

    @SerializedName("trial_image")
    protected String trialImage;

    /**
     * Defaults to false when absent, and that alone makes isValid return false.
     */
    @SerializedName("is_visible")
    protected boolean isVisible;

    @SerializedName("scheme")
    protected String scheme;

    static {
        ReportUtil.addClassCallTime(-664314378);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38393")) {
            return (Boolean) change.ipc$dispatch("38393", new Object[]{this});
        }
        // Worked cases: TRIAL and visible gives true, and RENEW and visible gives true. NOTICE and
        // visible gives false. A null type fails contains, so the && short-circuits before the
        // other checks.
        return HongbaoType.contains(type) && isVisible && type != HongbaoType.NOTICE;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38350")) {
            return (String) change.ipc$dispatch("38350", new Object[]{this});
        }
        return scheme;
    }

    public double getHongbaoAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38323")) {
            return (Double) change.ipc$dispatch("38323", new Object[]{this});
        }
        return hongbaoAmount;
    }

    public HongbaoType getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38375")) {
            return (HongbaoType) change.ipc$dispatch("38375", new Object[]{this});
        }
        return type;
    }

    public int getDayExpired() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38308")) {
            return (Integer) change.ipc$dispatch("38308", new Object[]{this});
        }
        return dayExpired;
    }

    public double getMoneySaved() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38327")) {
            return (Double) change.ipc$dispatch("38327", new Object[]{this});
        }
        return moneySaved;
    }

    public double getOriginalPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38337")) {
            return (Double) change.ipc$dispatch("38337", new Object[]{this});
        }
        return oPrice;
    }

    public double getPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38342")) {
            return (Double) change.ipc$dispatch("38342", new Object[]{this});
        }
        return price;
    }

    public String getTrialImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38364")) {
            return (String) change.ipc$dispatch("38364", new Object[]{this});
        }
        return trialImage;
    }

    /**
     * 红包订单的类型
     */
    public enum HongbaoType {

        /**
         * 续费订单
         */
        @SerializedName("1")
        RENEW,

        @SerializedName("2")
        NOTICE,

        /**
         * 试吃单
         */
        @SerializedName("3")
        TRIAL;

        /**
         * Linear scan over values(). Because no constant equals null, contains(null) returns
         * false, which is how isValid rejects a missing or unmatched type.
         */
        public static boolean contains(HongbaoType type) {
            for (HongbaoType hongbaoType : values()) {
                if (hongbaoType == type) {
                    return true;
                }
            }
            return false;
        }

    }
}
