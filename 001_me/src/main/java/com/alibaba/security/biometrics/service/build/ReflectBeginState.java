/*
 * Opening phase of the reflect check. enter() resets the frame counter, stamps the start time in
 * the shared context and resets its speed. Each frame message (code 8) is then judged against that
 * start time, and the result is either prompt code 1008 or the end of the phase. Ending the phase
 * starts an AIMLESS action, records the action, logs event 10039, sets processor state 9 and posts
 * the frame as message 9.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 反光环境检测提示&初始化类<br/>
 */
public class ReflectBeginState extends BaseState {
    private static transient IpChange $ipChange;
    /**
     * 帧数
     */
    public int frameCount = 0;

    static {
        ReportUtil.addClassCallTime(-1267719242);
    }

    public ReflectBeginState(DetectStateMachine host) {
        super(host);
    }

    /**
     * 处理消息<br/>
     * 收到帧数据时进行处理
     *
     * @param msg 消息对象
     * @return 是否已处理该消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "184659")) {
            return (boolean)$ipChange.ipc$dispatch("184659", new Object[]{this, msg});
        }
        switch (msg.what) {
            case 8:
                Object obj = msg.obj;
                // A null payload is ignored but still reported as handled.
                if (obj != null) {
                    handleFrame((ABFaceFrame) obj);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 进入状态机的变更<br/>
     * 当前检测状态变更为反光检测开始状态<br/>
     * 重置反光开始时间、反光帧速度
     */
    @Override
    public void enter() {
        if (AndroidInstantRuntime.support($ipChange, "184667")) {
            $ipChange.ipc$dispatch("184667", new Object[]{this});
            return;
        }
        // The start time has to be set on each entry, because handleFrame measures every timeout
        // from it. A repeated pass through this state therefore starts its limits again.
        frameCount = 0;
        ABDetectContext.getInstance().setCurrentPhase(DetectPhase.REFLECT_BEGIN);
        ABDetectContext.getInstance().setReflectStartTime(System.currentTimeMillis());
        ABDetectContext.getInstance().resetReflectSpeed();
    }

    /**
     * 处理帧数据<br/>
     * 1.未检测到人脸且超过3000毫秒，结束反光检测开始阶段<br/>
     * 2.检测到人脸时，帧不合格且未超过2000毫秒，发送提示码1008<br/>
     * 3.否则速度小于20、检测信息合格且设备就绪，或超过1200毫秒，结束反光检测开始阶段
     *
     * @param frame 帧数据
     */
    private void handleFrame(ABFaceFrame frame) {
        if (AndroidInstantRuntime.support($ipChange, "184631")) {
            $ipChange.ipc$dispatch("184631", new Object[]{this, frame});
            return;
        }
        ALBiometricsJni.bh(16, "");
        // Frames without detect info are dropped with no prompt. Every outcome below depends on
        // the elapsed time.
        if (frame != null && frame.getDetectInfo() != null) {
            DetectInfo detectInfo = frame.getDetectInfo();
            long elapsed = System.currentTimeMillis() - ABDetectContext.getInstance().getReflectStartTime();
            // With no face, nothing happens until 3000 ms have passed. At that point the phase
            // finishes anyway, so a missing face cannot hold it open.
            if (frame.facesDetected() <= 0) {
                if (elapsed >= 3000L) {
                    finishReflect(1, frame);
                }
            } else {
                // The getSmileScore value is used as the speed here and is stored as the last
                // reflect speed in the context.
                float speed = detectInfo.getSmileScore();
                ABDetectContext.getInstance().getReflectAvgSpeed();
                ABDetectContext.getInstance().setReflectLastSpeed(speed);

                boolean valid = this.host.checkDetection(detectInfo);
                boolean frameValid = this.host.checkFrame(frame);

                // At 1500 ms with an invalid frame, the user gets 1008 and the phase goes on. The
                // same frame at 2100 ms falls to the else branch, where elapsed >= 1200 ends the
                // phase.
                if (!frameValid && elapsed <= 2000L) {
                    resultHolder.dispatchCode(1008);
                } else {
                    // && binds before ||. The phase therefore ends early only when speed is under
                    // 20, detection is valid and the device is ready, and ends regardless of these
                    // at 1200 ms.
                    if (speed < 20.0f && valid && this.host.isDeviceReady() || elapsed >= 1200L) {
                        finishReflect(1, frame);
                    }
                }
            }
        }
    }

    /**
     * 结束反光检测开始阶段，并通知进入反光检测结束阶段<br/>
     *
     * @param action 动作
     * @param frame 帧数据
     */
    private void finishReflect(int action, ABFaceFrame frame) {
        if (AndroidInstantRuntime.support($ipChange, "184651")) {
            $ipChange.ipc$dispatch("184651", new Object[]{this, action, frame});
            return;
        }
        // Both callers pass action 1. Processor state 9 is set before the frame is posted as
        // message 9.
        host.startAction(ABDetectType.AIMLESS, false, false);
        //缓存动作
        frames.record(action);
        ErrorReporter.getInstance().record("10039", new Bundle());
        host.setProcessorState(9);
        host.postMessage(9, frame);
    }

    @Override
    public String getStateName() {
        if (AndroidInstantRuntime.support($ipChange, "184676")) {
            return (String)$ipChange.ipc$dispatch("184676", new Object[]{this});
        }
        return "ReflectDetectBeginState";
    }
}
