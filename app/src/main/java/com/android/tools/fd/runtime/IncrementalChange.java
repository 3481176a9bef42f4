package com.android.tools.fd.runtime;

/**
 * The patched body of a class, as the hot-fix runtime hands it out: each patched method is run by
 * its method id with its receiver and arguments.
 */
public interface IncrementalChange {

    Object _access$dispatch(int methodId, Object... args);
}
