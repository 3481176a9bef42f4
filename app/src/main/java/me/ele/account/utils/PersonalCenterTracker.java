/*
 * Sends personal-center click and exposure events to UTTrackerUtil, and logs and monitor points to
 * LogFacade and AppMonitorHelper. For clicks and exposures, the three-argument forms delegate to
 * the four-argument forms with an empty map. The four-argument forms wrap spmc and spmd in an
 * anonymous SpmProvider handed over with the page and params. Each logging method passes the fixed
 * module "PersonalCenter" with the caller's tag and message, so the methods differ only in the
 * target call and the level or counter arguments. Every method first asks AndroidInstantRuntime
 * whether a replacement is registered for its own id and, if so, forwards its arguments there
 * instead.
 */
package me.ele.account.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;

public class PersonalCenterTracker {
    private static transient IpChange $ipChange;
    private static final String pageName = "PersonalCenter";

    static {
        ReportUtil.addClassCallTime(-1215582063);
    }

    public static void trackClick(@NonNull String page, @NonNull String spmc, @NonNull String spmd) {
        IpChange change = $ipChange;
        // When support reports a replacement for this id, ipc$dispatch receives the arguments and
        // the local body does not run; every method in this class opens with the same check under
        // its own id.
        if (AndroidInstantRuntime.support(change, "25699")) {
            change.ipc$dispatch("25699", new Object[]{page, spmc, spmd});
        } else {
            // Collections.emptyMap() is immutable, so the four-argument overload and anything it
            // calls must not add entries to params on this path.
            trackClick(page, spmc, spmd, Collections.emptyMap());
        }
    }

    public static void trackClick(@NonNull String page, @NonNull String spmc, @NonNull String spmd, @Nullable Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25704")) {
            change.ipc$dispatch("25704", new Object[]{page, spmc, spmd, params});
        } else {
            // params is passed on unchanged and may be null here; the provider captures the spmc
            // and spmd parameters and returns them whenever UTTrackerUtil calls its getters.
            UTTrackerUtil.trackClick(page, params, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(56743134);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    // The provider's getters have their own replacement check, which passes the
                    // provider instance as the only argument.
                    if (AndroidInstantRuntime.support(change1, "25730")) {
                        return (String) change1.ipc$dispatch("25730", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "25747")) {
                        return (String) change1.ipc$dispatch("25747", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }

    public static void trackExpo(@NonNull String page, @NonNull String spmc, @NonNull String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25709")) {
            change.ipc$dispatch("25709", new Object[]{page, spmc, spmd});
        } else {
            // Same delegation as the three-argument trackClick, with an empty map for params.
            trackExpo(page, spmc, spmd, Collections.emptyMap());
        }
    }

    public static void trackExpo(@NonNull String page, @NonNull String spmc, @NonNull String spmd, @Nullable Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25713")) {
            change.ipc$dispatch("25713", new Object[]{page, spmc, spmd, params});
        } else {
            // The provider has the same shape as the one in trackClick; only the UTTrackerUtil
            // entry point differs.
            UTTrackerUtil.trackExpo(page, params, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(56743135);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "25595")) {
                        return (String) change1.ipc$dispatch("25595", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "25604")) {
                        return (String) change1.ipc$dispatch("25604", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }

    public static void logInfo(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25659")) {
            change.ipc$dispatch("25659", new Object[]{tag, msg});
        } else {
            // The level numbers used here and below, 4, 5 and 6, equal android.util.Log's INFO,
            // WARN and ERROR constants.
            LogFacade.logLong("PersonalCenter", tag, 4, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25665")) {
            change.ipc$dispatch("25665", new Object[]{tag, msg});
        } else {
            LogFacade.logLong("PersonalCenter", tag, 5, msg);
        }
    }

    public static void logError(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25651")) {
            change.ipc$dispatch("25651", new Object[]{tag, msg});
        } else {
            LogFacade.logLong("PersonalCenter", tag, 6, msg);
        }
    }

    public static void logWarnRemote(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25691")) {
            change.ipc$dispatch("25691", new Object[]{tag, msg});
        } else {
            // The Remote variants pass the same module, tag and level as logWarn and logError, but
            // call LogFacade.logText instead of logLong.
            LogFacade.logText("PersonalCenter", tag, 5, msg);
        }
    }

    public static void logErrorRemote(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25685")) {
            change.ipc$dispatch("25685", new Object[]{tag, msg});
        } else {
            LogFacade.logText("PersonalCenter", tag, 6, msg);
        }
    }

    public static void logSampled(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25669")) {
            change.ipc$dispatch("25669", new Object[]{tag, msg});
        } else {
            // Each call commits a counter value of 1.0 under module "PersonalCenter" and the given
            // tag, with msg as the next argument and null as the last.
            AppMonitorHelper.commitCounter("PersonalCenter", tag, 1.0d, msg, null);
        }
    }

    public static void logEvent(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25679")) {
            change.ipc$dispatch("25679", new Object[]{tag, msg});
        } else {
            // Records msg as a success alarm under the tag; logEventWithExtra below records a
            // failure alarm instead.
            AppMonitorHelper.commitAlarmSuccess("PersonalCenter", tag, msg, null);
        }
    }

    public static void logEventWithExtra(String tag, String msg, String extraMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25673")) {
            change.ipc$dispatch("25673", new Object[]{tag, msg, extraMsg});
        } else {
            // Commits a failure alarm with the literal "1" before msg, followed by extraMsg and a
            // null final argument.
            AppMonitorHelper.commitAlarmFail("PersonalCenter", tag, "1", msg, extraMsg, null);
        }
    }
}
