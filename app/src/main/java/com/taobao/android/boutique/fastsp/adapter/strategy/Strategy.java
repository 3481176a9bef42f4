package com.taobao.android.boutique.fastsp.adapter.strategy;

/**
 * Supplies the default value used by a strategy
 *
 */
public interface Strategy {
    /**
     * Fixed per implementation: GrayScaleExperimentStrategy gives true, ReleaseStrategy gives
     * false.
     */
    boolean defaultValue();
}
