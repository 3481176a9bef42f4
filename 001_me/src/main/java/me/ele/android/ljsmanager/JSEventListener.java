/*
 * Relays engine callbacks for one LjsContext to the monitor held by LJSManager, passing the
 * wrapped LjsContext instead of the raw JSContext. After each report, the event goes to the Events
 * base class, and its return value goes back to the engine.
 */
package me.ele.android.ljsmanager;

import com.alibaba.jsi.standard.Events;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSException;

/**
 * Forwards engine events for one LjsContext to the monitor, then to the default handling.
 */
public class JSEventListener extends Events {

    /**
     * Set once in the constructor, so every monitor report from this listener names the same
     * context.
     */
    private final LjsContext ljsContext;

    public JSEventListener(LjsContext ljsContext) {
        this.ljsContext = ljsContext;
    }

    @Override
    public void onReload(JSContext ctxw) {
        // Base handling runs before the monitor is told, which is the reverse of the order used on
        // the exception path.
        super.onReload(ctxw);
        LJSManager.getMonitor().onContextReload(ljsContext);
    }

    @Override
    public boolean onUncaughtJSException(JSContext ctxw, JSException exception, int flag) {
        // The monitor sees every uncaught exception, whatever its flag, before any base handling.
        LJSManager.getMonitor().onUncaughtException(ljsContext, exception);
        // kRaiseFromExecuteJS / kRaiseFromFunctionCall
        switch (flag) {
            case 1:
            case 2:
                return super.onUncaughtJSException(ctxw, exception, flag);
        }
        // For flags other than 1 and 2, the exception details are read only if an exception exists
        // and the context is not disposed.
        if (exception != null && !ctxw.isDisposed()) {
            exception.getMessage(ctxw);
            exception.getStack(ctxw);
            exception.getName(ctxw);
            raiseTypeName(flag);
        }
        return super.onUncaughtJSException(ctxw, exception, flag);
    }

    @Override
    public boolean onJSSupportException(JSContext ctxw, Throwable exception) {
        return super.onJSSupportException(ctxw, exception);
    }


    /**
     * Maps flags 1 to 12 to their constant names; any other value gives an empty string.
     */
    private String raiseTypeName(int flag) {
        String typeName = "";
        switch (flag) {
            case 1:
                typeName = "kRaiseFromExecuteJS";
                break;
            case 2:
                typeName = "kRaiseFromFunctionCall";
                break;
            case 3:
                typeName = "kRaiseFromNewInstance";
                break;
            case 4:
                typeName = "kRaiseFromJSTimer";
                break;
            case 5:
                typeName = "kRaiseFromJSPromise";
                break;
            case 6:
                typeName = "kRaiseFromJSObjectGet";
                break;
            case 7:
                typeName = "kRaiseFromJSObjectSet";
                break;
            case 8:
                typeName = "kRaiseFromWasmModuleMake";
                break;
            case 9:
                typeName = "kRaiseFromWasmFunctionCall";
                break;
            case 10:
                typeName = "kRaiseFromWasmInstanceMake";
                break;
            case 11:
                typeName = "kRaiseFromOtherApiCall";
                break;
            case 12:
                typeName = "kRaiseFromJSIInternal";
                break;
        }
        return typeName;
    }
}
