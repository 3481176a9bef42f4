package com.lorradex.ofo;

import java.util.function.Function;

/**
 * A named channel with its tag, labels, parent and callback. RemoteChannel carries it across a Function.
 */
public interface Channel {
    String getTag();

    String getLabel();

    String getName();

    String getSummary();

    Function getParent();

    String getTitle();

    Function getCallback();

    void setName(String name);

    void setCallback(Function callback);
}
