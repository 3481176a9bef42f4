/*
 * Wraps one native detection result and its camera frame as a face frame, translating the result
 * into a new DetectInfo once, in the constructor. The constructor derives a face position
 * normalized to the rotated view, two padded boxes from key points, a progress level and an action
 * state, and copies scores and, when requested, reflection data. The accessors then serve the
 * stored image fields and read back from that DetectInfo, while errorCode, set afterwards, can
 * force hasFace to false. Every cropped-image accessor returns the whole frame buffer.
 */
package com.alibaba.security.biometrics.service.build;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.security.biometrics.jni.ABJniDetectResult;
import com.alibaba.security.biometrics.jni.ABJniDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

public class DetectResultFrame extends ABFaceFrame {
    public static final String TAG = "ABDetectFrame";
    
    public ABJniDetectResult detectResult;
    public int errorCode;   // errorCode 为 1002 时表示图像不包含人脸
    public byte[] imageData;
    public int imageWidth;
    public int imageHeight;
    public int imageAngle;
    /**
     * Captured once from the result, so replacing detectResult later does not change what getIso
     * returns.
     */
    public final float iso;
    
    /**
     * Requires a non-null detectResult, since its fields are read directly; width and height
     * describe the buffer before rotation, and angle is compared against 90 and 270.
     */
    public DetectResultFrame(ABJniDetectResult detectResult, byte[] data, int width, int height, int angle) {
        this.detectResult = detectResult;
        this.imageData = data;
        this.imageWidth = width;
        this.imageHeight = height;
        this.imageAngle = angle;
        this.iso = detectResult.iso;
        
        int viewWidth, viewHeight;
        
        // A quarter-turn swaps the axes, so a 640x480 buffer at angle 90 is treated as a 480x640
        // view for the normalized position.
        if (angle == 90 || angle == 270){
            viewWidth = height;
            viewHeight = width;
        } else {
            viewWidth = width;
            viewHeight = height;
        }
        
        setDetectInfo(new DetectInfo());
    
        Rect faceRect = detectResult.faceRectSmooth;
        // Face size takes the smoothed rect in buffer pixels, while the position below uses the
        // same rect scaled to the rotated view.
        detectInfo.setFaceSize(faceRect); // image
        
        // 原始坐标（左上定点）转成相对于图像宽高的比例坐标
        RectF position = new RectF();
        
        // Dividing by the view size maps the face rect to fractions; for example, a left of 120
        // over a view width of 480 gives 0.25. Views of one pixel or less leave all four edges at
        // 0.
        if (viewWidth > 1 && viewHeight > 1) {
            position.left = faceRect.left / (float) viewWidth;
            position.right = faceRect.right / (float) viewWidth;
            position.top = faceRect.top / (float) viewHeight;
            position.bottom = faceRect.bottom / (float) viewHeight;
        }
        
        detectInfo.setPosition(position); // position
        
        // 眼镜框，直接用feature点
        // Image坐标
        Rect leftBrow = new Rect();
        // Key point entries 8, 12, 11 and 15 are taken as left, right, top and bottom, truncated
        // to whole pixels.
        leftBrow.left = (int) detectResult.faceKeyPoint[8];
        leftBrow.right = (int) detectResult.faceKeyPoint[12];
        leftBrow.top = (int) detectResult.faceKeyPoint[11];
        leftBrow.bottom = (int) detectResult.faceKeyPoint[15];
        
        // Pads each side by an eighth of the larger box side: an 80x40 box gets offset 10, so a
        // left of 100 becomes 90, with edges clamped to the unrotated buffer bounds.
        int offset = Math.max(leftBrow.width(), leftBrow.height()) / 8;
        leftBrow.left = Math.max(0, leftBrow.left - offset);
        leftBrow.right = Math.min(width, leftBrow.right + offset);
        leftBrow.top = Math.max(0, leftBrow.top - offset);
        leftBrow.bottom = Math.min(height, leftBrow.bottom + offset);
        
        detectInfo.setLeftEyeRect(leftBrow); // left brow
        
        // Image坐标
        Rect rightBrow = new Rect();
        // Same construction as above using entries 16, 20, 19 and 23, padded and clamped the same
        // way.
        rightBrow.left = (int) detectResult.faceKeyPoint[16];
        rightBrow.right = (int) detectResult.faceKeyPoint[20];
        rightBrow.top = (int) detectResult.faceKeyPoint[19];
        rightBrow.bottom = (int) detectResult.faceKeyPoint[23];
        
        offset = Math.max(rightBrow.width(), rightBrow.height()) / 8;
        rightBrow.left = Math.max(0, rightBrow.left - offset);
        rightBrow.right = Math.min(width, rightBrow.right + offset);
        rightBrow.top = Math.max(0, rightBrow.top - offset);
        rightBrow.bottom = Math.min(height, rightBrow.bottom + offset);
        
        detectInfo.setRightEyeRect(rightBrow); // right brow
        
        // current quality and prompt.
        detectInfo.setBrightness(detectResult.brightness);
        detectInfo.setFaceQuality(detectResult.quality);

        detectInfo.setStaticQuality(detectResult.staticQuality);

        detectInfo.setPromptMessage(detectResult.promptMessage().getValue());
        
        // hasFace is set true unconditionally here; the override at the end of the class can still
        // report no face through errorCode.
        detectInfo.setHasFace(true);
        
        // 设置当前score
        detectInfo.setPitchScore(detectResult.pitchScore);
        detectInfo.setYawScore(detectResult.yawScore);
        detectInfo.setMouthScore(detectResult.mouthScore);
        detectInfo.setBlinkScore(detectResult.blinkScore);
        detectInfo.setLandmarkScore(detectResult.landmarkScore);
        detectInfo.setBrightDiff(detectResult.brightDiff);
        detectInfo.setBackHightlight(detectResult.backHightlight);
        detectInfo.setFaceSpeed(detectResult.faceSpeed);
        detectInfo.setEc(detectResult.ec);
        detectInfo.setEcpc(detectResult.ecpc);
        detectInfo.setEtcc(detectResult.etcc);
        detectInfo.setEcResult(detectResult.ecResult);
        
        // 存放Jni返回的faceKeyPoint
        detectInfo.setFaceKeyPoints(detectResult.faceKeyPoint);

        detectInfo.setGestureProgress(detectResult.gestureProgress);
        // Level 0 stays for progress at or below 0; for example, 0.5 gives 1, 0.75 gives 2, and 1
        // or more gives 3.
        detectInfo.setProgressStatus(0);
        
        // 根据score进行等级判断
        if (detectInfo.getGestureProgress() > 0 && detectInfo.getGestureProgress() <= 0.5) {
            detectInfo.setProgressStatus(1);
        } else if (detectInfo.getGestureProgress() > 0.5 && detectInfo.getGestureProgress() < 1) {
            detectInfo.setProgressStatus(2);
        } else if (detectInfo.getGestureProgress() >=1 ){
            detectInfo.setProgressStatus(3);
        }

        // -1 remains for detect types not listed below. Yaw types map the score's sign to three
        // states, pitch types give STATE_ONE for any nonzero score and STATE_FIVE at zero, and
        // mouth or blink types always give STATE_ONE.
        detectInfo.setActionState(-1);
        
        if ((detectResult.detectType() == ABJniDetectType.DETECT_TYPE_YAW
                    || detectResult.detectType() == ABJniDetectType.DETECT_TYPE_YAW_STILL)) {
            if (detectResult.yawScore > 0) {
                detectInfo.setActionState(DetectInfo.STATE_TWO);
            } else if (detectResult.yawScore < 0) {
                detectInfo.setActionState(DetectInfo.DEFAULT_STATE);
            } else if (detectResult.yawScore == 0) {
                detectInfo.setActionState(DetectInfo.STATE_FIVE);
            }
        } else if ((detectResult.detectType() == ABJniDetectType.DETECT_TYPE_PITCH
                    || detectResult.detectType() == ABJniDetectType.DETECT_TYPE_PITCH_STILL)) {
            if (detectResult.pitchScore > 0) {
                detectInfo.setActionState(DetectInfo.STATE_ONE);
            } else if (detectResult.pitchScore < 0) {
                detectInfo.setActionState(DetectInfo.STATE_ONE);
            } else if (detectResult.pitchScore == 0) {
                detectInfo.setActionState(DetectInfo.STATE_FIVE);
            }
        } else if ((detectResult.detectType() == ABJniDetectType.DETECT_TYPE_MOUTH
                    || detectResult.detectType() == ABJniDetectType.DETECT_TYPE_MOUTH_STILL
                    || detectResult.detectType() == ABJniDetectType.DETECT_TYPE_BLINK
                    || detectResult.detectType() == ABJniDetectType.DETECT_TYPE_BLINK_STILL)) {
            detectInfo.setActionState(DetectInfo.STATE_ONE);
        }

        // Reflection fields are copied only when reflectCmd is 1; otherwise the new DetectInfo
        // keeps whatever its defaults are.
        if (detectResult.reflectCmd == 1) {
            detectInfo.setReflectResult(detectResult.reflectResult);
            detectInfo.setReflectFrames(detectResult.reflectFrames);
            detectInfo.setReflectScore(detectResult.reflectScore);
            detectInfo.setReflectBrightnessResult(detectResult.reflectBrightnessResult);
            detectInfo.setReflectBrightnessScore(detectResult.reflectBrightnessScore);
            detectInfo.setReflectBrightnessFrames(detectResult.reflectBrightnessFrames);
            detectInfo.setReflectEyeResult(detectResult.reflectEyeResult);
            detectInfo.setReflectLeftEyeResult(detectResult.reflectLeftEyeResult);
            detectInfo.setReflectRightEyeResult(detectResult.reflectRightEyeResult);
            detectInfo.setReflectEyeFrames(detectResult.reflectEyeFrames);
            detectInfo.setReflectEyeValidFrames(detectResult.reflectEyeValidFrames);
            detectInfo.setBrightnessHistory(detectResult.brightnessHistory);
            detectInfo.setBrightnessScores(detectResult.brightnessScores);
        }
    }
    
