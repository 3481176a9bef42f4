/*
 * Groups stateless static helpers. Five of them forward straight to LogPacker and return its
 * result. Two read the common section of the cached demote config with fallbacks, and copyMap
 * makes a shallow map copy.
 */
package me.ele.wp.apfanswers.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

import me.ele.wp.apfanswers.filestore.ApfLog;
import me.ele.wp.apfanswers.filestore.MmapHeader;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class AnswerUtils {
    public static byte[] joinBytes(Collection<byte[]> logs) throws Throwable {
        return LogPacker.concatBytes(logs);
    }

    public static void transformRange(byte[] data, int offset, int length) {
        LogPacker.sendLogs(data, offset, length);
    }

    public static void writeRecord(MmapHeader hdr, byte[] record) {
        LogPacker.sendLogsWithHeader(hdr, record);
    }

    public static TreeMap<Integer, byte[]> buildPageMap(int offset, int pageSize, String page) {
        return LogPacker.filterLogsByRange(offset, pageSize, page);
    }

    public static int getNetAppend() {
        DemoteConfig dc = DemoteConfigCache.getConfig();
        if (dc != null) {
            // Any exception from the config getters is logged, and the method then falls through
            // to 1, the same value returned when no config or common section is loaded.
            try {
                if (dc.getConfig() != null && dc.getConfig().getCommon() != null) {
                    return dc.getConfig().getCommon().getIsNetAppend();
                }
            } catch (Exception e) {
                ApfLog.logException(e);
            }
        }
        return 1;
    }

    public static String encryptString(String value) {
        return LogPacker.stripLogIds(value);
    }

    public static HashMap<String, Object> copyMap(HashMap<String, Object> src) {
        // Keys and values are shared with src, and a null src gives an empty map rather than null.
        HashMap<String, Object> dst = new HashMap<>();
        if (src != null) {
            dst.putAll(src);
        }
        return dst;
    }

    public static DemoteConfig.ConfigDTO.CommonDTO getCommonConfig() {
        DemoteConfig dc = DemoteConfigCache.getConfig();
        if (dc != null && dc.getConfig() != null) {
            // Can still return null when the loaded config has no common section, so callers must
            // check.
            return dc.getConfig().getCommon();
        }
        return null;
    }
}
