/*
 * A package-private callback that receives a SpeedStrategyManager.SpeedResult when a strategy's
 * load finishes.
 */
package me.ele.shopping.loader.internal;

interface StrategyCallback {

    /**
     * 加载完成回调
     */
    void onResult(SpeedStrategyManager.SpeedResult result);

}
