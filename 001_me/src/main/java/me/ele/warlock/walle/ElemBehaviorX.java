/*
 * Exposes one shared ElemBehaviorX, a deprecated subclass of ElemeBehaviX that adds no behaviour
 * of its own, so old callers reach the same tracking methods through getInstance. The instance is
 * created in Holder's static initializer, which runs on the first use of Holder, so it is built
 * lazily and only once.
 */
package me.ele.warlock.walle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class ElemBehaviorX extends ElemeBehaviX {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(370540479);
    }

    public static class Holder {
        public static transient volatile IpChange $ipChange;
        private static final ElemBehaviorX instance;

        static {
            ReportUtil.addClassCallTime(-1769362863);
            instance = new ElemBehaviorX();
        }

        private Holder() {
        }

        public static ElemBehaviorX getInstance() {
            return instance;
        }
    }

    @Deprecated
    public static ElemBehaviorX getInstance() {
        if ($ipChange instanceof IpChange) {
            return (ElemBehaviorX) $ipChange.ipc$dispatch("getInstance.()Lme/ele/warlock/walle/ElemBehaviorX;", new Object[0]);
        }
        return Holder.getInstance();
    }

    /**
     * The private constructor leaves Holder as the only place an instance is created.
     */
    private ElemBehaviorX() {
    }
}
