/*
 * Shared constants for batch ordering: the log module name, exchange success and failure messages,
 * component keys for the global, reload, invalid-items and security-validation modules, a
 * persistence key, an invalid-index marker and the writeback key.
 */
package me.ele.ebatchorder.common;

public class BatchOrderConstants {
    public static final String LOG_MODULE = "batchorder";

    public static final String MESSAGE_SUCCESS = "兑换成功";

    public static final String MESSAGE_FAILURE = "兑换失败";

    public static final String GLOBAL_MODULE = "batchOrderGlobal_global";

    public static final String DINNERWARE_PERSIST_KEY = "HAWK_KEY_BATCHORDER_DINNERWARE_PERSISTMODE";

    public static final int INVALID_INDEX = -1;

    public static final String INVALID_ITEMS_MODULE = "boInvalidItemsHiddenModule_boInvalidItems";

    public static final String RELOAD_MODULE = "boReloadHiddenModule_reload";

    public static final String SECURITY_VALIDATION_MODULE = "boSecurityValidationHiddenModule_securityValidation";

    public static final String WRITEBACK_KEY = "writeback";
}
