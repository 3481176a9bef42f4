/*
 * Receives a scroll percent; TopSellingLayout uses it to scale and fade a logo.
 */
package me.ele.newretail.muise.view.custom.topselling;

public interface PercentListener {

    void changePercent(double percent);
}
