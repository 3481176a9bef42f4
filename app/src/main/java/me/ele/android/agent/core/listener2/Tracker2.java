/*
 * Tracking sink with two calls: log takes an int code (CODE_201 to CODE_205 are defined here), a
 * message, the BaseAgent involved and a Throwable; logMetric records a named double value.
 */
package me.ele.android.agent.core.listener2;

import me.ele.android.agent.core.agent.BaseAgent;

public interface Tracker2 {
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;

    void log(int code, String message, BaseAgent agent, Throwable throwable);

    void logMetric(String name, String message, double value);
}
