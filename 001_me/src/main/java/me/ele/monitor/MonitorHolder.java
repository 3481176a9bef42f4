/*
 * Holds one process-wide Monitor2 that any code can fetch. setMonitor wraps the given reporter in
 * a DelegatingMonitor, and getMonitor returns that wrapper, or null before the first set. The
 * wrapper forwards each commit and skips it when its delegate is null, so setMonitor(null) yields
 * a monitor whose calls do nothing. Each set builds a fresh wrapper, so callers holding an earlier
 * one keep reporting to the earlier delegate.
 */
package me.ele.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MonitorHolder {
    private static transient IpChange $ipChange;
    /**
     * Volatile so that a monitor set on one thread is seen by getMonitor on other threads without
     * locking.
     */
    private static volatile Monitor2 monitor;

    static {
        ReportUtil.addClassCallTime(-1458962569);
    }

    public static Monitor2 getMonitor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62680") ? (Monitor2) ipChange.ipc$dispatch("62680", new Object[0]) : monitor;
    }

    public static void setMonitor(Monitor2 monitor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62681")) {
            ipChange.ipc$dispatch("62681", new Object[]{monitor2});
            return;
        }
        // A null reporter is wrapped too, so after any set getMonitor never returns null.
        monitor = new DelegatingMonitor(monitor2);
    }

    public static class DelegatingMonitor implements Monitor2 {
        private static transient IpChange $ipChange;
        Monitor2 delegate;

        static {
            ReportUtil.addClassCallTime(744463073);
            ReportUtil.addClassCallTime(-628073642);
        }

        DelegatingMonitor(Monitor2 monitor2) {
            this.delegate = monitor2;
        }

        @Override // me.ele.monitor.Monitor2
        public void commitEvent(MonitorEvent monitorEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62728")) {
                ipChange.ipc$dispatch("62728", new Object[]{this, monitorEvent});
                return;
            }
            // The delegate is read once into a local, so the null check and the call use the same
            // value.
            Monitor2 monitor2 = this.delegate;
            if (monitor2 != null) {
                monitor2.commitEvent(monitorEvent);
            }
        }

        @Override // me.ele.monitor.Monitor2
        public void commitAlarm(AlarmEvent alarmEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62701")) {
                ipChange.ipc$dispatch("62701", new Object[]{this, alarmEvent});
                return;
            }
            Monitor2 monitor2 = this.delegate;
            if (monitor2 != null) {
                monitor2.commitAlarm(alarmEvent);
            }
        }

        @Override // me.ele.monitor.Monitor2
        public void commitCounter(CounterEvent counterEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62719")) {
                ipChange.ipc$dispatch("62719", new Object[]{this, counterEvent});
                return;
            }
            Monitor2 monitor2 = this.delegate;
            if (monitor2 != null) {
                monitor2.commitCounter(counterEvent);
            }
        }
    }
}
