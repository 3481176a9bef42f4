/*
 * Holds static conversions for integer audio codes. One method maps a sample format code to
 * another code. Two methods turn a channel layout or a sample format code into a short name,
 * returning an empty string for any value they do not know.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AVSupport {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1512324833);
    }

    public static int fromAndroidSampleFormat(int format) {
        IpChange ipChange = AVSupport.$ipChange;
        boolean patched = ipChange instanceof IpChange;
        // This is the default for any format other than 4 or 3; for example, 2 maps to 1, which
        // toSampleFormatName turns into "s16". Format 4 gives 3 and format 3 gives 0, and
        // toSampleFormatName maps both of those to an empty string.
        int result = 1;
        if (!patched) {
            switch (format) {
                default: {
                    break;
                }
                case 4: {
                    result = 3;
                    break;
                }
                case 3: {
                    result = 0;
                    break;
                }
            }
            return result;
        }
        return ((Number) ipChange.ipc$dispatch("fromAndroidSampleFormat.(I)I", new Object[]{format})).intValue();
    }

    public static String toChannelLayoutName(long channelLayout) {
        IpChange ipChange = AVSupport.$ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("toChannelLayoutName.(J)Ljava/lang/String;", new Object[]{channelLayout});
        }
        if (3L == channelLayout) {
            return "stereo";
        }
        long monoLayout = 4L;
        if (monoLayout == channelLayout) {
            return "mono";
        }
        return "";
    }

    public static String toSampleFormatName(int fmt) {
        IpChange ipChange = AVSupport.$ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("toSampleFormatName.(I)Ljava/lang/String;", new Object[]{fmt});
        }
        if (fmt != 1) {
            return "";
        }
        return "s16";
    }
}
