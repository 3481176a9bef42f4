package me.ele;

/**
 * Hands out loggers to the Taco push SDK. Logger's methods are static, so every logger writes
 * under Logger's own tag whatever tag is asked for.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(String tag) {
        return new Logger();
    }
}
