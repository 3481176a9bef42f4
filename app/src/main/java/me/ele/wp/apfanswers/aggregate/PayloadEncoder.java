/*
 * Static helpers for payload strings: deciding whether a value looks like a longitude or latitude
 * and so must be encrypted, whether encryption is switched on by the cached demote config, adding
 * the gzip_ marker, and turning a base64 string into text through GzipUtils. needsEncryption
 * combines the other checks, testing null first, then the config switch, then the pattern.
 */
package me.ele.wp.apfanswers.aggregate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.ele.wp.apfanswers.report.AnswersManager;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class PayloadEncoder {
    private static transient IpChange $ipChange;
    public static final String EMPTY = "";
    private static final String PREFIX_GZIP = "gzip_";

    // Matches longitude / latitude values.
    private static final String COORD_PATTERN_STR = "/^(180\\.0{5,20})|(0?\\d{1,2}\\.\\d{5,20})|(1[0-7]?\\d\\.\\d{5,20})$/";
    /**
     * Compiled on first use and cached; there is no lock, so concurrent first calls may each
     * compile it.
     */
    private static Pattern pattern;

    public static boolean isCoordinate(String rawString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76275")) {
            return ((Boolean) change.ipc$dispatch("76275", new Object[]{rawString})).booleanValue();
        }
        if (pattern == null) {
            try {
                pattern = Pattern.compile(COORD_PATTERN_STR);
            } catch (PatternSyntaxException e) {
                // On failure pattern stays null, so each later call tries to compile again, logs
                // again and returns false.
                AnswersManager.getInstance().logInternalError("ERROR_PATTERN_MATCHER", "Longitude and latitude pattern create exception.");
            }
        }
        if (pattern != null) {
            // find() succeeds on a match anywhere in the input rather than requiring the whole
            // string to match; a null rawString would throw here, which needsEncryption avoids by
            // checking null first.
            return pattern.matcher(rawString).find();
        }
        return false;
    }

    public static String getDecoded(String base64String) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76270")) {
            return (String) change.ipc$dispatch("76270", new Object[]{base64String});
        }
        // Null input, empty input and a null result from GzipUtils all yield the empty string, so
        // callers never receive null.
        if (base64String == null || base64String.isEmpty()) {
            return "";
        }
        String decoded = GzipUtils.gzipToString(base64String);
        if (decoded == null) {
            return "";
        }
        return decoded;
    }

    public static String addGzipPrefix(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76273")) {
            return (String) change.ipc$dispatch("76273", new Object[]{str});
        }
        // Same text as PREFIX_GZIP; e.g. "abc" becomes "gzip_abc".
        return "gzip_" + str;
    }

    public static boolean needsEncryption(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76282")) {
            return ((Boolean) change.ipc$dispatch("76282", new Object[]{str})).booleanValue();
        }
        // The short-circuit order keeps the pattern from running on null and skips it entirely
        // when encryption is off.
        if (str == null || !isEncryptEnabled() || !isCoordinate(str)) {
            return false;
        }
        return true;
    }

    public static boolean isEncryptEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76278")) {
            return ((Boolean) change.ipc$dispatch("76278", new Object[0])).booleanValue();
        }
        DemoteConfig dc = DemoteConfigCache.getConfig();
        // Encryption is on by default: any missing level of the config, or a getSecretNotEncrypt()
        // of 0, returns true; only a complete config with a nonzero value, e.g. 1, turns it off.
        if (dc == null || dc.getConfig() == null || dc.getConfig().getCommon() == null || dc.getConfig().getCommon().getSecretNotEncrypt() == 0) {
            return true;
        }
        return false;
    }

}
