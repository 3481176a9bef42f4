/*
 * Closing phase of the reflect check. On message 9 it reads the reflect outcome from the frame's
 * detect info and copies it, with ISO, illuminance and the previous fail count, into the shared
 * result. A pass, a strict-mode failure that has an adjust code, or any failure in another mode
 * posts 887. A strict failure without an adjust code dispatches -10211 instead. Each processed
 * frame is also logged as event 10040.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 反光环境检测后日志记录类<br/>
 */
public class ReflectEndState extends BaseState {
    private static transient IpChange $ipChange;
    public String reason;

    static {
        ReportUtil.addClassCallTime(-1267719241);
    }

    public ReflectEndState(DetectStateMachine host) {
        super(host);
    }

    /**
     * 处理消息<br/>
     * 收到反光检测结束消息时记录结果
     *
     * @param msg 消息对象
     * @return 是否已处理该消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "184875")) {
            return (boolean)$ipChange.ipc$dispatch("184875", new Object[]{this, msg});
        }
        switch (msg.what) {
            case 9:
                // The payload must be a non-null ABFaceFrame carrying detect info, because
                // recordResult reads both without checks.
                recordResult((ABFaceFrame)msg.obj);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 进入状态机的变更<br/>
     * 当前检测状态变更为反光检测结束状态
     */
    @Override
    public void enter() {
        if (AndroidInstantRuntime.support($ipChange, "184896")) {
            $ipChange.ipc$dispatch("184896", new Object[]{this});
            return;
        }
        // Only the phase is set here; no timer or counter is reset, unlike the begin state.
        ABDetectContext.getInstance().setCurrentPhase(DetectPhase.REFLECT_END);
    }

