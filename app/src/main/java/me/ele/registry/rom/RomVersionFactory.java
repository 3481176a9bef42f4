/*
 * Maps a manufacturer string to a RomVersion reader by lower-casing it and testing for known
 * substrings in a fixed order, and gives RomVersion.UNKNOWN for null or an unmatched string. The
 * returned reader does no property lookup until getRomVersion is called.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class RomVersionFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-488155351);
    }

    private RomVersionFactory() { // hide constructor
    }

    public static RomVersion create(String manufacturer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174701")) {
            return (RomVersion) change.ipc$dispatch("174701", new Object[]{manufacturer});
        }
        if (manufacturer == null) {
            return RomVersion.UNKNOWN;
        }

        // Matching is a case-insensitive substring search, so upper-case or padded values still
        // match, and a string that contains two keys gets the earlier branch.
        String value = manufacturer.toLowerCase();
        if (value.contains("xiaomi")) {
            return new MiuiRomVersion();
        }
        if (value.contains("meizu")) {
            return new FlymeRomVersion();
        }
        if (value.contains("huawei")) {
            return new EmuiRomVersion();
        }
        if (value.contains("oppo")) {
            return new ColorOsRomVersion();
        }
        if (value.contains("vivo")) {
            return new VivoRomVersion();
        }

        return RomVersion.UNKNOWN;
    }

}
