/*
 * Video encoder built on EncoderContext, created either from a numeric codec id or from an encoder
 * name such as ENCODER_X264, with 0 passed as the first superclass argument in both cases.
 * encode(Packet) hands only the packet's native handle to native code, while encode(Image, Packet)
 * also passes an android.media.Image. Both encode methods and the size getters check the context
 * with jniGuard before touching nPtr. The string constants name libx264 options and option values.
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public
class VideoEncoderContext extends EncoderContext {

    private static transient IpChange $ipChange;

    public static final String ENCODER_X264 = "libx264";
    public static final String X264_CODER_CABAC = "cabac";
    public static final String X264_CODER_CAVLC = "cavlc";
    public static final String X264_PRESET_ULTRAFAST = "ultrafast";
    public static final String X264_PRESET_VERYFAST = "veryfast";
    public static final String X264_PRESET_FAST = "fast";
    public static final String X264_PRESET_MEDIUM = "medium";
    public static final String X264_PROFILE_BASELINE = "baseline";
    public static final String X264_PROFILE_HIGH = "high";
    public static final String X264_TUNE_ZEROLATENCY = "zerolatency";
    public static final String X264_WEIGHTP_NONE = "none";

    public static final String OPT_B_X264_MBTREE = "mbtree";
    public static final String OPT_I_X264_CRF = "crf";
    public static final String OPT_I_X264_SCENECUT_THRESHOLD = "sc_threshold";
    public static final String OPT_I_X264_RC_LOOKAHEAD = "rc-lookahead";
    public static final String OPT_I_X264_WEIGHTP = "weightp";
    public static final String OPT_S_X264_CODER = "coder";
    public static final String OPT_S_X264_PRESET = "preset";
    public static final String OPT_S_X264_TUNE = "tune";
    public static final String OPT_S_X264_PROFILE = "profile";

    static {
        ReportUtil.addClassCallTime(-636621936);
    }

    public VideoEncoderContext(int codecId) {
        super(0, codecId, null);
    }

    public VideoEncoderContext(String codecName) {
        // The name form passes -1 as the id and the id form passes a null name, so each
        // constructor supplies only one of the two.
        super(0, -1, codecName);
    }

    public int encode(Packet packet) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176923")){
        return (int) ipChange.ipc$dispatch("176923",new Object[]{this, packet});
      }
        // The guard runs before the null check, so on a closed context a null packet raises
        // IllegalStateException rather than NullPointerException.
        jniGuard();
        if (null == packet) {
            throw new NullPointerException();
        }
        // Only the packet's native handle crosses into native code; this method keeps no reference
        // to the Packet.
        return nEncodeVideo(nPtr, packet.nPtr);
    }

    public int encode(Image image, Packet packet) {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176937")){
        return (int) ipChange.ipc$dispatch("176937",new Object[]{this, image, packet});
      }
        jniGuard();
        if (null == image) {
            throw new NullPointerException();
        }
        if (null == packet) {
            throw new NullPointerException();
        }
        // The Image object itself goes to native code together with the packet handle; both are
        // null-checked first, so native code never receives null for either.
        return nEncodeImage(nPtr, image, packet.nPtr);
    }

    public int getWidth() {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176987")){
        return (int) ipChange.ipc$dispatch("176987",new Object[]{this});
      }
        jniGuard();
        // native int field index of the width
        return nGetI(nPtr, 3);
    }

    public int getHeight() {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176956")){
        return (int) ipChange.ipc$dispatch("176956",new Object[]{this});
      }
        jniGuard();
        // native int field index of the height
        return nGetI(nPtr, 4);
    }
}