    /**
     * 记录反光检测结果<br/>
     * 反光结果为0，或推帧数不少于5时进行处理<br/>
     * 1.先将帧数据赋值到Model中<br/>
     * 2.反光检测未通过时，累加失败次数，并根据光照度阈值、失败次数阈值、反光结果及左右眼结果设置矫正码400/401/402<br/>
     * 3.强制模式下无矫正码时以-10211结束，否则继续下一阶段<br/>
     * 4.记录日志
     *
     * @param frame 帧数据
     */
    private void recordResult(ABFaceFrame frame) {
        if (AndroidInstantRuntime.support($ipChange, "184855")) {
            $ipChange.ipc$dispatch("184855", new Object[]{this, frame});
            return;
        }
        ALBiometricsJni.bh(17, "");
        DetectInfo detectInfo = frame.getDetectInfo();
        // Here getQuality holds the reflect result and getFrameWidth holds the pushed frame count.
        // A failed result from fewer than 5 frames is skipped with no result, message or log. For
        // example, quality 2 over 3 frames returns, while quality 2 over 6 frames is processed.
        if (detectInfo.getQuality() != 0 && detectInfo.getFrameWidth() < 5) {
            return;
        }
        //1.先将帧数据赋值到Model中
        //反光结果
        ABDetectContext.getInstance().getResult().setReflectResult(detectInfo.getQuality());
        //反光得分
        ABDetectContext.getInstance().getResult().setReflectScore(detectInfo.getScaleFactor());
        //人脸结果
        ABDetectContext.getInstance().getResult().setReflectFaceResult(detectInfo.getFaceStatus());
        //左眼结果
        ABDetectContext.getInstance().getResult().setReflectLeftEyeResult(detectInfo.getGlassStatus());
        //右眼结果
        ABDetectContext.getInstance().getResult().setReflectRightEyeResult(detectInfo.getHandStatus());
        //推帧数
        ABDetectContext.getInstance().getResult().setReflectFrames(detectInfo.getFrameWidth());
        //ISO
        ABDetectContext.getInstance().getResult().setIso(frame.getIso());
        //光照度
        ABDetectContext.getInstance().getResult().setIlluminance(host.getDetectEngine().getIlluminance());
        //之前反光检测未通过次数
        ABDetectContext.getInstance().getResult().setReflectPrevFailTimes(host.getProcessorStatus());

        // The previous fail count was just taken from the host processor status. A pass resets
        // processor mode to 0.
        if (detectInfo.getQuality() == 0) {
            //反光检测通过
            host.setProcessorMode(0);
            host.postEmptyMessage(887);
        } else {
            // A failure adds one to that count and feeds it back as processor mode, e.g. status 2
            // becomes 3.
            ABDetectContext.getInstance().getResult().setReflectPrevFailTimes(ABDetectContext.getInstance().getResult().getReflectPrevFailTimes() + 1);
            host.setProcessorMode(ABDetectContext.getInstance().getResult().getReflectPrevFailTimes());
            // The first matching rule wins. Illuminance above a positive threshold gives 400.
            // Otherwise, a fail count above a positive threshold gives 401 and resets processor
            // mode to 0. Otherwise, 402 is set when the reflect result is -1 or both eye results
            // are -1. If no rule matches, the adjust code is left unchanged.
            if (params.reflectILThreshold > 0 && host.getDetectEngine().getIlluminance() > 0
                && host.getDetectEngine().getIlluminance() > params.reflectILThreshold) {
                //光照度超过阈值
                ABDetectContext.getInstance().getResult().setReflectAdjustCode(400);
            } else if (params.reflectPrevFailThreshold > 0
                && ABDetectContext.getInstance().getResult().getReflectPrevFailTimes() > params.reflectPrevFailThreshold) {
                //失败次数超过阈值
                ABDetectContext.getInstance().getResult().setReflectAdjustCode(401);
                host.setProcessorMode(0);
            } else if (ABDetectContext.getInstance().getResult().getReflectResult() == -1
                || ABDetectContext.getInstance().getResult().getReflectLeftEyeResult() == -1
                && ABDetectContext.getInstance().getResult().getReflectRightEyeResult() == -1) {
                //反光结果为-1，或左右眼结果均为-1
                ABDetectContext.getInstance().getResult().setReflectAdjustCode(402);
            }
            // Mode 0 ends the run with -10211 unless an adjust code above 0 was set. In any other
            // mode a failure still posts 887. RecapResultHandler then counts a nonzero reflect
            // result with no positive adjust code as a failed reflect check.
            if (this.params.reflectMode == 0) {
                if (ABDetectContext.getInstance().getResult().getReflectAdjustCode() > 0) {
                    host.postEmptyMessage(887);
                } else {
                    resultHolder.dispatchCode(-10211);
                }
            } else {
                host.postEmptyMessage(887);
            }
        }
        //记录日志
        Bundle bundle = new Bundle();
        // The log is recorded for every processed frame, including after -10211. Each key takes
        // the detect-info getter as it stands.
        bundle.putInt("mode", this.params.reflectMode);
        bundle.putFloat("score", detectInfo.getScaleFactor());
        bundle.putInt("frm", detectInfo.getFrameWidth());
        bundle.putInt("b_result", detectInfo.getFaceStatus());
        bundle.putFloat("b_score", detectInfo.getExposure());
        bundle.putInt("b_frm", detectInfo.getLivenessStatus());
        bundle.putString("b_scores", detectInfo.getActionName());
        bundle.putString("b_his", detectInfo.getActionId());
        bundle.putInt("e_result", detectInfo.getMaskStatus());
        bundle.putInt("le_result", detectInfo.getGlassStatus());
        bundle.putInt("re_result", detectInfo.getHandStatus());
        bundle.putInt("e_frm", detectInfo.getErrorCode());
        bundle.putInt("e_v_frm", detectInfo.getDetectMode());
        bundle.putFloat("illuminance", host.getDetectEngine().getIlluminance());
        bundle.putInt("il_p_t", params.reflectILThreshold);
        bundle.putInt("p_f_times", ABDetectContext.getInstance().getResult().getReflectPrevFailTimes());
        ErrorReporter.getInstance().record("10040", bundle);
    }

    @Override
    public String getStateName() {
        if (AndroidInstantRuntime.support($ipChange, "184902")) {
            return (String)$ipChange.ipc$dispatch("184902", new Object[]{this});
        }
        return "ReflectDetectEndState";
    }
}
