/*
 * Holds one process-wide static flag, false until some code sets it.
 */
package com.taobao.monitor.common;

public class ProcedureConstants {
    /**
     * Non-final, so any code may reassign it at runtime.
     */
    public static boolean needCopyParamMap = false;

    public ProcedureConstants() {
    }
}
