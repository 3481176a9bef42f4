/*
 * Exposes one integer weight for ranking implementing objects; LegoBlock2 returns its sortWeight.
 */
package me.ele.shopping.biz.model;

public interface Rankable {
    int getRankingWeight();
}
