/*
 * Parses dotted numeric version strings and decides whether a current app version matches a
 * textual spec. The constructor validates the format. compareTo orders versions part by part as
 * integers, and equals is defined through compareTo, so "1.2" and "1.2.0" are equal. The static
 * isValidAppVersion builds an AppVersion for the current version and rejects it if it appears in
 * the exclusion list after "|". It then checks the remaining spec either as a range containing "-"
 * or as a comma list. Parse failures are reported through HDLog.dealException and usually end in a
 * false result.
 */
package com.taobao.tbhudongbase.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AppVersion implements Comparable<AppVersion> {
    /**
     * When AndroidInstantRuntime.support accepts this handler for a method, that method passes its
     * arguments to ipc$dispatch and returns the handler's result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Only the constructor assigns this, after the format check, so it always holds a non-empty
     * dotted digit string.
     */
    private String version;

    public final String get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "234501")) {
            return (String) change.ipc$dispatch("234501", new Object[]{this});
        }
        return this.version;
    }

    public AppVersion(String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version can not be null");
        } else if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        } else {
            this.version = version;
        }
    }

    @Override
    public int compareTo(AppVersion that) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return ((Integer) change.ipc$dispatch("", new Object[]{this, that})).intValue();
        }
        // A null argument sorts below every version.
        if (that == null) {
            return 1;
        }
        String[] thisParts = get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        int i = 0;
        while (i < length) {
            int thatPart;
            // Parts are compared as ints, not strings, so "1.10" is greater than "1.9"; a part
            // beyond int range makes parseInt throw NumberFormatException, which is an
            // IllegalArgumentException.
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            if (i < thatParts.length) {
                thatPart = Integer.parseInt(thatParts[i]);
            } else {
                thatPart = 0;
            }
            if (thisPart < thatPart) {
                return -1;
            }
            if (thisPart > thatPart) {
                return 1;
            }
            i++;
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return ((Boolean) change.ipc$dispatch("", new Object[]{this, that})).booleanValue();
        } else if (this == that) {
            return true;
        } else {
            if (that == null) {
                return false;
            }
            // Requires the exact same class and then delegates to compareTo, so versions that
            // differ only by trailing zero parts are equal.
            if (getClass() != that.getClass()) {
                return false;
            }
            if (compareTo((AppVersion) that) != 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Checks the current version against a spec: empty, "*" or "-" match everything,
     * "a,b" lists versions, "a-", "-b" and "a-b" are inclusive ranges, and versions
     * listed after "|" are excluded.
     */
    public static boolean isValidAppVersion(String versionSpec, String curAppVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return ((Boolean) change.ipc$dispatch("", new Object[]{versionSpec, curAppVersion})).booleanValue();
        } else if (TextUtils.isEmpty(versionSpec) || versionSpec.equals("*") || versionSpec.equals("-")) {
            return true;
        } else {
            AppVersion curVersion;
            try {
                curVersion = new AppVersion(curAppVersion);
            } catch (IllegalArgumentException e) {
                // A null or malformed current version fails every spec that reaches this point.
                HDLog.dealException("isValidAppVersion.get curVersion error.", e);
                return false;
            }
            if (versionSpec.contains("|")) {
                String result;
                try {
                    // Only the first "|" splits: everything after it is a comma list of excluded
                    // versions, and the part before it becomes the spec checked below, e.g.
                    // "1.0-2.0|1.5" rejects 1.5 and then checks 1.0-2.0.
                    int pos = versionSpec.indexOf("|");
                    result = versionSpec.substring(0, pos);
                    String[] errorVersions = versionSpec.substring(pos + 1).split(",");
                    if (errorVersions.length > 0) {
                        for (String errorVersion : errorVersions) {
                            if (!TextUtils.isEmpty(errorVersion)) {
                                boolean excluded;
                                try {
                                    excluded = new AppVersion(errorVersion).equals(curVersion);
                                } catch (IllegalArgumentException e) {
                                    HDLog.dealException("isValidAppVersion.check enum version error.", e);
                                    // Unlike the include list below, one malformed excluded entry
                                    // makes the whole check fail.
                                    return false;
                                }
                                if (excluded) {
                                    return false;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    HDLog.dealException("isValidAppVersion.check enum version error.", e);
                    return false;
                }
                versionSpec = result;
            } else {
                HDLog.Logi("isValidAppVersion.no exclude info.");
            }
            // A spec such as "|1.3" leaves nothing before the bar, so any version that is not
            // excluded matches.
            if (TextUtils.isEmpty(versionSpec)) {
                return true;
            }
            String[] items;
            if (versionSpec.contains("-")) {
                // String.split drops trailing empty strings, so "9.0-" gives ["9.0"] while "-3.0"
                // gives ["", "3.0"]; those lengths select the case below.
                items = versionSpec.split("-");
                if (versionSpec.endsWith("-") && items.length == 1) {
                    try {
                        boolean v = curVersion.compareTo(new AppVersion(items[0])) >= 0;
                        HDLog.Logi("isValidAppVersion.Interval.Start." + (v ? "Success" : "Fail"));
                        return v;
                    } catch (IllegalArgumentException e) {
                        HDLog.dealException("isValidAppVersion.check end version error.", e);
                        return false;
                    }
                } else if (versionSpec.startsWith("-") && items.length == 2) {
                    try {
                        boolean v = curVersion.compareTo(new AppVersion(items[1])) <= 0;
                        HDLog.Logi("isValidAppVersion.Interval.End." + (v ? "Success" : "Fail"));
                        return v;
                    } catch (IllegalArgumentException e) {
                        HDLog.dealException("isValidAppVersion.check start version error.", e);
                        return false;
                    }
                } else if (items.length == 2) {
                    try {
                        AppVersion start = new AppVersion(items[0]);
                        AppVersion end = new AppVersion(items[1]);
                        // Reversed bounds such as "2.0-1.0" never match; otherwise both ends are
                        // inclusive, so "1.0-2.0" accepts 1.0, 1.5.3 and 2.0.0.
                        boolean v = start.compareTo(end) <= 0;
                        v = (v && curVersion.compareTo(end) <= 0) && curVersion.compareTo(start) >= 0;
                        HDLog.Logi("isValidAppVersion.Interval.End." + (v ? "Success" : "Fail"));
                        return v;
                    } catch (IllegalArgumentException e) {
                        HDLog.dealException("isValidAppVersion.check start end version error.", e);
                        return false;
                    }
                } else {
                    // More than one dash, as in "1-2-3", matches nothing.
                    return false;
                }
            }
            // Without a dash the spec is an exact-match list; malformed entries are logged and
            // skipped, so "x,1.2" still matches 1.2.0.
            items = versionSpec.split(",");
            if (items.length > 0) {
                for (String item : items) {
                    try {
                        if (new AppVersion(item).equals(curVersion)) {
                            HDLog.Logi("isValidAppVersion.enum.success");
                            return true;
                        }
                    } catch (IllegalArgumentException e) {
                        HDLog.dealException("isValidAppVersion.check enum version error.", e);
                    }
                }
            }
            return false;
        }
    }
}
