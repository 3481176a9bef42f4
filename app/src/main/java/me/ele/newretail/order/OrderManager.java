/*
 * Lazily created singleton with no state of its own here; getInstance returns
 * InstanceHolder.INSTANCE.
 */
package me.ele.newretail.order;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderManager {
    private transient static IpChange $ipChange;

    public static OrderManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "15368")) {
            return (OrderManager) $ipChange.ipc$dispatch("15368", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder is initialized only on first access, so the instance is built once, on the first
     * getInstance call, and the JVM's class-initialization lock keeps concurrent first calls to a
     * single instance.
     */
    private static final class InstanceHolder {
        private static final OrderManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1960624765);
            INSTANCE = new OrderManager();
        }
    }

    static {
        ReportUtil.addClassCallTime(1547813069);
    }
}
