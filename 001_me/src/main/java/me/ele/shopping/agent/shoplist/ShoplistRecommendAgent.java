/*
 * Recommendation agent whose section runs with full mode turned off.
 */
package me.ele.shopping.agent.shoplist;

public class ShoplistRecommendAgent extends RecommendAgent {

    @Override
    public boolean isFullMode() {
        return false;
    }
}
