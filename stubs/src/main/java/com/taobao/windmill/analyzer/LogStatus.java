// Stand-in for the mini-app analyzer's log status (com.taobao.windmill.analyzer.LogStatus).
package com.taobao.windmill.analyzer;

/** Outcome a log line of the analyzer reports. */
public enum LogStatus {
    SUCCESS,
    ERROR
}
