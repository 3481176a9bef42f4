/*
 * Gives callers one shared IBizStat that passes use and download records to a BizStat through a
 * Proxy wrapper. The static field is set when the class loads, and getBizStat sets it again if it
 * is null. Proxy forwards each commit call to the object it wraps and skips the call when that
 * object is null.
 */
package com.taobao.slide.stat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MonitorProxy {
    private static transient IpChange $ipChange;
    /**
     * Volatile, so an assignment made in getBizStat on one thread is seen by readers on other
     * threads.
     */
    private static volatile IBizStat bizStat = null;

    static {
        ReportUtil.addClassCallTime(-1479128898);
        bizStat = new Proxy(new BizStat());
    }

    public static IBizStat getBizStat() {
        // When a handler is registered for this key, its dispatch result is returned and the local
        // path is skipped.
        if (AndroidInstantRuntime.support($ipChange, "113547")) {
            return (IBizStat)$ipChange.ipc$dispatch("113547", new Object[0]);
        } else {
            // The static block normally has set this already, so a new proxy is built only if the
            // field is null.
            if (bizStat == null) {
                bizStat = new Proxy(new BizStat());
            }
            return bizStat;
        }
    }

    public static class Proxy implements IBizStat {
        private transient static IpChange $ipChange;
        /**
         * Wrapped target for forwarding; when it is null, both commit methods do nothing.
         */
        IBizStat bizStat = null;

        static {
            ReportUtil.addClassCallTime(887853800);
            ReportUtil.addClassCallTime(720203240);
        }

        public Proxy(IBizStat bizStat_) {
            bizStat = bizStat_;
        }

        @Override
        public void commitUse(BizStatData bizStatData) {
            if (AndroidInstantRuntime.support($ipChange, "113525")) {
                $ipChange.ipc$dispatch("113525", new Object[] {this, bizStatData});
            } else {
                if (bizStat != null) {
                    bizStat.commitUse(bizStatData);
                }
            }
        }

        @Override
        public void commitDownload(BizStatData bizStatData) {
            if (AndroidInstantRuntime.support($ipChange, "113518")) {
                $ipChange.ipc$dispatch("113518", new Object[] {this, bizStatData});
            } else {
                // A null target means the download record is dropped without an error.
                if (bizStat != null) {
                    bizStat.commitDownload(bizStatData);
                }
            }
        }
    }
}
