/*
 * Wraps the native biometrics library. Most methods pass their arguments to ALBiometricsJni and
 * return its integer status unchanged. The two frame methods, detect and detectContinue, allocate
 * fixed-size output arrays and pass them along with the current time in milliseconds as a string.
 * On a zero status they unpack those arrays into fields of the caller's DetectResult; a non-zero
 * status returns at once and leaves the DetectResult untouched. Each method first asks
 * AndroidInstantRuntime whether a replacement is registered for its id and, if so, returns what
 * that replacement yields instead of running the body.
 */
package com.alibaba.security.realidentity;

import android.graphics.Rect;
import android.util.Base64;

import com.alibaba.security.realidentity.algo.jni.ALBiometricsJni;
import com.alibaba.security.realidentity.algo.wrapper.entity.ABJniDetectType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 人脸检测实现，封装 ALBiometricsJni 的本地调用。
 */
public class BiometricsDetector extends DetectorBase {
    private static transient IpChange $ipChange;

    /**
     * Every method goes through this single instance, so init, detect, reset, changeDetectType and
     * release all act on the same native state.
     */
    private final ALBiometricsJni jni = new ALBiometricsJni();
    private static final String TAG = "p";
    private static final int CODE_88 = 88;
    private static final int CODE_50 = 50;
    private static final int CODE_36 = 36;
    private static final int CODE_9 = 9;
    private static final int CODE_8 = 8;
    private static final int CODE_6 = 6;
    private static final int CODE_4 = 4;
    private static final int CODE_1 = 1;
    private static final int CODE_1_ALT = 1;

