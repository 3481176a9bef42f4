/*
 * Receives the recap check outcome and copies its code, scores, log, frame count and average push
 * time into the shared detect result. It then decides whether the run passed. A failed recap or
 * reflect check either restarts detection once with a fallback action group, or ends the run with
 * code -10209 or by stopping the service.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 回放攻击结果处理对象<br/>
 * Model类的数据赋值，以及回放攻击兜底处理逻辑
 *
 */
public class RecapResultHandler implements PushManager.RecapListener {
    private static transient IpChange $ipChange;
    /**
     * 所属的检测状态
     */
    public final ResultStage machine;

    static {
        ReportUtil.addClassCallTime(-1267719245);
        ReportUtil.addClassCallTime(1492541896);
    }

    /**
     * 构造方法<br/>
     * 赋值：所属的检测状态
     *
     * @param machine 所属的检测状态
     */
    public RecapResultHandler(ResultStage machine) {
        this.machine = machine;
    }

    /**
     * 检测结果回调<br/>
     * 判断代码「1.首先解析结果，并赋值Model」「2.判断回放攻击是否失败，失败后的处理逻辑」
     *
     * @param code 检测结果状态码
     * @param flags 回放检测得分
     * @param detail 回放检测日志
     */
    @Override
    public void onRecapResult(int code, float[] flags, String detail) {
        if (AndroidInstantRuntime.support($ipChange, "184743")) {
            $ipChange.ipc$dispatch("184743", new Object[]{this, code, flags, detail});
            return;
        }
        //1.获取结果，并赋值Model
        ABDetectContext.getInstance().getResult().setRecapResult(code);
        ABDetectContext.getInstance().getResult().setRecapScore(flags);
        ABDetectContext.getInstance().getResult().setRecapLog(detail);
        //算法推帧次数
        ABDetectContext.getInstance().getResult().setRecapFrames(PushManager.getInstance().getFrameCount());
        // The guard skips the division when no frame was pushed, so no average is stored in that
        // case. For example, a total of 300 over 4 frames stores 75.
        if (PushManager.getInstance().getFrameCount() > 0) {
            //平均时长
            ABDetectContext.getInstance().getResult().setRecapAvgTime((int)(PushManager.getInstance().getTotalTime() / PushManager.getInstance().getFrameCount()));
        }

        //2.判断回放攻击是否失败，失败后的处理逻辑
        //如果开启了回放攻击校验，结果不合法，说明没成功
        boolean failRecap = machine.params.recapEnable
            && machine.params.recapThreshold > 0
            && flags != null
            && flags.length > 0
            && flags[0] > machine.params.recapThreshold;
        //如果开启了反光校验，结果不合法，说明没成功
        boolean failReflect = machine.params.reflectEnable
            && ABDetectContext.getInstance().getResult().getReflectResult() != 0
            && ABDetectContext.getInstance().getResult().getReflectAdjustCode() <= 0;

        //回放攻击或者反光攻击，任意一个没成功
        boolean success = !failRecap && !failReflect;
        // Recap fails only when it is enabled with a positive threshold and the first score
        // exceeds it, e.g. threshold 0.8 and flags[0] 0.9. Reflect fails only when its result is
        // nonzero and no adjust code above 0 was set. Either failure, with actionWhileCheckFail at
        // 0 or more, starts the fallback run.
        if (!success && machine.params.actionWhileCheckFail >= 0) {
            //回放攻击兜底开关让重试
            //配置兜底检测组
            int actionCount = machine.params.actionWhileCheckFail;
            // Rewrites the service's params before the strategy is rebuilt. Recap is switched off
            // and actionWhileCheckFail is set to -1, so a later result checked against these
            // params fails the >= 0 test and cannot start the fallback again.
            ALBiometricsParams params = machine.service.getParams();
            params.actionCount = actionCount;
            params.strategy = machine.params.strategyWhileCheckFail;
            params.recapEnable = false;
            params.actionWhileCheckFail = -1;
            // stepAdjust is cleared only when at least one fallback action is requested. With 0
            // actions it keeps its current value.
            if (actionCount > 0) {
                params.stepAdjust = false;
            }
            //新兜底检测组配置策略对象
            machine.host.buildActionStrategy();
            machine.host.startDetection();
            return;
        }
        // Without the fallback, only a recap failure in recapMode 0 ends with -10209. A
        // reflect-only failure, a recap failure in any other mode, or a success all stop the
        // service.
        boolean isRecapFail = machine.params.recapMode == 0 && failRecap;
        if (isRecapFail) {
            //回放攻击失败，状态码设置为回放攻击的
            machine.resultHolder.dispatchCode(-10209);
        } else {
            machine.host.stopService();
        }
    }
}
