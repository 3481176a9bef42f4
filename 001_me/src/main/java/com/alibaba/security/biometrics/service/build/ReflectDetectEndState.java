/*
 * Ends the reflect-light phase. When message 9 arrives with the frame from the begin state, it
 * copies the frame's detect info into the shared result in ABDetectContext, decides whether to
 * move on, and records event 10040 with the raw values. Success, or failure with an adjust code,
 * sends message 887, while a failure in reflect mode 0 without an adjust code only sends hint code
 * -10211. The count of previous failures is kept in both the state machine and the result, and the
 * machine's copy restarts at 0 on success or when the count passes its threshold.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

/**
 * 内容描述：反射光检测结束阶段
 *
 */
public class ReflectDetectEndState extends AbstractDetectState {
    public String detectTag;

    public ReflectDetectEndState(DetectStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void enter() {
        ABDetectContext.getInstance().setCurrentPhase(DetectPhase.REFLECT_END);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 9:
                reportReflectResult((ABFaceFrame) message.obj);
                return true;
            default:
                break;
        }
        return false;
    }

    private void reportReflectResult(ABFaceFrame result) {
        ALBiometricsJni.bh(17, "");
        DetectInfo detectInfo = result.getDetectInfo();
        // Results are stored only when the sequence is 0 or at least 5 frames were gathered;
        // otherwise nothing is recorded or sent.
        if (detectInfo.getSequence() == 0 || detectInfo.getFrameIndex() >= 5) {
            ABDetectContext.getInstance().getResult().setReflectResult(detectInfo.getSequence());
            ABDetectContext.getInstance().getResult().setReflectScore(detectInfo.getReflectScore());
            ABDetectContext.getInstance().getResult().setReflectFaceResult(detectInfo.getHeadState());
            // The left and right eye results come from the tilt state and result code fields,
            // matching the le_result and re_result keys in the report below.
            ABDetectContext.getInstance().getResult().setReflectLeftEyeResult(detectInfo.getTiltState());
            ABDetectContext.getInstance().getResult().setReflectRightEyeResult(detectInfo.getResultCode());
            ABDetectContext.getInstance().getResult().setReflectFrames(detectInfo.getFrameIndex());
            ABDetectContext.getInstance().getResult().setIso(result.getIso());
            ABDetectContext.getInstance().getResult().setIlluminance(stateMachine.getLightSensor().getIlluminance());
            // This stores the count from before this attempt; the failure branch then overwrites
            // it with the incremented count.
            ABDetectContext.getInstance().getResult().setReflectPrevFailTimes(stateMachine.getReflectPrevFailTimes());
            if (detectInfo.getSequence() == 0) {
                stateMachine.setReflectPrevFailTimes(0);
                stateMachine.sendEmptyMessage(887);
            } else {
                // For example, with 2 earlier failures both the result and the machine counter
                // become 3.
                ABDetectContext.getInstance().getResult().setReflectPrevFailTimes(ABDetectContext.getInstance().getResult().getReflectPrevFailTimes() + 1);
                stateMachine.setReflectPrevFailTimes(ABDetectContext.getInstance().getResult().getReflectPrevFailTimes());
                // Adjust codes are tested in order and only the first match is set: 400 when a
                // positive sensor reading exceeds a positive illuminance threshold, 401 when
                // failures exceed a positive threshold, 402 when the reflect result is -1 or both
                // eye results are -1.
                if (params.reflectILThreshold > 0
                        && stateMachine.getLightSensor().getIlluminance() > 0
                        && stateMachine.getLightSensor().getIlluminance() > params.reflectILThreshold) {
                    //光线有问题
                    ABDetectContext.getInstance().getResult().setReflectAdjustCode(400);
                } else if (params.reflectPrevFailThreshold > 0
                        && ABDetectContext.getInstance().getResult().getReflectPrevFailTimes() > params.reflectPrevFailThreshold) {
                    //前置失败次数过多
                    ABDetectContext.getInstance().getResult().setReflectAdjustCode(401);
                    // After code 401 only the machine counter restarts at 0, and the result keeps
                    // the count that triggered it.
                    stateMachine.setReflectPrevFailTimes(0);
                } else if (ABDetectContext.getInstance().getResult().getReflectResult() == -1
                        || ((ABDetectContext.getInstance().getResult().getReflectLeftEyeResult() == -1
                        && ABDetectContext.getInstance().getResult().getReflectRightEyeResult() == -1))) {
                    //眼睛状态异常
                    ABDetectContext.getInstance().getResult().setReflectAdjustCode(402);
                }
                // In mode 0 a failure whose adjust code is not positive does not advance and only
                // sends hint -10211; in every other mode, message 887 is always sent.
                if (params.reflectMode == 0) {
                    if (ABDetectContext.getInstance().getResult().getReflectAdjustCode() > 0) {
                        stateMachine.sendEmptyMessage(887);
                    } else {
                        ImageAnimator.sendCode(-10211);
                    }
                } else {
                    stateMachine.sendEmptyMessage(887);
                }

            }
            // The report is built after both success and failure whenever results were stored;
            // some keys differ from their getters, such as b_score holding sharpness and b_his
            // holding the image path.
            Bundle bundle = new Bundle();
            bundle.putInt("mode", params.reflectMode);
            bundle.putFloat("score", detectInfo.getReflectScore());
            bundle.putInt("frm", detectInfo.getFrameIndex());
            bundle.putInt("b_result", detectInfo.getHeadState());
            bundle.putFloat("b_score", detectInfo.getSharpness());
            bundle.putInt("b_frm", detectInfo.getDetectMode());
            bundle.putString("b_scores", detectInfo.getRequestId());
            bundle.putString("b_his", detectInfo.getImagePath());
            bundle.putInt("e_result", detectInfo.getClipIndex());
            bundle.putInt("le_result", detectInfo.getTiltState());
            bundle.putInt("re_result", detectInfo.getResultCode());
            bundle.putInt("e_frm", detectInfo.getEyeState());
            bundle.putInt("e_v_frm", detectInfo.getMotionState());
            bundle.putFloat("illuminance", stateMachine.getLightSensor().getIlluminance());
            bundle.putInt("il_p_t", params.reflectILThreshold);
            // This reads the result's count after any increment, so it reflects the current
            // attempt.
            bundle.putInt("p_f_times", ABDetectContext.getInstance().getResult().getReflectPrevFailTimes());
            ErrorReporter.getInstance().record("10040", bundle);
        }

    }

    @Override
    public String getName2() {
        return "ReflectDetectEndState";
    }

}
