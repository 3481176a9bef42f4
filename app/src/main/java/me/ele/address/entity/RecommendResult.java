package me.ele.address.entity;

import java.io.Serializable;

/**
 * Recommended pois and contacts from mtop.alsc.address.queryRecommendPoiAndContact; no caller reads its fields yet.
 */
public class RecommendResult implements Serializable {
}
