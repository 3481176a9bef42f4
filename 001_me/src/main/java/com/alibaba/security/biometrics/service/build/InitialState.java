/*
 * Entry state of the detection state machine. enter() marks the shared detect context as INIT, and
 * handleMessage then maps each message code to the stage the host should run next. Most codes
 * forward the message and then switch to that stage. Code 999 only stores business params, and
 * code 1 chooses the first step by posting a new code that this same handler routes. Unknown codes
 * return false, so other handlers can take them.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 初始化状态类<br/>
 */
public class InitialState extends BaseState {
    /**
     * When a replacement is registered here for a method id, each method forwards its receiver and
     * arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1267719243);
    }

    public InitialState(DetectStateMachine host) {
        super(host);
    }

    /**
     * 处理消息<br/>
     * 根据不同的消息，切换到不同的状态
     *
     * @param msg 消息对象
     * @return 是否已处理该消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "184585")) {
            return (boolean)$ipChange.ipc$dispatch("184585", new Object[]{this, msg});
        }
        // Every listed case falls through to return true after the switch; only default reports
        // the message as unhandled.
        switch (msg.what) {
            case 8:
                sendMessage(msg);
                transitionTo(host.getResultStage());
                break;
            // Codes 100 and 887 take the same path. ReflectEndState posts 887 when the reflect
            // check finishes.
            case 100:
            case 887:
                sendMessage(msg);
                transitionTo(host.getResultStage2());
                break;
            case 9:
                sendMessage(msg);
                transitionTo(host.getFaceOnlyStage());
                break;
            case 998:
                //不转发消息，直接切换状态
                transitionTo(host.getResultStage2());
                break;
            case 99:
                sendMessage(msg);
                transitionTo(host.getRecordStage());
                break;
            case 2:
                sendMessage(msg);
                transitionTo(host.getBlinkStage());
                break;
            case 3:
                sendMessage(msg);
                transitionTo(host.getMouthStage());
                break;
            case 4:
                sendMessage(msg);
                transitionTo(host.getYawStage());
                break;
            case 5:
                sendMessage(msg);
                transitionTo(host.getPitchStage());
                break;
            case 999:
                //传递了业务参数
                Object o = msg.obj;
                if (o != null) {
                    setParams((ALBiometricsParams) o);
                }
                break;
            case 0:
                //已处理，不做任何操作
                break;
            case 1:
                // With stepAdjust on, it posts code 2, which comes back here and goes to the blink
                // stage. Otherwise it posts code 4, which goes to the yaw stage and carries the
                // next action taken from the shared context.
                if (this.params.stepAdjust) {
                    host.postEmptyMessage(2);
                } else {
                    host.postMessage(4, ABDetectContext.getInstance().offerAction());
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 进入状态机的变更<br/>
     * 当前检测状态变更为初始化状态<br/>
     */
    @Override
    public void enter() {
        if (AndroidInstantRuntime.support($ipChange, "184606")) {
            $ipChange.ipc$dispatch("184606", new Object[]{this});
            return;
        }
        // The phase is written to the singleton context, so code that reads it sees INIT until
        // another state's enter overwrites it.
        ABDetectContext.getInstance().setCurrentPhase(DetectPhase.INIT);
        ALBiometricsJni.bh(9, "");
    }

    @Override
    public String getStateName() {
        if (AndroidInstantRuntime.support($ipChange, "184627")) {
            return (String)$ipChange.ipc$dispatch("184627", new Object[]{this});
        }
        return "InitialState";
    }
}
