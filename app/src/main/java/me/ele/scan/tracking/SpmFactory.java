/*
 * Builds UTTrackerUtil.SpmProvider objects for tracking, either by splitting one dotted spm string
 * or from separate segment values. parseSpm and the four- and three-argument createSpm return
 * SpmAbProvider instances that answer all four segments; the two-argument createSpm returns a
 * plain SpmProvider that supplies only the c and d segments. Each provider captures its values
 * when built and returns them unchanged on every call.
 */
package me.ele.scan.tracking;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.UTTrackerUtil;

@SuppressWarnings("WeakerAccess")
public class SpmFactory {
    /**
     * The anonymous providers read this field too: when it is set and supports their id, their
     * getters hand the call to ipc$dispatch with the provider instance.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1320063792);
    }

    /**
     * Throws so this static factory cannot be instantiated, even reflectively.
     */
    private SpmFactory() {
        throw new AssertionError("No Spms instances for you!");
    }

    /**
     * A null spm throws on split.
     */
    public static UTTrackerUtil.SpmProvider parseSpm(String spm) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104394")) {
            return (UTTrackerUtil.SpmProvider)ipChange.ipc$dispatch("104394", new Object[]{spm});
        }
        // The regex escapes the dot, which would otherwise match any character. split drops
        // trailing empty pieces, so "a.b.." yields two parts and c and d come back empty; an empty
        // spm yields one empty part.
        final String[] parts = spm.split("\\.");
        return new UTTrackerUtil.SpmAbProvider() {
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104338")) {
                    return (String)ipChange.ipc$dispatch("104338", new Object[]{this});
                }
                // Missing segments read as empty, e.g. "a1.b2.c3" gives an empty spmd; parts
                // beyond the fourth are ignored.
                return parts.length > 0 ? parts[0] : "";
            }

            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104342")) {
                    return (String)ipChange.ipc$dispatch("104342", new Object[]{this});
                }
                return parts.length > 1 ? parts[1] : "";
            }

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104344")) {
                    return (String)ipChange.ipc$dispatch("104344", new Object[]{this});
                }
                return parts.length > 2 ? parts[2] : "";
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104345")) {
                    return (String)ipChange.ipc$dispatch("104345", new Object[]{this});
                }
                return parts.length > 3 ? parts[3] : "";
            }
        };
    }

    public static UTTrackerUtil.SpmProvider createSpm(final String spma, final String spmb, final String spmc, final String spmd) {
        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && AndroidInstantRuntime.support(ipChange1, "104396"))
            return (UTTrackerUtil.SpmProvider)ipChange1.ipc$dispatch("104396", new Object[]{spma, spmb, spmc, spmd});
        // Values are returned exactly as passed, nulls included.
        return new UTTrackerUtil.SpmAbProvider() {
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104365")) {
                    return (String)ipChange.ipc$dispatch("104365", new Object[]{this});
                }
                return spma;
            }

            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104368")) {
                    return (String)ipChange.ipc$dispatch("104368", new Object[]{this});
                }
                return spmb;
            }

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104371")) {
                    return (String)ipChange.ipc$dispatch("104371", new Object[]{this});
                }
                return spmc;
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104373")) {
                    return (String)ipChange.ipc$dispatch("104373", new Object[]{this});
                }
                return spmd;
            }
        };
    }

    public static UTTrackerUtil.SpmProvider createSpm(final String spma, final String spmb, final String spmc) {
        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && AndroidInstantRuntime.support(ipChange1, "104390"))
            return (UTTrackerUtil.SpmProvider)ipChange1.ipc$dispatch("104390", new Object[]{spma, spmb, spmc});
        // Works like the four-argument form, with the d segment fixed.
        return new UTTrackerUtil.SpmAbProvider() {
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104349")) {
                    return (String)ipChange.ipc$dispatch("104349", new Object[]{this});
                }
                return spma;
            }

            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104352")) {
                    return (String)ipChange.ipc$dispatch("104352", new Object[]{this});
                }
                return spmb;
            }

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104355")) {
                    return (String)ipChange.ipc$dispatch("104355", new Object[]{this});
                }
                return spmc;
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104357")) {
                    return (String)ipChange.ipc$dispatch("104357", new Object[]{this});
                }
                // Providers from this overload always return an empty d segment.
                return "";
            }
        };
    }

    public static UTTrackerUtil.SpmProvider createSpm(final String spmc, final String spmd) {
        IpChange ipChange1 = $ipChange;
        if (ipChange1 != null && AndroidInstantRuntime.support(ipChange1, "104398"))
            return (UTTrackerUtil.SpmProvider)ipChange1.ipc$dispatch("104398", new Object[]{spmc, spmd});
        // Overrides only getSpmc and getSpmd of SpmProvider.
        return new UTTrackerUtil.SpmProvider() {
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104377")) {
                    return (String)ipChange.ipc$dispatch("104377", new Object[]{this});
                }
                return spmc;
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104381")) {
                    return (String)ipChange.ipc$dispatch("104381", new Object[]{this});
                }
                return spmd;
            }
        };
    }
}
