package com.taobao.taolive.sdk.model.message;

/**
 * The live room's shared goods message (1009): the goods being shown now, their total in the
 * room, and the index of the goods package they belong to.
 */
public class ShareGoodsListMessage {
    public ShareGoodMessage[] goodsList;
    public int totalCount;
    public int goodsIndex;
}
