/*
 * Unchecked exception whose message always begins with the "AltriaX dex2oat Exception:" prefix,
 * with no space inserted before the caller's text.
 */
package me.ele.altriax.launcher.dex.oat;

import androidx.annotation.Keep;

@Keep
public class DexRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private static final String RUNTIME_EXCEPTION_PREFIX = "AltriaX dex2oat Exception:";

    public DexRuntimeException(String msg) {
        super(RUNTIME_EXCEPTION_PREFIX + msg);
    }

    public DexRuntimeException(String msg, Throwable tr) {
        super(RUNTIME_EXCEPTION_PREFIX + msg, tr);
    }
}
