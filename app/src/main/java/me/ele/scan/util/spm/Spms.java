/*
 * Factory methods that turn strings into UTTrackerUtil.SpmSource objects, either by splitting one
 * dotted string or from separate segments. Each factory returns a new anonymous object whose
 * getters read captured values on every call, so the returned sources share no state. parse and
 * the three- and four-argument of overloads extend BaseSpmTrackable and cover all four segments,
 * with missing ones reported as "". The two-argument of implements SpmSource directly and supplies
 * only C and D. As elsewhere, each method first checks its $ipChange hook.
 */
package me.ele.scan.util.spm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

public class Spms {
    // Hot-patch hook; when set, calls are dispatched through it.
    private static transient IpChange $ipChange;

    /**
     * The private constructor throws, so the class cannot be instantiated even through reflection;
     * use the static factories.
     */
    private Spms() {
        throw new AssertionError("No Spms instances for you!");
    }

    /**
     * @param composition 内容格式示例 str = "a2312.b2312.c2312.d2312"
     * @return SpmSource
     */
    public static UTTrackerUtil.SpmSource parse(String composition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134267")) {
            return (UTTrackerUtil.SpmSource) change.ipc$dispatch("134267", new Object[]{composition});
        }

        // String.split takes a regex, hence the escaped dot. A null composition throws
        // NullPointerException here. split drops trailing empty strings, so "a.b.." gives two
        // parts and getSpmc and getSpmd return "". An input of "" gives one empty part, and ".b"
        // keeps an empty first part.
        final String[] parts = composition.split("\\.");
        // The returned object keeps the parts array, so the string is split once and each getter
        // only indexes into it.
        return new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134224")) {
                    return (String) change.ipc$dispatch("134224", new Object[]{this});
                }
                // Index guards map absent segments to "". With "a.b", getSpma returns "a", getSpmb
                // returns "b" and the other two return "". Segments beyond the fourth are ignored.
                return parts.length > 0 ? parts[0] : "";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134227")) {
                    return (String) change.ipc$dispatch("134227", new Object[]{this});
                }
                return parts.length > 1 ? parts[1] : "";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134230")) {
                    return (String) change.ipc$dispatch("134230", new Object[]{this});
                }
                return parts.length > 2 ? parts[2] : "";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134232")) {
                    return (String) change.ipc$dispatch("134232", new Object[]{this});
                }
                return parts.length > 3 ? parts[3] : "";
            }
        };
    }

    /**
     * Returns all four segments exactly as passed; nulls are neither checked nor replaced.
     */
    public static UTTrackerUtil.SpmSource of(
            String spma,
            String spmb,
            String spmc,
            String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134269")) {
            return (UTTrackerUtil.SpmSource) change.ipc$dispatch("134269", new Object[]{spma, spmb, spmc, spmd});
        }
        return new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134240")) {
                    return (String) change.ipc$dispatch("134240", new Object[]{this});
                }
                return spma;
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134243")) {
                    return (String) change.ipc$dispatch("134243", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134248")) {
                    return (String) change.ipc$dispatch("134248", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134254")) {
                    return (String) change.ipc$dispatch("134254", new Object[]{this});
                }
                return spmd;
            }
        };
    }

    /**
     * Three-segment form, like the four-argument overload except that getSpmd always returns "".
     */
    public static UTTrackerUtil.SpmSource of(String spma, String spmb, String spmc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134264")) {
            return (UTTrackerUtil.SpmSource) change.ipc$dispatch("134264", new Object[]{spma, spmb, spmc});
        }
        return new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134202")) {
                    return (String) change.ipc$dispatch("134202", new Object[]{this});
                }
                return spma;
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134207")) {
                    return (String) change.ipc$dispatch("134207", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134211")) {
                    return (String) change.ipc$dispatch("134211", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134215")) {
                    return (String) change.ipc$dispatch("134215", new Object[]{this});
                }
                // The fixed empty D segment matches what parse returns for a three-part string.
                return "";
            }
        };
    }

    /**
     * Only C and D: unlike the other factories, this anonymous class implements SpmSource rather
     * than extending BaseSpmTrackable. It overrides just getSpmc and getSpmd, so it does not
     * supply the A and B segments itself.
     */
    public static UTTrackerUtil.SpmSource of(String spmc, String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134271")) {
            return (UTTrackerUtil.SpmSource) change.ipc$dispatch("134271", new Object[]{spmc, spmd});
        }
        return new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134190")) {
                    return (String) change.ipc$dispatch("134190", new Object[]{this});
                }
                // Returns the captured argument unchanged, null included.
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134192")) {
                    return (String) change.ipc$dispatch("134192", new Object[]{this});
                }
                return spmd;
            }
        };
    }
}
