package me.ele.component.magex.api.logger;

/**
 * Log sink of the magex framework: one call per level, each with a tag and the object to log.
 */
public interface ChangeListener {

    void error(String tag, Object object);

    void info(String tag, Object object);

    void warn(String tag, Object object);

    void verbose(String tag, Object object);

    void debug(String tag, Object object);
}
