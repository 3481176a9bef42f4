/*
 * Holds one cancel reason: the title, which toString returns, and the code that CancelOrderBiz
 * sends with the cancel request.
 */
package me.ele.orderlist.biz.cancel;

import androidx.annotation.NonNull;

public class CancelReason {
    private String title;
    private String code;

    public CancelReason(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    @NonNull
    public String toString() {
        return getTitle();
    }
}
