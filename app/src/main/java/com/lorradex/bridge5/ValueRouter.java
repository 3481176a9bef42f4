package com.lorradex.bridge5;

/**
 * A ranked value: its index, count, name, score and whether it is enabled.
 */
public abstract class ValueRouter {

    public abstract int getIndex();

    public abstract int getCount();

    public abstract String getName();

    public abstract double getScore();

    public abstract boolean isEnabled();
}
