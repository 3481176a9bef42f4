/*
 * Evaluates a template lambda each time a timer fires. The lambda gets the timer as its single
 * argument, or an empty argument list if no timer is bound. Before each call the stored context is
 * refreshed from the owning item's expression context, so the lambda sees current item state.
 * trigger returns true only when the lambda or the context is missing, which tells MistTimer to
 * clear the timer; otherwise it returns false.
 */
package com.lorrezo.android.mist.core.timer;

import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;

import me.ele.base.log.LogUtil2;

public class LambdaTimerTask implements MistTimer.TimerTask {
    
    ExpressionContext context;
    
    LambdaExpressionNode lambda;
    
    MistTimer timer;
    
    public LambdaTimerTask(ExpressionContext context, LambdaExpressionNode lambda) {
        this.context = context;
        this.lambda = lambda;
    }
    
    @Override
    public void setTimer(MistTimer timer) {
        this.timer = timer;
    }

    @Override
    public boolean trigger() {
        if (lambda != null && context != null) {
            double t = Performance.currentTime();

            ExpressionContext context = this.context;

            // 复制item表达式上下文的状态
            if (context.getDefaultTarget() instanceof ItemController) {
                // State is refreshed only when the default target is an ItemController; for any
                // other target the context is used as it is.
                context.copyState(((ItemController)this.context.getDefaultTarget()).getMistItem().getExpressionContext());
            }

            // The log tag carries the timer name, or "unknown", while the lambda runs, and it is
            // reset with init once the call returns.
            LogUtil2.setTag("Exp#TimerRunner#" + ((timer != null) ? timer.name : "unknown"));

            // The lambda's result is not needed, so it is handed straight back to Value.recycle
            // together with the context.
            Value.recycle(lambda.callAsLambda(
                    context,
                    timer != null ? Collections.<Object>singletonList(timer) : Collections.emptyList(),
                    true
            ), context);

            LogUtil2.init();

            t = Performance.timeCost(t);
            // The cost is measured on every run but logged only for debug dev templates.
            if (this.context.isDebug() && this.context.isDevTemplate()) {
                KbdLog.d("flex time >> MistTimer.run cost = " + Performance.formatCost(t));
            }
            
            return false;
        }
        
        // 任务已经无效, 关闭这个定时器即可
        return true;
    }

}
