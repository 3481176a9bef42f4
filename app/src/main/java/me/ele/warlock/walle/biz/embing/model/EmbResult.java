/*
 * Holds a success flag, false until set, and an optional payload of type T, together serializable
 * as one object.
 */
package me.ele.warlock.walle.biz.embing.model;

import java.io.Serializable;

public class EmbResult<T> implements Serializable {
    private boolean success = false;
    private T data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(T data) {
        this.data = data;
    }


    public T getData() {
        return data;
    }


}
