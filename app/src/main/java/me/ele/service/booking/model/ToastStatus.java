/*
 * Mutable serializable holder for a status code and a click toast text; status starts at 1 until
 * setStatus changes it.
 */
package me.ele.service.booking.model;

import java.io.Serializable;

public class ToastStatus implements Serializable {
    private int status = 1;
    private String clickToast;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClickToast() {
        return clickToast;
    }

    public void setClickToast(String clickToast) {
        this.clickToast = clickToast;
    }
}
