// Stand-in for the log SDK's command channel (com.taobao.android.tlog.message.TLogMessage). Commands come from
// the log server, which is not here: nothing arrives.
package com.taobao.android.tlog.message;

/** Receives the log server's commands (upload now, change level). */
public class TLogMessage {
}
