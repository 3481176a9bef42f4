/*
 * Declares the contract for tracking one invocation: subclasses record a function's start and end
 * by name, the end optionally carrying success, a throwable and an argument map, and commit it
 * with a status and optional message. Error pairs an error code with a message, and its platform
 * code defaults to zero. Three setters toggle compositor and face collection and debug statistics.
 */
package com.taobao.taopai.tracking;

import java.util.Map;

/**
 * 一次调用过程的任务
 */
public abstract class TixelMission {

    static public class Error {
        public int errorCode;
        public String errorMsg;
        public int platformErrorCode = 0;

        public Error(int code, String msg) {
            this.errorCode = code;
            this.errorMsg = msg;
        }
    }

    public abstract void functionStart(String functionName);

    public abstract void functionEnd(String functionName);

    public abstract void functionEnd(String functionName, boolean success, Throwable throwable);

    public abstract void functionEnd(String functionName, boolean success, Throwable throwable, Map<String, Object> args);

    public abstract void functionEnd(String functionName, Map<String, Object> args);

    public abstract void commit(String status);

    public abstract void commit(String status, String msg);

    public abstract void setNeedCompositorCollector(boolean needCallback);

    public abstract void setNeedFaceCollector(boolean needCallback);

    public abstract void setDebugStatistics(boolean isNeed);
}
