package com.lorradex.ipc;

/**
 * A level, a timeout and a name that NumericProxy carries across a Function.
 */
public interface MediaInfo {
    int getTimeout();

    void setTimeout(int timeout);

    String getName();

    int getLevel();

    void setLevel(int level);

    void setName(String name);
}
