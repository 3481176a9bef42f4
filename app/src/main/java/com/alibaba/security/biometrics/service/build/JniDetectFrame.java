/*
 * Wraps one native face-detection result together with the camera frame it came from, and turns it
 * into a DetectInfo at construction time; the ABFaceFrame accessors then read from that
 * DetectInfo. The constructor does all the work: it normalizes the smoothed face box to the
 * upright frame size, widens and clamps both eye boxes, copies the scores, and derives a progress
 * bucket and an action state from the result's detect type. The getters mostly return the stored
 * fields, but each first lets the static $ipChange dispatcher answer the call instead. Later
 * changes to result or status do not rebuild the DetectInfo.
 */
package com.alibaba.security.biometrics.service.build;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.security.biometrics.jni.ABJniDetectResult;
import com.alibaba.security.biometrics.jni.ABJniDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 检测器检测到的结果封装类
 */
public class JniDetectFrame extends ABFaceFrame {

    /**
     * Shared by all instances. When AndroidInstantRuntime.support accepts a method's string id,
     * that method forwards this and its boxed arguments to ipc$dispatch, returns the unboxed
     * answer and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "ABDetectFrame";

    /**
     * Public and mutable. Replacing it, directly or through setResult, changes what getResult and
     * facesDetected report, but not iso or the DetectInfo built from the constructor's result.
     */
    public ABJniDetectResult result;

    public byte[] imageData;
    public int    imageWidth;
    public int    imageHeight;
    public int    imageAngle;
    /**
     * Starts at 0; only setStatus or a direct field write changes it.
     */
    public int    status;
    /**
     * Copied once from the constructor's result, so it stays with the original detection even if
     * result is swapped later.
     */
    public final float iso;

    static {
        // Runs once when the class loads and registers it with ReportUtil under a fixed numeric
        // id.
        ReportUtil.addClassCallTime(-1267719214);
    }

