package me.ele.newretail.common.biz.inject;

/* synthetic */ class PizzaKingNetComponent$1 {
}
