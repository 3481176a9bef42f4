package com.taobao.mrt.utils;

import com.taobao.mrt.service.LogService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the log lines of a realtime debugging session (the last {@value #MAX_LINES}), each marked
 * with the session's id, for the debugger to fetch.
 */
public class RealtimeDebugLogService {
    static final int MAX_LINES = 1000;

    private volatile String sessionId;
    private final LinkedList<String> lines = new LinkedList<>();

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void log(LogService.LogSource source, LogService.LogLevel level, String tag, String message,
                    Throwable throwable) {
        StringBuilder line = new StringBuilder();
        line.append('[').append(sessionId).append("][").append(source).append("][").append(level).append("][")
                .append(tag).append("] ").append(message);
        if (throwable != null) {
            line.append(' ').append(throwable);
        }
        synchronized (lines) {
            lines.add(line.toString());
            while (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    /** The session's lines so far, oldest first; they are removed. */
    public List<String> drain() {
        synchronized (lines) {
            List<String> out = new ArrayList<>(lines);
            lines.clear();
            return out;
        }
    }
}
