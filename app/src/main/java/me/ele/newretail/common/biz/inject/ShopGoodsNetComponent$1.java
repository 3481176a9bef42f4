package me.ele.newretail.common.biz.inject;

/* synthetic */ class ShopGoodsNetComponent$1 {
}
