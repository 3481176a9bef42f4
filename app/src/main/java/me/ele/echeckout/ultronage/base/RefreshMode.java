/*
 * Lists the refresh choices: refresh only, full request then refresh, or nothing.
 */
package me.ele.echeckout.ultronage.base;

public enum RefreshMode {
    /**
     * 刷新
     */
    REFRESH,

    /**
     * 全量请求
     */
    REQUEST_AND_REFRESH,

    DO_NOTHING
}