    /**
     * result must be non-null, since its iso, faceRectSmooth, scores and keypoints are read, and
     * faceKeyPoint needs at least 24 entries because index 23 is read. imageAngle is compared only
     * with 90 and 270, so any other value, including 180, is treated as upright.
     */
    public JniDetectFrame(ABJniDetectResult result, byte[] imageData, int imageWidth, int imageHeight, int imageAngle) {
        this.result = result;
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageAngle;
        this.iso = result.iso;

        int p_w, p_h;
        // For a sideways rotation the face box lives in the rotated frame, so width and height
        // swap: a 640x480 buffer at angle 90 gives p_w 480 and p_h 640.
        if (imageAngle == 90 || imageAngle == 270) {
            p_h = imageWidth;
            p_w = imageHeight;
        } else {
            p_w = imageWidth;
            p_h = imageHeight;
        }
        // This is installed before any detectInfo write below, so every setter in this constructor
        // targets this fresh object.
        setDetectInfo(new DetectInfo());

        Rect faceRectF = result.faceRectSmooth;
        detectInfo.setFaceSize(faceRectF);

        RectF position = new RectF();
        // Dividing maps pixels to fractions of the upright frame: a left edge of 120 over p_w 480
        // gives 0.25. When either side is 1 or less, the division is skipped and the position
        // stays all zeros.
        if (p_w > 1 && p_h > 1) {
            position.left = faceRectF.left / (float) p_w;
            position.right = faceRectF.right / (float) p_w;
            position.top = faceRectF.top / (float) p_h;
            position.bottom = faceRectF.bottom / (float) p_h;
        }
        detectInfo.setPosition(position);

        // 由人脸关键点得到区域，按较长边的 1/8 向外扩展并限制在图像范围内
        Rect leftEyeRect = new Rect();
        leftEyeRect.left = (int) result.faceKeyPoint[8];
        leftEyeRect.right = (int) result.faceKeyPoint[12];
        leftEyeRect.top = (int) result.faceKeyPoint[11];
        leftEyeRect.bottom = (int) result.faceKeyPoint[15];

        // Integer division: an eye box 40 wide and 24 tall gives reduce 5, so left 100 becomes 95
        // and right 140 becomes 145. The edges are then clamped to 0 and to imageWidth and
        // imageHeight as passed in.
        int reduce = Math.max(leftEyeRect.width(), leftEyeRect.height()) / 8;
        leftEyeRect.left = Math.max(0, leftEyeRect.left - reduce);
        leftEyeRect.right = Math.min(imageWidth, leftEyeRect.right + reduce);
        leftEyeRect.top = Math.max(0, leftEyeRect.top - reduce);
        leftEyeRect.bottom = Math.min(imageHeight, leftEyeRect.bottom + reduce);

        detectInfo.setLeftEyeRect(leftEyeRect);

        Rect rightEyeRect = new Rect();
        rightEyeRect.left = (int) result.faceKeyPoint[16];
        rightEyeRect.right = (int) result.faceKeyPoint[20];
        rightEyeRect.top = (int) result.faceKeyPoint[19];
        rightEyeRect.bottom = (int) result.faceKeyPoint[23];

        // Same widening and clamping as for the left eye, recomputed from the larger side of the
        // right eye's own box.
        reduce = Math.max(rightEyeRect.width(), rightEyeRect.height()) / 8;
        rightEyeRect.left = Math.max(0, rightEyeRect.left - reduce);
        rightEyeRect.right = Math.min(imageWidth, rightEyeRect.right + reduce);
        rightEyeRect.top = Math.max(0, rightEyeRect.top - reduce);
        rightEyeRect.bottom = Math.min(imageHeight, rightEyeRect.bottom + reduce);

        detectInfo.setRightEyeRect(rightEyeRect);

        detectInfo.setBrightness(result.brightness); // 图像亮度
        detectInfo.setFaceQuality(result.quality);     // 图像质量
        detectInfo.setStaticQuality(result.staticQuality); // 静默图质量
        detectInfo.setPromptMessage(result.promptMessage().getValue()); // 动作提示
        // Always true here, whatever result.faceExist says; facesDetected reads faceExist on its
        // own.
        detectInfo.setHasFace(true); // 是否存在人脸

        detectInfo.setPitchScore(result.pitchScore); // 抬头  低头
        detectInfo.setYawScore(result.yawScore); // 摇头
        detectInfo.setMouthScore(result.mouthScore); // 张口
        detectInfo.setBlinkScore(result.blinkScore); // 眨眼
        detectInfo.setLandmarkScore(result.landmarkScore); // 人脸关键点
        detectInfo.setBrightDiff(result.brightDiff); // 光线差值
        detectInfo.setBackHightlight(result.backHightlight); // 是否背反光
        detectInfo.setFaceSpeed(result.faceSpeed);
        detectInfo.setEc(result.ec);
        detectInfo.setEcpc(result.ecpc);
        detectInfo.setEtcc(result.etcc);
        detectInfo.setEcResult(result.ecResult);
        detectInfo.setFaceKeyPoints(result.faceKeyPoint);
        detectInfo.setGestureProgress(result.gestureProgress);

        // Buckets gestureProgress: 0 or below stays 0, (0, 0.5] gives 1 (0.5 itself lands here),
        // (0.5, 1) gives 2, and 1 or more gives 3. NaN fails every test and stays 0.
        detectInfo.setProgressStatus(0);
        if (detectInfo.getGestureProgress() > 0 && detectInfo.getGestureProgress() <= 0.5) {
            detectInfo.setProgressStatus(1);
        } else if (detectInfo.getGestureProgress() > 0.5 && detectInfo.getGestureProgress() < 1) {
            detectInfo.setProgressStatus(2);
        } else if (detectInfo.getGestureProgress() >= 1) {
            detectInfo.setProgressStatus(3);
        }
        // -1 remains when the detect type is none of the yaw, pitch, mouth or blink types listed
        // below, or when the relevant score is NaN.
        detectInfo.setActionState(-1);

        if (result.detectType() == ABJniDetectType.DETECT_TYPE_YAW
                || result.detectType() == ABJniDetectType.DETECT_TYPE_YAW_STILL) {
            // The sign of yawScore picks the state: positive gives STATE_TWO, negative gives
            // DEFAULT_STATE, and exactly zero gives STATE_FIVE.
            if (result.yawScore > 0) {
                detectInfo.setActionState(DetectInfo.STATE_TWO);
            } else if (result.yawScore < 0) {
                detectInfo.setActionState(DetectInfo.DEFAULT_STATE);
            } else if (result.yawScore == 0) {
                detectInfo.setActionState(DetectInfo.STATE_FIVE);
            }
        } else if (result.detectType() == ABJniDetectType.DETECT_TYPE_PITCH
                || result.detectType() == ABJniDetectType.DETECT_TYPE_PITCH_STILL) {
            // For pitch, only zero versus nonzero changes the outcome: either sign gives
            // STATE_ONE, and exactly zero gives STATE_FIVE.
            if (result.pitchScore > 0) {
                detectInfo.setActionState(DetectInfo.STATE_ONE);
            } else if (result.pitchScore < 0) {
                detectInfo.setActionState(DetectInfo.STATE_ONE);
            } else if (result.pitchScore == 0) {
                detectInfo.setActionState(DetectInfo.STATE_FIVE);
            }
        } else if (result.detectType() == ABJniDetectType.DETECT_TYPE_MOUTH
                || result.detectType() == ABJniDetectType.DETECT_TYPE_MOUTH_STILL
                || result.detectType() == ABJniDetectType.DETECT_TYPE_BLINK
                || result.detectType() == ABJniDetectType.DETECT_TYPE_BLINK_STILL) {
            // Mouth and blink types take STATE_ONE without looking at any score.
            detectInfo.setActionState(DetectInfo.STATE_ONE);
        }

        // Reflection data is copied only when reflectCmd is 1. For any other value, these
        // DetectInfo fields keep whatever a new DetectInfo starts with.
        if (result.reflectCmd == 1) {
            detectInfo.setReflectResult(result.reflectResult);
            detectInfo.setReflectFrames(result.reflectFrames);
            detectInfo.setReflectScore(result.reflectScore);
            detectInfo.setReflectBrightnessResult(result.reflectBrightnessResult);
            detectInfo.setReflectBrightnessScore(result.reflectBrightnessScore);
            detectInfo.setReflectBrightnessFrames(result.reflectBrightnessFrames);
            detectInfo.setReflectEyeResult(result.reflectEyeResult);
            detectInfo.setReflectLeftEyeResult(result.reflectLeftEyeResult);
            detectInfo.setReflectRightEyeResult(result.reflectRightEyeResult);
            detectInfo.setReflectEyeFrames(result.reflectEyeFrames);
            detectInfo.setReflectEyeValidFrames(result.reflectEyeValidFrames);
            detectInfo.setBrightnessHistory(result.brightnessHistory);
            detectInfo.setBrightnessScores(result.brightnessScores);
        }
    }

