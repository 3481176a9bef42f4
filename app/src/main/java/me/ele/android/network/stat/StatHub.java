/*
 * Holds the process-wide stat listener. listener is always a ChainedStatListener, which passes
 * each record first to globalListener, when set, and then to the listener it wraps. setListener
 * replaces the wrapper, while setGlobalListener swaps the global listener that every chain reads
 * at call time. Both fields are volatile, so other threads see a change on their next record.
 */
package me.ele.android.network.stat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StatHub {

    private static transient IpChange $ipChange;

    /**
     * Starts by wrapping null, so until setListener is called only the global listener receives
     * records.
     */
    private volatile static StatListener listener = new ChainedStatListener(null);

    private static volatile StatListener globalListener = null;

    public static StatListener getListener() {
        IpChange ipChange = $ipChange;
        // Returns the wrapper, not the object that was passed to setListener.
        return AndroidInstantRuntime.support(ipChange, "166465") ? (StatListener) ipChange.ipc$dispatch("166465", new Object[0]) : listener;
    }

    public static void setListener(StatListener statListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166477")) {
            ipChange.ipc$dispatch("166477", new Object[]{statListener});
        } else {
            // Each call builds a new wrapper; callers still holding the old one from getListener
            // keep sending records to the previous listener.
            listener = new ChainedStatListener(statListener);
        }
    }

    public static void setGlobalListener(StatListener statListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166471")) {
            ipChange.ipc$dispatch("166471", new Object[]{statListener});
        } else {
            // Stored without wrapping; passing null stops global forwarding for every chain,
            // whether old or new.
            globalListener = statListener;
        }
    }

    /** Forwards each record to the global listener first, then to the wrapped one. */
    public static class ChainedStatListener implements StatListener {

        private static transient IpChange $ipChange;

        StatListener next = null;

        ChainedStatListener(StatListener statListener) {
            this.next = statListener;
        }

        @Override // me.ele.android.network.stat.StatListener
        public void onStat(StatRecord statRecord) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166436")) {
                ipChange.ipc$dispatch("166436", new Object[]{this, statRecord});
                return;
            }
            // Read on each record, so a chain created before setGlobalListener still forwards to
            // the new global listener; if that listener throws, the wrapped one is not called.
            if (StatHub.globalListener != null) {
                StatHub.globalListener.onStat(statRecord);
            }
            if (this.next != null) {
                this.next.onStat(statRecord);
            }
        }

        /**
         * Beyond the dispatch check this does nothing, since the chain keeps no records to flush.
         */
        @Deprecated
        public void flush() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166445")) {
                ipChange.ipc$dispatch("166445", new Object[]{this});
            }
        }

        /**
         * Does nothing for any class, the same as flush.
         */
        @Deprecated
        public void flushClass(Class<?> cls) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166451")) {
                ipChange.ipc$dispatch("166451", new Object[]{this, cls});
            }
        }
    }
}
