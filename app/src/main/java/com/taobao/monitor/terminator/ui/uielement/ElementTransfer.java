package com.taobao.monitor.terminator.ui.uielement;

/**
 * Describes a view as an element.
 */
public interface ElementTransfer<V, E extends Element> {
    E ui2Description(V view);
}
