// Stand-in for the mini-program container's bridge API: the outcome that a bridge call reports to the page.
package com.taobao.windmill.module.base;

public enum Status {
    SUCCESS,
    ERROR,
    EXCEPTION,
    NO_PERMISSION,
    PARAM_ERR,
    USER_CANCELED
}
