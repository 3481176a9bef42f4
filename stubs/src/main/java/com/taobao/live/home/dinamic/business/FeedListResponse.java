/*
 * Stand-in for the maker's live home SDK's FeedListResponse: a response whose data is one page of a
 * feed list. Only the members that the program uses.
 */
package com.taobao.live.home.dinamic.business;

import com.taobao.live.home.dinamic.model.FeedListData;

import mtopsdk.mtop.domain.BaseOutDo;

public class FeedListResponse extends BaseOutDo {
    private FeedListData data;

    @Override
    public FeedListData getData() {
        return data;
    }

    public void setData(FeedListData data) {
        this.data = data;
    }
}
