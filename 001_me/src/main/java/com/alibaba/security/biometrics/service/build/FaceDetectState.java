/*
 * Face-detection phase. On entry it marks the shared detect context as being in the face-detect
 * phase. For each frame message (what 99) it copies the frame's measurements into a new
 * FaceDetectResult, stores that in the context's result and sets the host's result status to 100.
 * Messages with any other code are reported as unhandled.
 */
package com.alibaba.security.biometrics.service.build;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;

import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

/**
 * <pre>
 * 功能描述：人脸检测阶段
 * ！检测逻辑
 *
 *</pre>
 */
public class FaceDetectState extends BaseState {

    public FaceDetectState(DetectStateMachine host) {
        super(host);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 99 with a null obj is still reported as handled but does nothing.
        boolean handled = true;
        switch (msg.what) {
            // 检测帧消息
            case 99:
                if (msg.obj != null) {
                    ABFaceFrame frame = (ABFaceFrame) msg.obj;
                    processFrame(frame);
                }
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void enter() {
        ABDetectContext.getInstance().setCurrentPhase(DetectPhase.FACE_DETECT);
    }

    /**
     * 处理人脸检测结果
     */
    private void processFrame(ABFaceFrame frame) {
        // A fresh result is built for each frame, so any field not set below keeps
        // FaceDetectResult's default rather than a value from an earlier frame.
        FaceDetectResult faceResult = new FaceDetectResult();
        if (null != frame && null != frame.getDetectInfo()) {
            // Primary sharpness is used only when it is strictly positive; otherwise the fallback
            // is taken if it is zero or more. For example, primary 0 and fallback 0 gives
            // sharpness 0, while primary 0 and fallback -1 sets nothing.
            if (frame.getDetectInfo().getPrimarySharpness() > 0) {
                faceResult.setSharpness(frame.getDetectInfo().getPrimarySharpness());
            } else if (frame.getDetectInfo().getFallbackSharpness() >= 0) {
                faceResult.setSharpness(frame.getDetectInfo().getFallbackSharpness());
            }
            // Negative quality and blur values are skipped, leaving the result's defaults.
            if (frame.getDetectInfo().getQuality() >= 0) {
                faceResult.setQuality(frame.getDetectInfo().getQuality());
            }
            if (frame.getDetectInfo().getBlur() >= 0) {
                faceResult.setBlur(frame.getDetectInfo().getBlur());
            }
            faceResult.setWidth(frame.getImageWidth());
            faceResult.setHeight(frame.getImageHeight());
            faceResult.setAngle(frame.getDetectInfo().getAngle());
            faceResult.setPitch(frame.getDetectInfo().getPitch());
            faceResult.setSmile(frame.getDetectInfo().getSmile());
            faceResult.setScore(frame.getDetectInfo().getScore());
            faceResult.setYaw(frame.getDetectInfo().getYaw());
            faceResult.setConfidence(frame.getDetectInfo().getConfidence());
            faceResult.setDepth(frame.getDetectInfo().getDepth());
            faceResult.setDistance(frame.getDetectInfo().getDistance());
        }
        // 人脸存在才设置人脸信息
        if (frame != null && frame.hasFace()) {
            faceResult.setCount(frame.facesDetected());
            if (frame.getFacePos() != null) {
                // Position and size are copied into new rectangle objects, so later changes to the
                // frame's rectangles do not alter the stored result.
                faceResult.setRectF(new RectF(frame.getFacePos()));
            }
            if (frame.getFaceSize() != null) {
                faceResult.setFaceRect(new Rect(frame.getFaceSize()));
            }
            faceResult.setImageData(frame.getDetectInfo().getImageData());
            if (frame.getExts() != null && frame.getExts().containsKey("K_RESULT")) {
                // When K_RESULT is present it decides the detected flag. When that flag is true
                // and the detector already holds faces, the first stored face's image replaces the
                // frame image set above.
                faceResult.setDetected(frame.getExts().getBoolean("K_RESULT", false));
                // 检测出人脸并且检测结果集里已有图像，直接使用第一张
                if (faceResult.isDetected() && frames.getFaces() != null && frames.getFaces().size() > 0) {
                    faceResult.setImageData(frames.getFaces().get(0).getImageData());
                }
            }
            if (frame.getExts() != null && frame.getExts().containsKey("K_ERROR_CODE")) {
                faceResult.setPixels(frame.getExts().getIntArray("K_ERROR_CODE"));
            }
        }
        // The result is stored in the shared context before the host status is set to 100, so it
        // is already in place when the status changes.
        ABDetectContext.getInstance().getResult().setFaceResult(faceResult);
        host.setResultStatus(100);
    }

    @Override
    public String getName2() {
        return "FaceDetectState";
    }
}
