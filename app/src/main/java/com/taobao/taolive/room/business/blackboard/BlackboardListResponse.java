/*
 * Carries the parsed blackboard payload as the network output object; getData returns whatever
 * setData stored, and null before any call.
 */
package com.taobao.taolive.room.business.blackboard;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class BlackboardListResponse extends NetBaseOutDo {
    private BlackboardListResponseData data;

    @Override
    public BlackboardListResponseData getData() {
        return data;
    }

    public void setData(BlackboardListResponseData data) {
        this.data = data;
    }
}
