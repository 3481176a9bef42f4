/*
 * Supplies a default value of true for the gray scale experiment strategy.
 */
package com.taobao.android.boutique.fastsp.adapter.strategy;

/**
 * Gray scale experiment
 *
 */
public class GrayScaleExperimentStrategy implements Strategy {
    @Override
    public boolean defaultValue() {
        return true;
    }
}
