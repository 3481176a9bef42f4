package me.ele.warlock.o2okb.adapter;

/**
 * The log the home and kb modules write to (see HomeImplAdapter.createHomeLog): one call per
 * level, each with the caller's component tag.
 */
public interface ILog {

    void debug(String componentTag, String logContent);

    void info(String componentTag, String logContent);

    void verbose(String componentTag, String logContent);

    void warn(String componentTag, String logContent);

    void warn(String componentTag, Throwable throwable);

    void error(String componentTag, String logContent);

    void error(String componentTag, Throwable throwable);

    void error(String componentTag, String logContent, Throwable throwable);
}
