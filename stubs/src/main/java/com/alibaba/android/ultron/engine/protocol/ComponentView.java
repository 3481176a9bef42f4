// Stand-in for the Ultron template engine SDK: only the members that the program calls.
package com.alibaba.android.ultron.engine.protocol;

/** A container view entry of the ultron protocol. */
public class ComponentView {
}
