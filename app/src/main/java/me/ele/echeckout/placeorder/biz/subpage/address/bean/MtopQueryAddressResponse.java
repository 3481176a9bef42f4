/*
 * Wraps the Mtop response for the address query. getData overrides the base class so that it
 * returns the typed QueryAddressData body.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryAddressResponse extends BaseOutDo implements Serializable {


    private QueryAddressData data;

    @Override
    public QueryAddressData getData() {
        return this.data;
    }

    public void setData(final QueryAddressData data) {
        this.data = data;
    }

    public static class QueryAddressData implements Serializable, IMTOPDataObject {

    }
}
