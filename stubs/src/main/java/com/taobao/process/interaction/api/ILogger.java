// Stand-in for the process-interaction SDK's logger interface: only the members that the program calls.
package com.taobao.process.interaction.api;

public interface ILogger {
    void w(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);
}
