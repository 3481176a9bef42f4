/*
 * Sends a favor count for a topic through the inherited startRequest, as a plain or a fandom
 * request, both under request type 1 and parsed as FavorResponse. Each call also keeps its count
 * and totalCount for the getters; totalCount is never sent.
 */
package com.taobao.taolive.sdk.business.interact.favor;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.business.interact.favor.fandom.FavorFandomRequest;

public class FavorBusiness extends BaseDetailBusiness {
    private long    mCount      = 0;
    private long    mTotalCount = 0;

    public FavorBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void addFavor(long count, long totalCount, String topic) {
    	FavorRequest request = new FavorRequest();
        // These are stored before the request starts, so the getters report the latest call, not
        // the one whose response has arrived.
        mCount = count;
        mTotalCount = totalCount;
    	request.count = count;
        request.topic = topic;
        startRequest(1, request, FavorResponse.class);
    }

    public void addFandomFavor(long count, long totalCount, String topic) {
        FavorFandomRequest request = new FavorFandomRequest();
        this.mCount = count;
        this.mTotalCount = totalCount;
        request.setCount(count);
        request.setTopic(topic);
        this.startRequest(1, request, FavorResponse.class);
    }

    public long getCount() {
        return mCount;
    }

    public long getTotalCount() {
        return mTotalCount;
    }
}
