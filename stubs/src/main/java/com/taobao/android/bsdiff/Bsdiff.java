// Stand-in for the binary-patch library (com.taobao.android.bsdiff.Bsdiff). Its native patcher is not here:
// every patch fails, so callers fall back to a full download.
package com.taobao.android.bsdiff;

/** Applies a binary diff to a file. */
public class Bsdiff {

    /** 0 when the patched file was written; any other value is a failure. */
    public static int patch(String oldPath, String patchPath, String newPath) {
        return -1;
    }
}
