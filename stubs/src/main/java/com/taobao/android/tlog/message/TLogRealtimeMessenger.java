// Stand-in for the log SDK's real-time sender (com.taobao.android.tlog.message.TLogRealtimeMessenger). The log
// server is not here: nothing is sent.
package com.taobao.android.tlog.message;

/** Sends log lines to the server as they are written. */
public class TLogRealtimeMessenger {
}
