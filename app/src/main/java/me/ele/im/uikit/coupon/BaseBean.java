/*
 * Generic response wrapper pairing a result code and message with a payload of type T.
 */
package me.ele.im.uikit.coupon;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 返回包装基类
 *
 */

public class BaseBean<T> {

    public int ret;
    public String msg;
    public T data;

    static {
        ReportUtil.addClassCallTime(1387362426);
    }

}
