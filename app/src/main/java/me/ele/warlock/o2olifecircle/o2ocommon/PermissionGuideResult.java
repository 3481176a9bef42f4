package me.ele.warlock.o2olifecircle.o2ocommon;

/**
 * 权限引导结果类型
 */
public enum  PermissionGuideResult {
    /**
     * 不去设置
     */
    CANCEL_TO_SET,
    /**
     * 点击去设置
     */
    GO_TO_SET,
    /**
     * 发生错误
     */
    ERROR,
    /**
     * 策略不匹配
     */
    STRATEGY_MISMATCH
}
