// Stand-in for the model runtime's log contract (com.taobao.mrt.service.LogService).
package com.taobao.mrt.service;

/** Where runtime log lines come from, how important they are, and who receives them. */
public interface LogService {
    enum LogSource {
        JAVA,
        C,
        PYTHON
    }

    enum LogLevel {
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        CONFIG,
        MODEL
    }

    enum LogReceiver {
        None,
        Console,
        WorkStation,
        All
    }
}
