/*
 * Runs the reflect-light phase. On entry it resets the phase timer and speed stats in the shared
 * ABDetectContext singleton, then checks each frame that arrives as message 8 until a rule ends
 * the phase. Ending the phase sets the detect type to AIMLESS, notifies SensorListener, records
 * event 10039 and posts the frame as message 9, which ReflectDetectEndState handles.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

/**
 * 内容描述：反射光人脸检测阶段（截取N帧画面检测）
 *
 */
public class ReflectDetectBeginState extends AbstractDetectState {

    public int frameCount = 0;

    public ReflectDetectBeginState(DetectStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void enter() {
        frameCount = 0;
        ABDetectContext.getInstance().setCurrentPhase(DetectPhase.REFLECT_BEGIN);
        // This start time is the reference for the 1200, 2000 and 3000 ms limits in
        // checkReflectFrame.
        ABDetectContext.getInstance().setReflectStartTime(System.currentTimeMillis());
        ABDetectContext.getInstance().resetReflectSpeed();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 8:
                if (message.obj != null) {
                    checkReflectFrame((ABFaceFrame) message.obj);
                }
                // Message 8 is reported as handled even when it carries no frame.
                return true;
            default:
                break;
        }
        return false;
    }


    private void checkReflectFrame(ABFaceFrame realFrame) {
        ALBiometricsJni.bh(16, "");
        if (realFrame == null || realFrame.getDetectInfo() == null) {
            return;
        }
        long duration = System.currentTimeMillis() - ABDetectContext.getInstance().getReflectStartTime();
        // With no face, the phase ends only once 3000 ms have passed since entry, and earlier
        // faceless frames are ignored.
        if (realFrame.facesDetected() <= 0) {
            // 没检测到人脸
            if (duration >= 3000) {
                finishReflect(1, realFrame);
            }
        } else {
            float realScore = realFrame.getDetectInfo().getQualityScore();
            float avg = ABDetectContext.getInstance().getReflectAvgSpeed();
            ABDetectContext.getInstance().setReflectLastSpeed(realScore);
            final boolean isHeadAngleInRange = stateMachine.isHeadAngleInRange(realFrame.getDetectInfo());
            // Poor quality within the first 2000 ms only sends hint code 1008 and keeps waiting,
            // so this branch takes priority over the 1200 ms limit until 2000 ms.
            if (!stateMachine.hasGoodQuality(realFrame) && duration <= 2000) {
                // 没质量
                ImageAnimator.sendCode(1008);
            } else if (realScore < 20 && isHeadAngleInRange && stateMachine.isReflectReady() || duration >= 1200) {
                // The && operators bind tighter than ||, so the phase finishes either when the
                // score is below 20, the head angle is in range and the machine is reflect-ready,
                // or once 1200 ms have passed; for example, a good-quality frame at 1300 ms with
                // score 50 still finishes.
                finishReflect(1, realFrame);
            }
        }

    }

    private void finishReflect(int timeoutType, ABFaceFrame detectFrame) {
        stateMachine.setDetectType(ABDetectType.AIMLESS, false, false);
        SensorListener.onReflectEnd(timeoutType);
        ErrorReporter.getInstance().record("10039", new Bundle());
        // Any queued message 9 is cleared before posting, so the end state gets one message 9
        // carrying this frame.
        stateMachine.removeMessages(9);
        stateMachine.sendMessage(9, detectFrame);
    }

    @Override
    public String getName2() {
        return "ReflectDetectBeginState";
    }

}
