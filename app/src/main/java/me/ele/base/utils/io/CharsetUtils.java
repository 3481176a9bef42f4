/*
 * Turns charset names and nullable Charset values into a Charset, using the platform default for
 * null, so FileUtils2 and IoUtils can accept null encodings.
 */
package me.ele.base.utils.io;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.charset.Charset;

public class CharsetUtils {
    private static transient IpChange $ipChange;

    CharsetUtils() {
    }

    public static Charset toCharset(String charset) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97964");
        if (bool) {
            return (Charset) ipChange.ipc$dispatch("97964", new Object[]{charset});
        }
        // Charset.forName throws an unchecked exception for an unknown or malformed name, which
        // reaches the caller rather than falling back to the default.
        return charset == null ? Charset.defaultCharset() : Charset.forName(charset);
    }

    public static Charset defaultIfNull(Charset charset) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97972");
        if (bool) {
            return (Charset) ipChange.ipc$dispatch("97972", new Object[]{charset});
        }
        return charset == null ? Charset.defaultCharset() : charset;
    }

}
