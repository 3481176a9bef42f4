package com.alibaba.motu.crashreporter2;

/** Builds the line that the looper printer reports: the looper's text with the time it took. */
public class MessageMaker {

    /** The looper's line followed by its wall-clock and thread CPU time, in milliseconds. */
    public String createMessage(String message, long wallTime, long cpuTime) {
        return message + " wall:" + wallTime + "ms cpu:" + cpuTime + "ms";
    }
}
