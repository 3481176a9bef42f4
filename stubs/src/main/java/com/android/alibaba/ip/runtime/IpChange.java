/*
 * Stand-in for the hot-patch runtime's IpChange: the dispatch target that a patch installs into a
 * class's $ipChange field. No patch is ever installed here, so the field stays null.
 */
package com.android.alibaba.ip.runtime;

public interface IpChange {

    /** Runs the patched body of the method that {@code id} names, with its receiver and arguments. */
    Object ipc$dispatch(String id, Object... args);
}
