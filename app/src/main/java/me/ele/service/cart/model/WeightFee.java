/*
 * Holds three weight-pricing numbers set once by the constructor and read back through getters,
 * which first offer each call to a shared IpChange hook before returning the stored field.
 */
package me.ele.service.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class WeightFee implements Serializable {
    /**
     * Static, so one hook is shared by all instances and consulted by every getter.
     */
    private static transient IpChange $ipChange;

    private double weightBase;
    private double weightUnit;
    private double weightUnitFee;

    static {
        ReportUtil.addClassCallTime(-1918122093);
        ReportUtil.addClassCallTime(1028243835);
    }

    public WeightFee(double weightBase, double weightUnit, double weightUnitFee) {
        this.weightBase = weightBase;
        this.weightUnit = weightUnit;
        this.weightUnitFee = weightUnitFee;
    }

    public double getWeightBase() {
        IpChange change = $ipChange;
        // If the runtime reports support for this getter's key, the hook receives this instance
        // and its boxed Double result is returned instead of weightBase.
        if (AndroidInstantRuntime.support(change, "60224")) {
            return (Double) change.ipc$dispatch("60224", new Object[]{this});
        }
        return weightBase;
    }

    public double getWeightUnit() {
        IpChange change = $ipChange;
        // Same dispatch as getWeightBase, under this getter's own key.
        if (AndroidInstantRuntime.support(change, "60228")) {
            return (Double) change.ipc$dispatch("60228", new Object[]{this});
        }
        return weightUnit;
    }

    public double getWeightUnitFee() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60229")) {
            return (Double) change.ipc$dispatch("60229", new Object[]{this});
        }
        return weightUnitFee;
    }
}
