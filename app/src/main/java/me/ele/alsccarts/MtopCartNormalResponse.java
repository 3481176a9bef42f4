/*
 * Holds a cart MTOP response and is Serializable. Its getData override returns a
 * CartMtopDataObject.
 */
package me.ele.alsccarts;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCartNormalResponse extends BaseOutDo implements Serializable {

    private CartMtopDataObject data;

    @Override
    public CartMtopDataObject getData() {
        return this.data;
    }

    public void setData(CartMtopDataObject data) {
        this.data = data;
    }
}
