/*
 * Static facade over MapUtils2 and the cached demote config for the payload pipeline. Joining byte
 * chunks, loading chunks for a range from a file path, processing a buffer range, sending a
 * payload and stripping log ids from a string are forwarded unchanged to MapUtils2. The remaining
 * methods either read the common section of DemoteConfigCache.getConfig() with a null check at
 * each level, so a missing config yields a default or null, or make a shallow map copy.
 */
package me.ele.wp.apfanswers.aggregate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

import me.ele.wp.apfanswers.report.AnswersLogger;
import me.ele.wp.apfanswers.report.MethodMainData;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class PayloadUtils {
    private static transient IpChange $ipChange;

    /**
     * Whatever MapUtils2.concatBytes throws propagates to the caller, as the throws Throwable
     * clause allows.
     */
    public static byte[] joinBytes(Collection<byte[]> rawData) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76228")) {
            return (byte[]) change.ipc$dispatch("76228", new Object[]{rawData});
        }
        return MapUtils2.concatBytes(rawData);
    }

    public static void processRange(byte[] mappedBuffer, int position, int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76237")) {
            change.ipc$dispatch("76237", new Object[]{mappedBuffer, Integer.valueOf(position), Integer.valueOf(size)});
            return;
        }
        MapUtils2.flushCache(mappedBuffer, position, size);
    }

    public static void sendPayload(MethodMainData parsedRange, byte[] out) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76234")) {
            change.ipc$dispatch("76234", new Object[]{parsedRange, out});
            return;
        }
        MapUtils2.flushLogs(parsedRange, out);
    }

    /**
     * Returns the map from MapUtils2.parseLogRange directly; as a TreeMap its Integer keys iterate
     * in ascending order.
     */
    public static TreeMap<Integer, byte[]> loadChunks(int startRange, int endRange, String mapPathStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76242")) {
            return (TreeMap) change.ipc$dispatch("76242", new Object[]{Integer.valueOf(startRange), Integer.valueOf(endRange), mapPathStr});
        }
        return MapUtils2.parseLogRange(startRange, endRange, mapPathStr);
    }

    public static int getNetAppend() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76225")) {
            return ((Integer) change.ipc$dispatch("76225", new Object[0])).intValue();
        }
        // Returns 1 when the config, its config section or its common section is missing, or when
        // reading them throws; otherwise the configured value is returned as is, including 0.
        DemoteConfig dc = DemoteConfigCache.getConfig();
        if (dc != null) {
            try {
                if (dc.getConfig() != null && dc.getConfig().getCommon() != null) {
                    return dc.getConfig().getCommon().getIsNetAppend();
                }
            } catch (Exception e) {
                // The exception is only logged, and the default 1 is returned.
                AnswersLogger.logException(e);
            }
        }
        return 1;
    }

    public static String processString(String base) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76248")) {
            return (String) change.ipc$dispatch("76248", new Object[]{base});
        }
        return MapUtils2.removeLogIds(base);
    }

    public static HashMap<String, Object> copyMap(HashMap<String, Object> original) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76232")) {
            return (HashMap) change.ipc$dispatch("76232", new Object[]{original});
        }
        // A new map is returned even for null input, so callers can always add to it; putAll
        // copies key and value references only, so mutable values stay shared with the original.
        HashMap<String, Object> currentValues = new HashMap<>();
        if (original != null) {
            currentValues.putAll(original);
        }
        return currentValues;
    }

    public static DemoteConfig.ConfigDTO.CommonDTO getCommonConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76222")) {
            return (DemoteConfig.ConfigDTO.CommonDTO) change.ipc$dispatch("76222", new Object[0]);
        }
        // Unlike getNetAppend, this returns null instead of a default when the config or its
        // section is missing and does not catch exceptions, so callers must check for null.
        DemoteConfig dc = DemoteConfigCache.getConfig();
        if (dc != null && dc.getConfig() != null) {
            return dc.getConfig().getCommon();
        }
        return null;
    }

}
