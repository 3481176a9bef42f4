/*
 * Builds UTTrackerUtil.SpmProvider objects that expose four tracking segments, a, b, c and d. Each
 * object either splits a dotted string or captures the given values in an anonymous class. Every
 * factory method and getter first asks AndroidInstantRuntime whether a replacement is registered
 * on its $ipChange hook under its own key. If one is, the call's arguments are forwarded through
 * ipc$dispatch and that result is returned instead of running the body. The class cannot be
 * instantiated.
 */
package me.ele.scan.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

public class SpmFactory {
    /**
     * Patch hook read by the static factory methods; each anonymous class declares its own hook of
     * the same name, which shadows this one inside that class.
     */
    private static transient IpChange $ipChange;

    /**
     * Throws instead of completing, so even reflective construction fails and only the static
     * methods are usable.
     */
    private SpmFactory() {
        throw new AssertionError("No Spms instances for you!");
    }

    /**
     * Splits on literal dots and maps segments 0 to 3 onto a, b, c and d, returning "" for any
     * missing segment. The regex escape is needed because a bare dot matches any character. A null
     * argument throws NullPointerException from split. Example: "x.y.z" gives x, y, z and "".
     * "x..z.w.v" gives x, "", z and w, and v is ignored. Trailing empty segments are dropped by
     * split, so "x.y." yields only two parts.
     */
    public static UTTrackerUtil.SpmProvider fromSpmString(String spmString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102976")) {
            return (UTTrackerUtil.SpmProvider) change.ipc$dispatch("102976", new Object[]{spmString});
        }
        // The split runs once; the returned object captures the array and each getter only indexes
        // into it.
        final String[] parts = spmString.split("\\.");
        return new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102880")) {
                    return (String) change.ipc$dispatch("102880", new Object[]{this});
                }
                String[] segments = parts;
                // The length check guards the index. Splitting "" yields a single empty element,
                // so this returns "" in that case.
                if (segments.length > 0) {
                    return segments[0];
                }
                return "";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102886")) {
                    return (String) change.ipc$dispatch("102886", new Object[]{this});
                }
                String[] segments = parts;
                if (segments.length > 1) {
                    return segments[1];
                }
                return "";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102897")) {
                    return (String) change.ipc$dispatch("102897", new Object[]{this});
                }
                String[] segments = parts;
                if (segments.length > 2) {
                    return segments[2];
                }
                return "";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102911")) {
                    return (String) change.ipc$dispatch("102911", new Object[]{this});
                }
                String[] segments = parts;
                // Segments past index 3 are never read.
                if (segments.length > 3) {
                    return segments[3];
                }
                return "";
            }
        };
    }

    /**
     * Returns the four arguments exactly as given, nulls included; unlike fromSpmString, missing
     * values are not replaced with "".
     */
    public static UTTrackerUtil.SpmProvider ofSpm(final String spma, final String spmb, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102987")) {
            return (UTTrackerUtil.SpmProvider) change.ipc$dispatch("102987", new Object[]{spma, spmb, spmc, spmd});
        }
        return new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102933")) {
                    return (String) change.ipc$dispatch("102933", new Object[]{this});
                }
                // Captured when the provider is created, so later reads always see the same value.
                return spma;
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102941")) {
                    return (String) change.ipc$dispatch("102941", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102948")) {
                    return (String) change.ipc$dispatch("102948", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102956")) {
                    return (String) change.ipc$dispatch("102956", new Object[]{this});
                }
                return spmd;
            }
        };
    }

    /**
     * Like ofSpm, but getSpmd returns the empty string instead of a caller value unless a patch is
     * dispatched.
     */
    public static UTTrackerUtil.SpmProvider ofSpmWithoutD(final String spma, final String spmb, final String spmc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102967")) {
            return (UTTrackerUtil.SpmProvider) change.ipc$dispatch("102967", new Object[]{spma, spmb, spmc});
        }
        return new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102819")) {
                    return (String) change.ipc$dispatch("102819", new Object[]{this});
                }
                return spma;
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102825")) {
                    return (String) change.ipc$dispatch("102825", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102830")) {
                    return (String) change.ipc$dispatch("102830", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102836")) {
                    return (String) change.ipc$dispatch("102836", new Object[]{this});
                }
                return "";
            }
        };
    }

    /**
     * Returns a plain SpmProvider rather than an SpmAware, and overrides only getSpmc and getSpmd
     * with the captured arguments.
     */
    public static UTTrackerUtil.SpmProvider ofSpmCd(final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102998")) {
            return (UTTrackerUtil.SpmProvider) change.ipc$dispatch("102998", new Object[]{spmc, spmd});
        }
        return new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102852")) {
                    return (String) change.ipc$dispatch("102852", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102856")) {
                    return (String) change.ipc$dispatch("102856", new Object[]{this});
                }
                return spmd;
            }
        };
    }
}
