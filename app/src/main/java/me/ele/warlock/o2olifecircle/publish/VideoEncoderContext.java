/*
 * Wraps a native encoder context for video, built either from a codec id or from a codec name with
 * an id of -1. It passes Packet and Image data to native encode calls through their nPtr handles.
 * Every call first runs jniGuard and rejects null arguments with a NullPointerException before
 * reaching native code. The string constants are option keys and values in the form libx264 uses,
 * such as preset, crf, profile and tune.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.media.Image;

public class VideoEncoderContext extends EncoderContext {
    public static final String OPT_S_X264_PRESET = "preset";
    public static final String OPT_I_X264_SCENECUT_THRESHOLD = "sc_threshold";
    public static final String OPT_I_X264_CRF = "crf";
    public static final String OPT_I_X264_RC_LOOKAHEAD = "rc-lookahead";
    public static final String OPT_S_X264_PROFILE = "profile";
    public static final String OPT_S_X264_CODER = "coder";
    public static final String X264_PRESET_ULTRAFAST = "ultrafast";
    public static final String X264_PRESET_VERYFAST = "veryfast";
    public static final String X264_PRESET_FAST = "fast";
    public static final String X264_PRESET_MEDIUM = "medium";

    public static final String X264_PROFILE_BASELINE = "baseline";
    public static final String X264_PROFILE_HIGH = "high";

    public static final String ENCODER_X264 = "libx264";
    public static final String X264_CODER_CAVLC = "cavlc";

    public static final String X264_CODER_CABAC  = "cabac";
    public static final String OPT_B_X264_MBTREE = "mbtree";
    public static final String OPT_I_X264_WEIGHTP = "weightp";

    public static final String X264_WEIGHTP_NONE = "none";
    public static final String OPT_S_X264_TUNE = "tune";
    public static final String X264_TUNE_ZEROLATENCY = "zerolatency";

    /**
     * Both constructors pass 0 first. This one gives no codec name, while the other passes -1 as
     * the id together with the name.
     */
    public VideoEncoderContext(int codecID) {
        super(0, codecID, null);
    }

    public VideoEncoderContext(String codecName) {
        super(0, -1, codecName);
    }

    /**
     * Returns the native result code unchanged, handing over only the packet's native handle.
     */
    public int encode(Packet packet) {
        jniGuard();
        if(packet==null) throw new NullPointerException();
        return nEncodeVideo(this.nPtr,packet.nPtr);
    }

    /**
     * Passes the Java Image object itself to native code, together with the packet's handle.
     */
    public int encode(Image image, Packet packet){
        jniGuard();
        if(image==null) throw new NullPointerException();
        if(packet==null) throw new NullPointerException();
        return nEncodeImage(this.nPtr,image,packet.nPtr);
    }


    public int getWidth() {
        jniGuard();
        // native getter id 3: width
        return nGetI(nPtr, 3);
    }

    public int getHeight() {
        jniGuard();
        // native getter id 4: height
        return nGetI(nPtr, 4);
    }


}
