/*
 * Response wrapper whose getData override returns the payload as a plain Object, stored through
 * setData.
 */
package me.ele.component.push.subpush.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class MCenterClearResponse extends BaseOutDo {

    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
