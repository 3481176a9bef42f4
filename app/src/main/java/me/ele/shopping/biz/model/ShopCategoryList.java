/*
 * Lego component that adds no members, typed with BannerItem as its item type and Void as its
 * second type argument.
 */
package me.ele.shopping.biz.model;

import me.ele.shopping.biz.legomodel.LegoComponent;

public class ShopCategoryList extends LegoComponent<BannerItem, Void> {
}
