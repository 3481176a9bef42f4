/*
 * Wraps URLEncoder and URLDecoder so that encoding and decoding never throw. Any exception, such
 * as one from an unsupported charset name, is caught and the input string is returned unchanged.
 * The Utf8 variants fix the charset to UTF-8 and delegate to encoder and decoder.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCoderHelper {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1894949769);
    }

    public static String encoderUtf8(final String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41204")) {
            return (String) ipChange.ipc$dispatch("41204", new Object[]{data});
        } else {
            return encoder(data, "UTF-8");
        }

    }

    public static String decoderUtf8(final String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41195")) {
            return (String) ipChange.ipc$dispatch("41195", new Object[]{data});
        } else {
            return decoder(data, "UTF-8");
        }

    }

    /**
     * If data is null, URLEncoder throws, the exception is caught, and null is returned.
     */
    public static String encoder(final String data, final String charset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41200")) {
            return (String) ipChange.ipc$dispatch("41200", new Object[]{data, charset});
        } else {
            String result = data;
            try {
                result = URLEncoder.encode(data, charset);
            } catch (Exception ex) {
            }
            return result;
        }

    }

    public static String decoder(final String data, final String charset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41187")) {
            return (String) ipChange.ipc$dispatch("41187", new Object[]{data, charset});
        } else {
            String result = data;
            try {
                if (data != null) {
                    // Every % becomes %25 and every + becomes %2B, so decoding turns them back
                    // into literal % and + characters. For example, "a%20b+c" comes back as
                    // "a%20b+c" rather than "a b c".
                    result = data.replaceAll("%", "%25").replace("+", "%2B");
                }
                // If data is null, result is still null, this call throws, and the catch returns
                // null.
                result = URLDecoder.decode(result, charset);
            } catch (Exception ex) {
            }
            return result;
        }

    }
}
