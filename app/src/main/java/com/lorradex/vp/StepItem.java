package com.lorradex.vp;

/**
 * One step of a container: name, link, text, type and extra. Subclasses supply the values.
 */
public abstract class StepItem {
    public abstract String getName();

    public abstract String getUrl();

    public abstract String getText();

    public abstract int getType();

    public abstract String getExtra();
}
