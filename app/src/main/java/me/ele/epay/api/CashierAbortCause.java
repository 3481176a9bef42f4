/*
 * Fixed set of reasons passed to CashierCallback.onAborted when a cashier flow stops. Each
 * constant's value equals its own name and carries a short Chinese description. toString renders
 * both in the form {value: ..., description: ...}.
 */
package me.ele.epay.api;

import androidx.annotation.NonNull;

public enum CashierAbortCause {

    USER_CANCEL("USER_CANCEL", "用户取消"),

    PAY_PENDING("PAY_PENDING", "结果未知"),

    PAY_TIMEOUT("PAY_TIMEOUT", "支付超时"),

    /**
     * Has the same description as USER_CANCEL, so only the value tells the two apart.
     */
    PAY_THIRD_PARTY_USER_CANCEL("PAY_THIRD_PARTY_USER_CANCEL", "用户取消"),

    PAY_THIRD_PARTY_NOT_SUPPORTED("PAY_THIRD_PARTY_NOT_SUPPORTED", "三方不支持"),

    UNION_PAY_NOT_INSTALL("UNION_PAY_NOT_INSTALL", "unionPay app 未安装"),

    PASSWORD_PAGE_LAUNCH_FAILED("PASSWORD_PAGE_LAUNCH_FAILED", "跳转密码页面失败"),

    PASSWORD_PAGE_BACK("PASSWORD_PAGE_BACK", "密码页面返回"),

    QUERY_RESULT_FAILED("QUERY_RESULT_FAILED", "查询失败"),

    QUERY_RESULT_UNKNOWN("QUERY_RESULT_UNKNOWN", "查询未知");

    @NonNull
    public final String value;

    @NonNull
    public final String description;

    CashierAbortCause(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        return "{" + "value: " + value + ", description: " + description + "}";
    }
}
