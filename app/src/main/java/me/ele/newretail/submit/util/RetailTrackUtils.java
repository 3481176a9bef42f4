/*
 * Sends exposure and click tracking events through UTTrackerUtil. Each method passes the page and
 * argument map unchanged. It adds an anonymous SpmProvider that returns the caller's spmc as the c
 * segment and a fixed "1" as the d segment. Each method and each provider getter first checks the
 * instant runtime for its own id and dispatches there when supported.
 */
package me.ele.newretail.submit.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

import org.jetbrains.annotations.NotNull;

public class RetailTrackUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1344453476);
    }

    /**
     * page and args are marked not null. spmc carries no annotation and getSpmc returns it exactly
     * as given.
     */
    public static void trackExposure(@NotNull String page, @NotNull Map<String, String> args, final String spmc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16453")) {
            change.ipc$dispatch("16453", new Object[]{page, args, spmc});
        } else {
            // The provider captures spmc, so each call builds a new provider holding that call's
            // value.
            UTTrackerUtil.trackExpo(page, args, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    // Both ids are reported to the code-tracking log when the anonymous class is
                    // initialised.
                    ReportUtil.addClassCallTime(765366825);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "16391")) {
                        return (String) change.ipc$dispatch("16391", new Object[]{this});
                    } else {
                        return spmc;
                    }
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "16397")) {
                        return (String) change.ipc$dispatch("16397", new Object[]{this});
                    } else {
                        // The d segment is "1" whatever the page or arguments.
                        return "1";
                    }
                }
            });
        }
    }

    /**
     * Same shape as trackExposure, differing only in calling trackClick and in its dispatch ids.
     */
    public static void trackClick(@NotNull String page, @NotNull Map<String, String> args, final String spmc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16443")) {
            change.ipc$dispatch("16443", new Object[]{page, args, spmc});
        } else {
            UTTrackerUtil.trackClick(page, args, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(765366826);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "16420")) {
                        return (String) change.ipc$dispatch("16420", new Object[]{this});
                    } else {
                        return spmc;
                    }
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "16429")) {
                        return (String) change.ipc$dispatch("16429", new Object[]{this});
                    } else {
                        // Matches the exposure provider, so click and exposure events both report
                        // spmd "1".
                        return "1";
                    }
                }
            });
        }
    }
}
