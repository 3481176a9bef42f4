package com.taobao.avplayer.playercontrol.goodslist;

/**
 * Told when an item of the goods list is opened or put in the cart, and when the list needs its
 * next page.
 */
public interface IDWItemClickCallBack {

    void openDetail(String url, String id, boolean favorite);

    void addCart(String itemId, boolean favorite);

    void loadMore();
}
