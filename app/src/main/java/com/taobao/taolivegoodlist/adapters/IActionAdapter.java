package com.taobao.taolivegoodlist.adapters;

/** What the goods list asks of the room that hosts it; the host sets it on TBLiveGoodsManager. */
public interface IActionAdapter {
    void closeGoodsList();
}
