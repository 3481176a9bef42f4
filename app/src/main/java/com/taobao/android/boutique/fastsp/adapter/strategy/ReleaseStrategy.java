package com.taobao.android.boutique.fastsp.adapter.strategy;

/**
 * Strategy used in release environment
 *
 */
public class ReleaseStrategy implements Strategy {
    /**
     * Release builds default to false, the opposite of GrayScaleExperimentStrategy.
     */
    @Override
    public boolean defaultValue() {
        return false;
    }
}