    public ABJniDetectResult getDetectResult() {
        return detectResult;
    }
    
    public void setDetectResult(ABJniDetectResult detectResult) {
        this.detectResult = detectResult;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    /**
     * Ignores index; like the other overloads, it returns the full frame buffer uncropped.
     */
    @Override
    public byte[] getCroppedFaceImageData(int index) {
        return imageData;
    }
    
    @Override
    public byte[] getCroppedFaceImageData(Rect faceRect) {
        return imageData;
    }
    
    @Override
    public byte[] getCroppedFaceImageData(int index, Rect faceRect) {
        return imageData;
    }
    
    @Override
    public int facesDetected() {
        // Reads the current detectResult, which setDetectResult may have replaced or set to null,
        // in which case no face is counted.
        if(detectResult != null){
            return detectResult.faceExist ? 1 : 0;
        }
        return 0;
    }
    
    @Override
    public byte[] getCroppedFaceImageData() {
        return imageData;
    }
    
    @Override
    public RectF getFacePos() {
        if (getDetectInfo() == null) {
            return null;
        }
        
        return getDetectInfo().getPosition();
    }
    
    @Override
    public float getFaceQuality() {
        return detectInfo.getFaceQuality();
    }
    
    @Override
    public int getImageAngle() {
        return imageAngle;
    }
    
    @Override
    public byte[] getImageData() {
        return imageData;
    }
    
    @Override
    public int getImageHeight() {
        return imageHeight;
    }
    
    @Override
    public int getImageWidth() {
        return imageWidth;
    }
    
    @Override
    public float getIso() {
        return iso;
    }
    
    @Override
    public boolean hasFace() {
        // errorCode takes precedence over the detector: 1002 reports no face even though the
        // constructor set hasFace true.
        if (errorCode == 1002) {
            return false;
        }
        return super.hasFace();
    }
}
