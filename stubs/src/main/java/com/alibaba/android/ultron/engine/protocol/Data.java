// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.protocol;

import java.util.Map;

/** The data part of the ultron protocol: the components by key. */
public class Data {
    public Map<String, Component> data;

    public static Data of(Map<String, Component> components) {
        Data d = new Data();
        d.data = components;
        return d;
    }
}
