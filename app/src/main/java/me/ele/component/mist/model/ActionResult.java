package me.ele.component.mist.model;

import java.io.Serializable;

/**
 * The answer of a mist action request (such as claiming a coupon): whether it succeeded.
 */
public class ActionResult implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
