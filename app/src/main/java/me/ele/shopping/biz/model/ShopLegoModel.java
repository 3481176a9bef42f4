/*
 * Fixes LegoBlock's type parameters to AdInfo and Void, adding no members.
 */
package me.ele.shopping.biz.model;

import me.ele.service.share2.AdInfo;
import me.ele.shopping.biz.legomodel.LegoBlock;

public class ShopLegoModel extends LegoBlock<AdInfo, Void> {
}
