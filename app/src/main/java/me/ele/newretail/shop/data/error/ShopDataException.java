/*
 * Checked exception that carries a message and, through the second constructor, the Throwable that
 * caused it.
 */
package me.ele.newretail.shop.data.error;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopDataException extends Exception {
    static {
        ReportUtil.addClassCallTime(-1217908746);
    }

    public ShopDataException(String message) {
        super(message);
    }

    public ShopDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
