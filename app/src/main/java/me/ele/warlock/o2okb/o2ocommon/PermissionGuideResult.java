/*
 * Possible outcomes of a permission guide, passed in arrays to PermissionGuideCallback.
 */
package me.ele.warlock.o2okb.o2ocommon;

public enum PermissionGuideResult {

    /**
     * 用户点击了X，未拉起系统设置
     */
    CANCEL_TO_SET,

    /**
     * 成功跳转到系统设置页
     */
    GO_TO_SET,

    /**
     * 在拉起系统设置页的过程中发生了异常
     */
    ERROR,

    /**
     * 由于弹窗策略原因，引导弹窗没有弹出
     */
    STRATEGY_MISMATCH
}