    public ABJniDetectResult getResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184740")) {
            return (ABJniDetectResult) ipChange.ipc$dispatch("184740", new Object[]{this});
        }
        return result;
    }

    public void setResult(ABJniDetectResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184752")) {
            ipChange.ipc$dispatch("184752", new Object[]{this, result});
        } else {
            // Swaps only the reference; DetectInfo, iso and the image fields still describe the
            // constructor's result.
            this.result = result;
        }
    }

    public int getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184772")) {
            return ((Number) ipChange.ipc$dispatch("184772", new Object[]{this})).intValue();
        }
        return status;
    }

    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184762")) {
            ipChange.ipc$dispatch("184762", new Object[]{this, Integer.valueOf(status)});
        } else {
            this.status = status;
        }
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public int facesDetected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184799")) {
            return ((Number) ipChange.ipc$dispatch("184799", new Object[]{this})).intValue();
        }
        // Reports at most one face: 1 when the current result has faceExist set, and 0 when it
        // does not or when result has been set to null.
        if (result != null) {
            return result.faceExist ? 1 : 0;
        }
        return 0;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public byte[] getCroppedFaceImageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184802")) {
            return (byte[]) ipChange.ipc$dispatch("184802", new Object[]{this});
        }
        // Hands back the full frame buffer itself rather than a cropped copy; the overloads below
        // do the same regardless of their index and rectangle.
        return imageData;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public byte[] getCroppedFaceImageData(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184814")) {
            return (byte[]) ipChange.ipc$dispatch("184814", new Object[]{this, Integer.valueOf(i)});
        }
        return imageData;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public byte[] getCroppedFaceImageData(Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184844")) {
            return (byte[]) ipChange.ipc$dispatch("184844", new Object[]{this, rect});
        }
        return imageData;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public byte[] getCroppedFaceImageData(int i, Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184850")) {
            return (byte[]) ipChange.ipc$dispatch("184850", new Object[]{this, Integer.valueOf(i), rect});
        }
        return imageData;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public RectF getFacePos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184881")) {
            return (RectF) ipChange.ipc$dispatch("184881", new Object[]{this});
        } else if (getDetectInfo() == null) {
            return null;
        } else {
            return getDetectInfo().getPosition();
        }
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public float getFaceQuality() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184894")) {
            return ((Number) ipChange.ipc$dispatch("184894", new Object[]{this})).floatValue();
        }
        // Reads the quality copied from result.quality at construction; detectInfo must be present
        // when this runs.
        return detectInfo.getFaceQuality();
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public int getImageAngle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184911")) {
            return ((Number) ipChange.ipc$dispatch("184911", new Object[]{this})).intValue();
        }
        // Returns the angle exactly as the constructor received it, without normalizing it.
        return imageAngle;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public byte[] getImageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184921")) {
            return (byte[]) ipChange.ipc$dispatch("184921", new Object[]{this});
        }
        return imageData;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public int getImageHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184941")) {
            return ((Number) ipChange.ipc$dispatch("184941", new Object[]{this})).intValue();
        }
        return imageHeight;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public int getImageWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184959")) {
            return ((Number) ipChange.ipc$dispatch("184959", new Object[]{this})).intValue();
        }
        return imageWidth;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public float getIso() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184966")) {
            return ((Number) ipChange.ipc$dispatch("184966", new Object[]{this})).floatValue();
        }
        return iso;
    }

    @Override // com.alibaba.security.biometrics.service.model.detector.ABFaceFrame
    public boolean hasFace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184972")) {
            return ((Boolean) ipChange.ipc$dispatch("184972", new Object[]{this})).booleanValue();
        }
        // The 1002 check comes first, so that status can override a face the superclass would
        // otherwise report; for any other status, the superclass answer is returned unchanged.
        if (status == 1002) {
            return false;
        }
        return super.hasFace();
    }
}
