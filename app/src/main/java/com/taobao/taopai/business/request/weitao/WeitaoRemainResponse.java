/*
 * Response wrapper deserialized by mtop; getData returns the WeitaoRemainModel payload.
 */
package com.taobao.taopai.business.request.weitao;

import mtopsdk.mtop.domain.BaseOutDo;

public class WeitaoRemainResponse extends BaseOutDo {

    public WeitaoRemainModel data;

    @Override
    public WeitaoRemainModel getData() {
        return data;
    }
}
