/*
 * Handles message code 2 by starting the adjust stage. It records ADJUST_BEGIN as the detect
 * phase, starts a KEEP_STILL detection with both flags false, and moves the controller to state 3.
 * Any other code returns false, so the message is left for other handlers.
 */
package com.alibaba.security.realidentity;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;

/**
 * 收集开始动作数据状态
 */
public class AdjustBeginHandler extends BaseHandler {

    public AdjustBeginHandler(DetectController controller) {
        super(controller);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 2) {
            return false;
        }

        beginAdjust();
        return true;
    }

    /**
     * 开始进入调整阶段
     */
    private void beginAdjust() {
        // 更新算法检测阶段
        setDetectPhase(ABDetectPhase.ADJUST_BEGIN);
        // 开始 KEEP_STILL 检测
        detectController.startDetect(ABDetectType.KEEP_STILL, false, false);
        // 更新检测状态
        detectController.changeState(3);
    }

    @Override
    public void onExit() {
        super.onExit();
    }
}
