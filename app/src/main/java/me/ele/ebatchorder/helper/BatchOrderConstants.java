/*
 * Shared constants for the batch-order module: the module name used for logging, component keys
 * used as writeback targets for global, invalid-item, reload and security-validation data, a -1
 * sentinel for absent numeric values, two result texts, and a persistence key.
 */
package me.ele.ebatchorder.helper;

public class BatchOrderConstants {
    public static final String moduleName = "batchorder";

    public static final String writebackModule = "writeback";

    public static final String globalModule = "batchOrderGlobal_global";

    public static final String invalidItemsModule = "boInvalidItemsHiddenModule_boInvalidItems";

    public static final String reloadModule = "boReloadHiddenModule_reload";

    //iv相关回书字段
    public static final String securityValidationModule = "boSecurityValidationHiddenModule_securityValidation";

    public static final int noValue = -1;

    public static final String resultTextFirst = "兑换成功";
    public static final String resultTextSecond = "兑换失败";

    public static final String dinnerwarePersistKey = "HAWK_KEY_BATCHORDER_DINNERWARE_PERSISTMODE";
}
