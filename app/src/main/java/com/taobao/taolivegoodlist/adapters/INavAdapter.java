package com.taobao.taolivegoodlist.adapters;

/** How the goods list opens pages; the host sets it on TBLiveGoodsManager. */
public interface INavAdapter {
}
