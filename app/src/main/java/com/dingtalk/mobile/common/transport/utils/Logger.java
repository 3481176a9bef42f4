package com.dingtalk.mobile.common.transport.utils;

/** Where the host takes the SDK's info and error lines, set through LogCatUtil.setLogger. */
public interface Logger {
    void log(String module, String tag, String message);
}
