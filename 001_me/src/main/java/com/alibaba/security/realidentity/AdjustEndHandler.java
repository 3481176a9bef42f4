/*
 * Handles message code 3, whose obj must be an ActionEvent, and closes the adjust stage that the
 * begin handler opened. The event is acted on only while the phase is still ADJUST_BEGIN. It then
 * marks ADJUST_END, forwards the event to the controller, copies its ecResult into the
 * controller's result, and moves to state 4. When the biometrics config asks for zero actions,
 * frame type 887 is set. If the config also enables the waiting view and asks for more than one
 * image, a waiting period starts.
 */
package com.alibaba.security.realidentity;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ALBiometricsResult;

/**
 * 收集结束动作数据状态
 */
public class AdjustEndHandler extends BaseHandler {

    public AdjustEndHandler(DetectController controller) {
        super(controller);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 3) {
            return false;
        }

        handleActionEvent((ActionEvent) message.obj);
        return true;
    }

    private void handleActionEvent(ActionEvent e) {
        // Once the first event has set ADJUST_END, any later code-3 message still returns true
        // from handleMessage but changes nothing here.
        if (getDetectPhase() != ABDetectPhase.ADJUST_BEGIN) {
            return;
        }

        // 更新算法检测阶段
        setDetectPhase(ABDetectPhase.ADJUST_END);
        this.detectController.onActionEvent(e);
        // 更新结果
        ALBiometricsResult biometricsResult = this.detectController.getBiometricsResult();
        // The result may be absent; the ecResult copy is then skipped, but the state change and
        // the flag setup below still happen.
        if (biometricsResult != null) {
            biometricsResult.adjustAction.ecResult = e.getEcResult();
        }

        // 更新检测状态
        this.detectController.changeState(4);

        if (NetworkMetrics.getBiometricsConfig().actionCount == 0) {
            this.detectController.setDetectFrameType(887);
        }

        // 新拍摄等待标记
        if (NetworkMetrics.getBiometricsConfig().actionCount == 0
                && NetworkMetrics.getBiometricsConfig().needDisplayWaitingView
                && NetworkMetrics.getBiometricsConfig().imageCount > 1) {
            // The start time, waiting flag 1 and the taking-picture mark are set together, and
            // only when no actions are configured.
            this.detectController.setWaitingStartTime(System.currentTimeMillis());
            this.detectController.setWaitingFlag(1);
            this.detectController.setTakingPicture(true);
        }
    }
}
