/*
 * Debug-only logging helpers. One dumps the current thread's stack frames through KbdLog. The
 * other walks an expression context's scope chain and logs each scope name plus the pending node
 * event and its template name. Neither changes any state.
 */
package com.lorrezo.android.mist.util;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.IdentifierScope;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public final class StackTraceUtils {

    private StackTraceUtils(){

    }

    @SuppressWarnings("unused")
    public static void d(@NonNull String desc) {
        Thread t = Thread.currentThread();
        long threadID = t.getId();
        String threadName = t.getName();
        StackTraceElement[] traceElements = t.getStackTrace();
        int traceLen = traceElements.length;
        // An empty stack trace logs nothing, not even the header line.
        if (traceLen <= 0) {
            return;
        }
        // Every line carries the description, thread name and thread id, so interleaved dumps from
        // different threads can be told apart.
        KbdLog.d("===###===trc===<" + desc + ">===" + threadName + "." + threadID + "===trc===###===");
        for (StackTraceElement i : traceElements) {
            KbdLog.d("---------trc---<" + desc + ">---" + threadName + "." + threadID + "---trc---------" + i);
        }
    }

    public static void debugPrintMistStack(ExpressionContext context) {

        // context must be non-null. Nothing is built unless the context is in debug mode.
        if(!context.isDebug()){
            return ;
        }
        IdentifierScope stack = context.getStack();
        if(stack == null){
            return ;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("========= stackPrint =========>>>>>>\n");
        // A do-while loop is fine because stack was checked non-null above. It prints from the
        // innermost scope out through every parent.
        do{
            sb.append("  ").append(stack.name).append("\n");
            stack = stack.getParent();
        }while (stack != null);
        String tpl = "";
        // The event is read from the "_event_object_" variable, and the template name is filled in
        // only when the whole context, item and model chain is non-null.
        Value value = context.valueForKey("_event_object_");
        if(value != null && value.getValue() instanceof NodeEvent){
            NodeEvent nodeEvent = (NodeEvent)value.getValue();

            sb.append("  ").append("event:").append(nodeEvent.eventName).append("\n");
            if(nodeEvent.context != null && nodeEvent.context.getMistItem() != null && nodeEvent.context.getMistItem().getTemplateModel() != null){
                tpl = nodeEvent.context.getMistItem().getTemplateModel().getName();
            }
        }

        sb.append("========= stackPrint =========<<<<<<\n");
        KbdLog.d("printStack:" + tpl + "\n" + sb);
    }
}
