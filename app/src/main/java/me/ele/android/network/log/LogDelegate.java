/*
 * Level-based sink to which NetworkLog forwards its info, error, debug and warn calls.
 */
package me.ele.android.network.log;

public interface LogDelegate {
    void info(String name, String msg);

    void error(String name, String msg);

    void debug(String name, String msg);

    void warn(String name, String msg);
}
