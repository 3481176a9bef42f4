/*
 * Turns a node action callback into a timer task. Each firing builds a new event from the original
 * source event, copies the item's current expression state into it, and passes it to the callback
 * with the owning timer as the parameter. trigger always returns false, so an interval timer keeps
 * repeating until it is cleared elsewhere.
 */
package com.lorrezo.android.mist.core.timer;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class ActionTimerTask implements MistTimer.TimerTask {
    
    NodeEvent source;
    
    NodeActionCallback action;
    
    ExpressionContext context;

    MistTimer timer;
    
    public ActionTimerTask(NodeEvent source, NodeActionCallback action) {
        this.source = source;
        this.action = action;
        // The snapshot is taken once, when the task is built, so later changes to the source
        // event's context are not reflected here.
        this.context = source.expressionContext.snapshot();
    }
    
    @Override
    public void setTimer(MistTimer timer) {
        this.timer = timer;
    }

    @Override
    public boolean trigger() {
        // 每次触发都创建一个新的event
        NodeEvent event = NodeEvent.builder(source.context).create(timer.name + "_interval_trigger", source);
        
        // 复制item表达式上下文的状态
        event.expressionContext.copyState(source.context.getMistItem().getExpressionContext());
        
        return invokeAction(event, action, timer);
    }
    
    private boolean invokeAction(NodeEvent event, NodeActionCallback action, Object param) {
        action.success(event, param);
        
        // Returning false never asks for the timer to be cleared; a one-shot timer is still
        // cleared by MistTimer because it is not an interval.
        return false;
    }
}
