// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.protocol;

import java.util.List;

/** The container part of the ultron protocol. */
public class Container {
    public List<ComponentView> data;
}