    public int init(
            int algorithm, int width, int height, String faceModelPath, String modelPath, String license,
            String bizNo, String wubaSecret, int type) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"88419")?
                ((Integer)ipChange.ipc$dispatch("88419",new Object[]{this,new Integer(algorithm),new Integer(width),new Integer(height),faceModelPath,modelPath,license,bizNo,wubaSecret,new Integer(type)})).intValue():jni.init(algorithm, width, height, faceModelPath, modelPath, license, bizNo, wubaSecret, type);
    }

    /**
     * Lighter frame pass with three outputs: 36 floats of landmarks, 6 ints describing the best
     * image and one image slot. When no image comes back, only faceDetected changes and the other
     * best-image fields keep their earlier values.
     */
    public int detectContinue(byte[] nv21Bytes, DetectResult detectResult, String localStat) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"88534")) {
            return ((Integer) ipChange.ipc$dispatch("88534", new Object[]{this, nv21Bytes, detectResult, localStat})).intValue();
        }else {
            float[] touchDetectKeyPointsArray = new float[36];
            int[] touchDetectOcclusionArray = new int[6];
            byte[][] faceInfoArray = new byte[1][];
            int result = jni.doDetectContinueJni(nv21Bytes, touchDetectKeyPointsArray, touchDetectOcclusionArray, faceInfoArray, String.valueOf(System.currentTimeMillis()), localStat);
            if (result != 0) {
                return result;
            }
            if (faceInfoArray[0] != null) {
                detectResult.faceDetected = true;
                detectResult.bestImage = faceInfoArray[0];
                // The six ints are the best image's width and height, then the face box within it
                // as x, y, width and height.
                detectResult.bestImageWidth = touchDetectOcclusionArray[0];
                detectResult.bestImageHeight = touchDetectOcclusionArray[1];
                detectResult.bestFaceX = touchDetectOcclusionArray[2];
                detectResult.bestFaceY = touchDetectOcclusionArray[3];
                detectResult.bestFaceWidth = touchDetectOcclusionArray[4];
                detectResult.bestFaceHeight = touchDetectOcclusionArray[5];
                // detectResult.bestImageLandmarks must already hold at least 36 floats, or
                // arraycopy throws.
                System.arraycopy(touchDetectKeyPointsArray, 0, detectResult.bestImageLandmarks, 0, 36);
            } else {
                detectResult.faceDetected = false;
            }

            return result;
        }
    }

    public int setParameter(int algorithm, float para) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"88443")?
                ((Integer)ipChange.ipc$dispatch("88443",new Object[]{this,new Integer(algorithm),new Float(para)})).intValue():jni.setParameter(algorithm, para);
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"88461")?
                ((Boolean)ipChange.ipc$dispatch("88461",new Object[]{this})).booleanValue():jni.isEnabled();
    }

    public int reset(boolean async) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"88477")?
                ((Integer)ipChange.ipc$dispatch("88477",new Object[]{this,async})).intValue():jni.reset(async);
    }

    /**
     * Passes the enum's native value; a null detectType throws before the native call is made.
     */
    public int changeDetectType(ABJniDetectType detectType, boolean enable) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"88489")?
                ((Integer)ipChange.ipc$dispatch("88489",new Object[]{this,detectType,new Boolean(enable)})).intValue():jni.changeDetectTypeJni(detectType.getValue(), enable);
    }

    /**
     * Full frame pass with this output layout. There are 9 booleans (the face flag, then eight
     * region flags) and 88 floats (landmarks 0-35, scores 36-46 and 51, best-image landmarks
     * 52-87). There are also 50 ints of sizes and info, one long, eight image slots and four
     * string slots. Indices that are not read below, such as floats 47-50 and ints 29-38 and
     * 46-49, are dropped.
     */
    public int detect(byte[] nv21Bytes, DetectResult detectResult, String localState) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"88511")) {
            return ((Integer) ipChange.ipc$dispatch("88511", new Object[]{this, nv21Bytes, detectResult, localState})).intValue();
        }else {
            boolean[] detectRegionStatusArray = new boolean[9];
            float[] touchDetectKeyPointsArray = new float[88];
            int[] touchDetectOcclusionArray = new int[50];
            long[] realnessInfoArray = new long[1];
            byte[][] faceInfoArray = new byte[8][];
            byte[][] stringInfoArray = new byte[4][];
            // Floats 0 and 1 carry the caller's two input parameters into the native call; the
            // same slots are later read back as the first two landmark values.
            touchDetectKeyPointsArray[0] = detectResult.inputParam0;
            touchDetectKeyPointsArray[1] = detectResult.inputParam1;
            int result = jni.doDetectJni(nv21Bytes, detectRegionStatusArray, touchDetectKeyPointsArray, touchDetectOcclusionArray, realnessInfoArray, faceInfoArray, stringInfoArray, String.valueOf(System.currentTimeMillis()), localState);
            if (result != 0) {
                return result;
            }
            detectResult.faceDetected = detectRegionStatusArray[0];
            detectResult.regionStatus1 = detectRegionStatusArray[1];
            detectResult.regionStatus2 = detectRegionStatusArray[2];
            detectResult.regionStatus3 = detectRegionStatusArray[3];
            detectResult.regionStatus4 = detectRegionStatusArray[4];
            detectResult.regionStatus5 = detectRegionStatusArray[5];
            detectResult.regionStatus6 = detectRegionStatusArray[6];
            detectResult.regionStatus7 = detectRegionStatusArray[7];
            detectResult.regionStatus8 = detectRegionStatusArray[8];
            // detectResult.landmarks must already hold at least 36 slots.
            System.arraycopy(touchDetectKeyPointsArray, 0, detectResult.landmarks, 0, 36);
            detectResult.detectScore36 = touchDetectKeyPointsArray[36];
            detectResult.detectScore37 = touchDetectKeyPointsArray[37];
            detectResult.detectScore38 = touchDetectKeyPointsArray[38];
            detectResult.detectScore39 = touchDetectKeyPointsArray[39];
            detectResult.detectScore40 = touchDetectKeyPointsArray[40];
            detectResult.detectScore41 = touchDetectKeyPointsArray[41];
            detectResult.detectScore42 = touchDetectKeyPointsArray[42];
            detectResult.detectScore43 = touchDetectKeyPointsArray[43];
            detectResult.detectScore44 = touchDetectKeyPointsArray[44];
            detectResult.detectScore45 = touchDetectKeyPointsArray[45];
            detectResult.detectScore46 = touchDetectKeyPointsArray[46];
            detectResult.detectScore51 = touchDetectKeyPointsArray[51];
            detectResult.realnessInfo = realnessInfoArray[0];
            detectResult.detectInfo0 = touchDetectOcclusionArray[0];
            detectResult.detectInfo1 = touchDetectOcclusionArray[1];
            detectResult.detectInfo2 = touchDetectOcclusionArray[2];
            detectResult.detectInfo3 = touchDetectOcclusionArray[3];
            detectResult.detectInfo4 = touchDetectOcclusionArray[4];
            detectResult.detectInfo5 = touchDetectOcclusionArray[5];
            detectResult.detectInfo6 = touchDetectOcclusionArray[6];
            detectResult.detectInfo7 = touchDetectOcclusionArray[7];
            detectResult.detectInfo8 = touchDetectOcclusionArray[8];
            detectResult.detectInfo9 = touchDetectOcclusionArray[9];
            detectResult.detectInfo10 = touchDetectOcclusionArray[10];
            // Ints 25-28 are x, y, width and height, turned into edge coordinates; for example 10,
            // 20, 100, 120 gives Rect(10, 20, 110, 140).
            detectResult.faceRect = new Rect(touchDetectOcclusionArray[25], touchDetectOcclusionArray[26], touchDetectOcclusionArray[25] + touchDetectOcclusionArray[27], touchDetectOcclusionArray[26] + touchDetectOcclusionArray[28]);
            detectResult.detectInfo11 = touchDetectOcclusionArray[11];
            detectResult.detectInfo12 = touchDetectOcclusionArray[12];
            // Each optional image is copied only when its slot is non-null; otherwise the field
            // keeps whatever the DetectResult held before.
            if (faceInfoArray[0] != null) {
                detectResult.bestImage = faceInfoArray[0];
                detectResult.bestImageWidth = touchDetectOcclusionArray[13];
                detectResult.bestImageHeight = touchDetectOcclusionArray[14];
                detectResult.bestFaceX = touchDetectOcclusionArray[19];
                detectResult.bestFaceY = touchDetectOcclusionArray[20];
                detectResult.bestFaceWidth = touchDetectOcclusionArray[21];
                detectResult.bestFaceHeight = touchDetectOcclusionArray[22];
                // Offset 52 plus 36 values ends exactly at the array's last index, 87.
                System.arraycopy(touchDetectKeyPointsArray, 52, detectResult.bestImageLandmarks, 0, 36);
            }

            // Action images are stored only as a pair; if either slot is null, neither is stored
            // and the sizes are left alone.
            if (faceInfoArray[1] != null && faceInfoArray[2] != null) {
                detectResult.actionImages = new byte[2][];
                detectResult.actionImages[0] = faceInfoArray[1];
                detectResult.actionImages[1] = faceInfoArray[2];
                detectResult.actionImageWidth = touchDetectOcclusionArray[15];
                detectResult.actionImageHeight = touchDetectOcclusionArray[16];
            }

            if (faceInfoArray[3] != null) {
                detectResult.image3 = faceInfoArray[3];
                detectResult.image3Width = touchDetectOcclusionArray[17];
                detectResult.image3Height = touchDetectOcclusionArray[18];
            }

            if (faceInfoArray[4] != null) {
                detectResult.image4 = faceInfoArray[4];
                // image3 and image4 read the same size ints, 17 and 18.
                detectResult.image4Width = touchDetectOcclusionArray[17];
                detectResult.image4Height = touchDetectOcclusionArray[18];
            }

            if (faceInfoArray[5] != null) {
                detectResult.image5 = faceInfoArray[5];
                detectResult.image5Width = touchDetectOcclusionArray[23];
                detectResult.image5Height = touchDetectOcclusionArray[24];
            }

            if (stringInfoArray[0] != null) {
                // Decoded with the platform default charset.
                detectResult.stringInfo0 = new String(stringInfoArray[0]);
            }

            detectResult.detectInfo39 = touchDetectOcclusionArray[39];
            detectResult.detectInfo40 = touchDetectOcclusionArray[40];
            detectResult.detectInfo41 = touchDetectOcclusionArray[41];
            detectResult.detectInfo42 = touchDetectOcclusionArray[42];
            // Unlike the other images, slots 6 and 7 are assigned without a null check, so a null
            // here overwrites an earlier value.
            detectResult.image6 = faceInfoArray[6];
            detectResult.image7 = faceInfoArray[7];
            detectResult.detectInfo43 = touchDetectOcclusionArray[43];
            detectResult.detectInfo44 = touchDetectOcclusionArray[44];
            detectResult.detectInfo45 = touchDetectOcclusionArray[45];
            if (stringInfoArray[1] != null) {
                detectResult.stringInfo1 = new String(stringInfoArray[1]);
            }

            if (stringInfoArray[2] != null) {
                detectResult.stringInfo2 = new String(stringInfoArray[2]);
            }

            if (stringInfoArray[3] != null) {
                // Flag 2 is Base64.NO_WRAP, which gives a single-line string with no line breaks.
                detectResult.stringInfo3Encoded = Base64.encodeToString(stringInfoArray[3], 2);
            }
            return result;
        }
    }

    /**
     * Forwards to the native release; no status is returned.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"88545")) {
            ipChange.ipc$dispatch("88545",new Object[]{this});
        }else {
            jni.release();
        }

    }
}
