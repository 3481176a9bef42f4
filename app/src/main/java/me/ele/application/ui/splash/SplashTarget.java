/*
 * Pairs a label with a numeric type, and isFirstType and isSecondType compare that type with
 * TYPE_FIRST (1) and TYPE_SECOND (2); any other type value makes both of them return false.
 */
package me.ele.application.ui.splash;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SplashTarget {
    private static transient IpChange $ipChange;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public String label;
    /**
     * The constructor does not check this value, so numbers other than 1 and 2 are kept as given.
     */
    public int type;

    public SplashTarget(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public boolean isFirstType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35871")) {
            return ((Boolean) ipChange.ipc$dispatch("35871", new Object[]{this})).booleanValue();
        }
        return this.type == 1;
    }

    public boolean isSecondType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35865")) {
            return ((Boolean) ipChange.ipc$dispatch("35865", new Object[]{this})).booleanValue();
        }
        return this.type == 2;
    }
}
