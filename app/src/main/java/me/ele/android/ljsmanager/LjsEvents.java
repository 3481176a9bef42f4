/*
 * Listens to engine events for one LjsContext. Reloads and uncaught JS exceptions are reported to
 * the LJSManager logger first, then passed to the base Events handling. The listener is attached
 * when LjsContext creates its engine context.
 */
package me.ele.android.ljsmanager;

import com.alibaba.jsi.standard.Events;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSException;

public class LjsEvents extends Events {
    /**
     * The wrapper passed to the logger. It is not the engine-level JSContext that the callbacks
     * receive.
     */
    private final LjsContext ljsContext;

    public LjsEvents(LjsContext ljsContext) {
        this.ljsContext = ljsContext;
    }

    @Override
    public void onReload(JSContext context) {
        super.onReload(context);
        LJSManager.getLogger().onReload(this.ljsContext);
    }

    @Override
    public boolean onUncaughtJSException(JSContext jsContext, JSException exception, int kRaiseFromReason) {
        LJSManager.getLogger().onJSException(this.ljsContext, exception);
        // Codes 1 and 2 are the ones raiseReasonName maps to kRaiseFromExecuteJS and
        // kRaiseFromFunctionCall.
        if (kRaiseFromReason != 1 && kRaiseFromReason != 2) {
            if (exception != null && !jsContext.isDisposed()) {
                exception.getMessage(jsContext);
                exception.getStack(jsContext);
                exception.getName(jsContext);
                this.raiseReasonName(kRaiseFromReason);
            }

            return super.onUncaughtJSException(jsContext, exception, kRaiseFromReason);
        } else {
            return super.onUncaughtJSException(jsContext, exception, kRaiseFromReason);
        }
    }

    @Override
    public boolean onJSSupportException(JSContext jsContext, Throwable throwable) {
        return super.onJSSupportException(jsContext, throwable);
    }
    
    /**
     * Maps reason codes 1 through 12 to names, for example 4 to "kRaiseFromJSTimer". Any other
     * code, including 0 or a negative number, gives an empty string.
     */
    private String raiseReasonName(int kRaiseFromReason) {
        String name;
        switch (kRaiseFromReason) {
            case 1:
                name = "kRaiseFromExecuteJS";
                break;
            case 2:
                name = "kRaiseFromFunctionCall";
                break;
            case 3:
                name = "kRaiseFromNewInstance";
                break;
            case 4:
                name = "kRaiseFromJSTimer";
                break;
            case 5:
                name = "kRaiseFromJSPromise";
                break;
            case 6:
                name = "kRaiseFromJSObjectGet";
                break;
            case 7:
                name = "kRaiseFromJSObjectSet";
                break;
            case 8:
                name = "kRaiseFromWasmModuleMake";
                break;
            case 9:
                name = "kRaiseFromWasmFunctionCall";
                break;
            case 10:
                name = "kRaiseFromWasmInstanceMake";
                break;
            case 11:
                name = "kRaiseFromOtherApiCall";
                break;
            case 12:
                name = "kRaiseFromJSIInternal";
                break;
            default:
                name = "";
        }

        return name;
    }
}
