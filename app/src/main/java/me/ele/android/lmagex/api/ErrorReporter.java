/*
 * Declares a component hook that reports a page's failure reason.
 */
package me.ele.android.lmagex.api;

import me.ele.android.lmagex.PageContext2;

/**
 * 错误上报接口
 */
public interface ErrorReporter extends Component2 {
    void report(PageContext2 pageContext, String reason);
}
