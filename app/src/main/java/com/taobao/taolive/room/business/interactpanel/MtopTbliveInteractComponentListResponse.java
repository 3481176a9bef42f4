/*
 * Wraps the component list payload; getData overrides the base accessor with the narrower
 * MtopTbliveInteractComponentListResponseData type and returns null until data is set.
 */
package com.taobao.taolive.room.business.interactpanel;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopTbliveInteractComponentListResponse extends NetBaseOutDo {
    private MtopTbliveInteractComponentListResponseData data;

    @Override
    public MtopTbliveInteractComponentListResponseData getData() {
        return data;
    }

    public void setData(MtopTbliveInteractComponentListResponseData data) {
        this.data = data;
    }

}
