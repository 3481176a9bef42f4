/*
 * Converts a signed amount in fen into yuan text, writing the whole yuan, then jiao and fen as one
 * digit each.
 */
package me.ele.epay.impl.helper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class PriceFormat {
    private static transient IpChange $ipChange;

    private PriceFormat() {
    }

    /**
     * Formats an amount given in fen as yuan with two decimals, e.g. 1234 -> "12.34".
     */
    @NonNull
    public static String formatYuan(long price) {
        if (AndroidInstantRuntime.support($ipChange, "44548")) {
            return (java.lang.String) $ipChange.ipc$dispatch("44548", new Object[]{price});
        }
        long absPrice = Math.abs(price);
        long yuan = absPrice / 100;
        long jiao = (absPrice - yuan * 100) / 10;
        long fen = absPrice - yuan * 100 - jiao * 10;
        // Jiao and fen are single digits, so concatenating them gives exactly two decimals; for
        // example, -1205 becomes abs 1205, yuan 12, jiao 0, fen 5, giving "-12.05".
        return (price < 0 ? "-" : "") + yuan + "." + jiao + fen;
    }


    static {
        ReportUtil.addClassCallTime(411004492);
    }
}
