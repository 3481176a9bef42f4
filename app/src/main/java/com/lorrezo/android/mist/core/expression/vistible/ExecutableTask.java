/*
 * Runs a lambda on a shared background thread, keeps its result, and then passes that result to a
 * second lambda on the UI thread. executeAsync wraps the lambda in a WorkingTask and posts it to
 * the background handler. When it finishes, the task calls complete() on this object. thenUI
 * registers the UI lambda. Because thenUI and complete are both synchronized, whichever runs
 * second is the one that calls executeUITask. Expression code reaches this object only through the
 * shared executor, which recognises only the thenUI method.
 */
package com.lorrezo.android.mist.core.expression.vistible;

import android.os.Handler;
import android.os.HandlerThread;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;

import java.util.Collections;
import java.util.List;

/**
 * ExecutableTask enables the asynchronous execution of user's code
 *
 */
public class ExecutableTask implements ExpressionVisitible {

    /**
     * One stateless executor is shared by every task, since it receives the task as the invoke
     * target.
     */
    private static final FunctionExecutor VISITOR = new ExecutableTaskFunctionExecutor();

    @Override
    public FunctionExecutor getVisitor() {
        return VISITOR;
    }

    public static class WorkingTask implements Runnable {
        /**
         * The thread is started once, in the static initializer, and serves all tasks; its Looper
         * runs posted tasks one at a time in the order they were posted.
         */
        final static HandlerThread thread = new HandlerThread("mist_async_work");
        final static Handler handler;
        static {
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        final ExecutableTask resultHandle;
        final ExpressionContext context;
        LambdaExpressionNode lambdaExpressionNode;

        WorkingTask(ExpressionContext context , LambdaExpressionNode lambdaExpressionNode , ExecutableTask resultHandle) {
            this.context = context;
            this.lambdaExpressionNode = lambdaExpressionNode;
            this.resultHandle = resultHandle;
        }

        @Override
        public void run() {
            // A null lambda still leads to complete with Value.NULL, so a registered UI lambda
            // still runs.
            Value resultValue = Value.NULL;
            if(lambdaExpressionNode != null) {
                // The background lambda is called with no arguments.
                resultValue = lambdaExpressionNode.callAsLambda(context, Collections.emptyList());
            }
            // invoke the complete method after execution completed
            resultHandle.complete(context, resultValue);
        }

        public void execute() {
            handler.post(this);
        }
    }
    /**
     * execute user's code asynchronously
     * @param context
     * @param lambdaExpressionNode
     */
    public void executeAsync(ExpressionContext context , LambdaExpressionNode lambdaExpressionNode) {
       // Each call posts a separate WorkingTask, and each one ends by calling complete on this
       // same object.
       new WorkingTask(context ,lambdaExpressionNode, this ).execute();
    }

    /**
     * Holds at most one pending UI lambda; a second thenUI before completion replaces the first.
     */
    private LambdaExpressionNode uiTask;

    private boolean complete = false;

    private Value result;

    /**
     * Execute the UI operation
     * @param context
     * @param lambdaExpressionNode
     */
    void executeUITask(final ExpressionContext context , final LambdaExpressionNode lambdaExpressionNode, final Value result) {
        // post UI operatoin to the UI Thread
        ((ItemController) context.getDefaultTarget()).getMistItem().getMistContext();
        // The lambda receives exactly one argument: the unwrapped result, or null when result is
        // null.
        MistContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Object> args = Collections.singletonList(result != null ? result.getValue() : null);
                lambdaExpressionNode.callAsLambda(context, args);
            }
        });
    }

    /**
     * Set the operation executed in UI thread
     * @param context
     * @param lambdaExpressionNode
     */
    public synchronized void thenUI(ExpressionContext context , LambdaExpressionNode lambdaExpressionNode) {
        // The check and the store happen under the same lock as complete(), so a UI lambda
        // registered during the background run is not missed.
        if(complete) {
            // if the operation is completed, the UI operation will be executed immediately
            executeUITask(context, lambdaExpressionNode, result);
        } else {
            // if not, the UI operation will be executed when the operation is completed
            this.uiTask = lambdaExpressionNode;
        }
    }

    /**
     * Complete the operation and execute the ui operation if any
     * @param context
     * @param result
     */
    synchronized void complete(ExpressionContext context , Value result){
        // The result is stored before the flag is set, so any later thenUI that sees complete also
        // sees this result.
        this.result = result;
        this.complete = true;
        if(uiTask != null) {
            // The pending lambda runs with the context given to executeAsync, not the one given to
            // thenUI.
            executeUITask(context, uiTask, result);
        }
    }

    public static class ExecutableTaskFunctionExecutor extends FunctionExecutor {

        private ExecutableTaskFunctionExecutor() {
        }

        @Override
        public Value invoke(ExpressionContext context , Object target, String name, boolean invokeField, ExpressionListNode invokeParameters, boolean callable) {
             ExecutableTask task = (ExecutableTask)target;
             // Any field read yields NULL; any method other than a well-formed thenUI yields VOID
             // with no effect.
             if(invokeField) {
                 return Value.NULL;
             }else if("thenUI".equals(name) && invokeParameters != null && invokeParameters.getExpressionList() != null
                     && invokeParameters.getExpressionList().size() > 0) {
                 ExpressionNode lambdaExpression = invokeParameters.getExpressionList().get(0);
                 // Only the first argument is used, and only when the node itself is a lambda; it
                 // is not evaluated first, so any other expression registers nothing.
                 if(lambdaExpression instanceof LambdaExpressionNode) {
                     task.thenUI(context , (LambdaExpressionNode) lambdaExpression);
                 }
             }
             return Value.VOID;
        }
    }
}
