/*
 * Mtop output object holding a typed data payload; execute requires a subclass as its response
 * class.
 */
package me.ele.im.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class BaseResponse<T> extends BaseOutDo {

    protected T data;

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
