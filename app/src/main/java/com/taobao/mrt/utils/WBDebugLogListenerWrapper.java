/*
 * Adapts a WBDebugLogListener to the DebugLogListener interface, passing along only the level
 * name, the simplified source and the message. The tag and throwable are dropped, and a null
 * wrapped listener makes every log call do nothing.
 */
package com.taobao.mrt.utils;

import com.taobao.mrt.service.LogService;

public class WBDebugLogListenerWrapper implements DebugLogListener {
    private final WBDebugLogListener mListener;

    public WBDebugLogListenerWrapper(WBDebugLogListener listener){
        this.mListener = listener;
    }

    public WBDebugLogListener get(){
        return this.mListener;
    }

    @Override
    public void onDidReceivedLog(LogService.LogSource source, LogService.LogLevel level, String tag, String message, Throwable throwable) {
        if(this.mListener != null) {
            this.mListener.onDidReceivedLog(level.name, source.simple(), message);
        }
    }
}
