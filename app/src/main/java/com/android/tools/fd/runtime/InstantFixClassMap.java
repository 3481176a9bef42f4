package com.android.tools.fd.runtime;

/**
 * Where a method asks the hot-fix runtime for its patched body. The program installs no patch, so
 * there is no patched body for any class and every method runs its own code.
 */
public class InstantFixClassMap {

    public static IncrementalChange get(int classId, int methodId) {
        return null;
    }
}
