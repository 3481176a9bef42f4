package me.ele.android.agent.core.d;

/** Where the agent framework reports problems; a level that an implementation skips is dropped. */
public interface Logger2 {

    default void info(String tag, String message, Throwable throwable) {
    }

    default void warn(String tag, String message, Throwable throwable) {
    }

    default void error(String tag, String message, Throwable throwable) {
    }
}
