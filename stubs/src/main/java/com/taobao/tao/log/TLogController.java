/*
 * Stand-in for the device log SDK's TLogController: the overall level and each module's own level
 * that TLog consults before it prints a line.
 */
package com.taobao.tao.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TLogController {

    private static final TLogController INSTANCE = new TLogController();

    private final Map<String, LogLevel> moduleLevels = new ConcurrentHashMap<>();
    private volatile LogLevel level = LogLevel.V;

    public static TLogController getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(LogLevel level) {
        if (level != null) {
            this.level = level;
        }
    }

    public LogLevel getLogLevel() {
        return level;
    }

    /** Lets the module's lines through from {@code level} up, whatever the overall level. */
    public void addModuleFilter(String module, LogLevel level) {
        if (module != null && level != null) {
            moduleLevels.put(module, level);
        }
    }

    public void removeModuleFilter(String module) {
        if (module != null) {
            moduleLevels.remove(module);
        }
    }

    public boolean isLoggable(LogLevel lineLevel, String module) {
        LogLevel min = module == null ? null : moduleLevels.get(module);
        if (min == null) {
            min = level;
        }
        return lineLevel.ordinal() >= min.ordinal();
    }
}
