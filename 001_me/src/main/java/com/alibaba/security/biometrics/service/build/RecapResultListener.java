/*
 * Receives the recap engine's verdict and copies the result code, scores, log, frame count and
 * average frame time into the shared detection result. It then picks one of three outcomes. If the
 * recap or reflect check failed and a fallback action count is configured, it rewrites the service
 * parameters and restarts detection. Otherwise, in recap mode 0 a recap hit is reported as error
 * -10209, and every other case advances to the next phase.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;

/**
 * 翻拍算法回调监听
 *
 */
public class RecapResultListener implements RecapEngine.RecapListener {
    /**
     * session 引用
     */
    public final DetectSession session;

    public RecapResultListener(final DetectSession session) {
        this.session = session;
    }

    @Override
    public void onRecapResult(int recapResult, float[] scores, String actionMsg) {
        ABDetectContext.getInstance().getResult().setRecapResult(recapResult);
        ABDetectContext.getInstance().getResult().setRecapScore(scores);
        ABDetectContext.getInstance().getResult().setRecapLog(actionMsg);
        ABDetectContext.getInstance().getResult().setRecapFrames(RecapEngine.getInstance().getFrameCount());
        // This guard avoids dividing by zero when no frames were processed; for example, a total
        // of 300 over 10 frames stores 30.
        if (RecapEngine.getInstance().getFrameCount() > 0) {
            ABDetectContext.getInstance().getResult().setRecapAvgTime((int) (RecapEngine.getInstance().getTotalTime() / RecapEngine.getInstance().getFrameCount()));
        }
        // 翻拍检测开启且分数超过阈值时判定为翻拍
        boolean recapOn = session.params.recapEnable && session.params.recapThreshold > 0
                && scores != null && scores.length > 0
                && scores[0] > session.params.recapThreshold;
        // Reflection counts as failed only when it is enabled, its result is nonzero and its
        // adjust code is zero or negative.
        boolean reflectOn = session.params.reflectEnable && ABDetectContext.getInstance().getResult().getReflectResult() != 0
                && ABDetectContext.getInstance().getResult().getReflectAdjustCode() <= 0;
        // A negative actionWhileCheckFail turns off the retry path, so failures fall through to
        // the mode check below.
        if (session.params.actionWhileCheckFail >= 0 && (recapOn || reflectOn)) {
            // 更新参数，使用校验失败时指定的动作次数和策略
            final int actionCount = session.params.actionWhileCheckFail;
            // These edits go to the service's parameter object rather than session.params, and
            // they disable recap and reset actionWhileCheckFail to -1 so the restarted run cannot
            // trigger this retry again.
            final ALBiometricsParams params = session.service.getParams();
            params.actionCount = actionCount;
            params.strategy = session.params.strategyWhileCheckFail;
            params.recapEnable = false;
            params.actionWhileCheckFail = -1;
            if (actionCount > 0) {
                params.stepAdjust = false;
            }
            // 使用新参数重新开始检测
            session.stateMachine.restartDetect();
            session.stateMachine.finishDetect();
            return;
        }

        // Only mode 0 treats a recap hit as fatal; in other modes, or with no hit, detection
        // continues.
        if (session.params.recapMode == 0 && recapOn) {
            session.errorReporter.onError(-10209);
        } else {
            session.stateMachine.nextPhase();
        }
    }

}
