/*
 * Parses a long, falling back to BigDecimal for text that Long.parseLong rejects.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;

public class NumberUtils {
    private static transient IpChange $ipChange;

    private NumberUtils() {
    }

    public static long parseLong(String value) throws NumberFormatException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142621")) {
            return (long) ipChange.ipc$dispatch("142621", new Object[]{value});
        }
        long number;
        try {
            number = Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Covers decimals and exponents: "12.9" gives 12 and "1e3" gives 1000. longValue keeps
            // only the low 64 bits of out-of-range values, and unparseable text still throws
            // NumberFormatException.
            number = new BigDecimal(value).longValue();
        }
        return number;
    }
}
