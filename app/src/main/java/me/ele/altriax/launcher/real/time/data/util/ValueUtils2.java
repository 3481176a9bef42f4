package me.ele.altriax.launcher.real.time.data.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;

public class ValueUtils2 {

    private static transient IpChange $ipChange;

    private static final String trueString = "true";

    /**
     * Keep the number of digits after the decimal point
     *
     * @param scale 位数
     * @param data  要格式化的值
     * @return double
     */
    public static double roundDouble(int scale, double data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232343")) {
            return (Double) change.ipc$dispatch("232343", new Object[]{scale, data});
        }
        // new BigDecimal(double) takes the exact binary value, so roundDouble(2, 2.675) gives 2.67
        // because 2.675 is stored slightly below. NaN or infinity throws NumberFormatException.
        BigDecimal bd = new BigDecimal(data);
        // A negative scale rounds left of the point: scale -1 turns 125 into 130.
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Return {@code true} if, and only if, the string is not empty and is equal to "true" (case-sensitive).
     *
     * @param string String to parse
     * @return boolean
     */
    public static boolean parseBoolean(@Nullable String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232370")) {
            return (Boolean) change.ipc$dispatch("232370", new Object[]{string});
        }
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        return trueString.equals(string);
    }
}
