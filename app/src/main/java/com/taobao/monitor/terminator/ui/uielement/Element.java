package com.taobao.monitor.terminator.ui.uielement;

/**
 * One view as a line of text: type, id, location, background and its extra.
 */
public interface Element {
    String type();

    String extend();

    String locationBackground();

    String toElementString();
}
