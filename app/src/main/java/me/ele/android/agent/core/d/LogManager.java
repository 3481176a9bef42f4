/*
 * Keeps one process-wide Logger2 behind a lazily built singleton; getLogger hands out a logger
 * whose error and warn do nothing until setLogger supplies another.
 */
package me.ele.android.agent.core.d;

/**
 * 配置log输出
 * 默认的logger不输出任何内容
 */
public class LogManager {

    public static LogManager getInstance() {
        return Holder.instance;
    }

    /**
     * Holder defers building the singleton until getInstance first reads it.
     */
    private static class Holder {
        private static LogManager instance = new LogManager();
    }

    private Logger2 logger;

    private LogManager() {
    }

    public Logger2 getLogger() {
        if (logger == null) {
            logger = new Logger2() {
                @Override
                public void error(String moduleName, String msg, Throwable throwable) {

                }

                @Override
                public void warn(String moduleName, String msg, Throwable throwable) {

                }
            };
        }
        return logger;
    }

    /**
     * Passing null makes the next getLogger call install the do-nothing logger again.
     */
    public void setLogger(Logger2 value) {
        this.logger = value;
    }
}
