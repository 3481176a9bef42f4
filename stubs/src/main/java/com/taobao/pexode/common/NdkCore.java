// Stand-in for the image decoder's native-library loader (com.taobao.pexode.common.NdkCore): the decoder's
// native library is not shipped here, so the load fails and the decoders use the platform's.
package com.taobao.pexode.common;

public class NdkCore {
    private static Boolean installed;

    /** Loads the decoder's native library once; whether it is there. */
    public static synchronized boolean isSoInstalled() {
        if (installed == null) {
            try {
                System.loadLibrary("pexcore");
                installed = Boolean.TRUE;
            } catch (Throwable t) {
                installed = Boolean.FALSE;
            }
        }
        return installed;
    }
}
