/*
 * Sets a card's index, tolerating a null card.
 */
package me.ele.android.lmagex.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IndexUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-942470936);
    }

    public static void setIndexSafely(Card card, int index) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "4905")) {
            $ipChange.ipc$dispatch("4905", new Object[]{card, index});
            return;
        }
        // A null card makes this a no-op instead of throwing.
        if (card == null) {
            return;
        }
        card.setIndex(index);
    }

}
