package me.ele.shopping.biz.model;

import me.ele.service.share2.AdInfo;
import me.ele.shopping.biz.legomodel.LegoComponent;

/**
 * Adds no members; all behaviour comes from LegoComponent.
 */
public class BannerLegoModel extends LegoComponent<AdInfo, Void> {
}
