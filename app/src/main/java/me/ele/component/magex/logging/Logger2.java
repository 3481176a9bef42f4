/*
 * Logging sink with five levels; each call takes a name and an arbitrary message object.
 */
package me.ele.component.magex.logging;

public interface Logger2 {

    void debug(String name, Object message);

    void info(String name, Object message);

    void warn(String name, Object message);

    void error(String name, Object message);

    void verbose(String name, Object message);
}
