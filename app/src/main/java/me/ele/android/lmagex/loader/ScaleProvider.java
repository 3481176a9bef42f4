/*
 * Service module supplying two float factors: a scale and a density.
 */
package me.ele.android.lmagex.loader;

/**
 * 缩放提供者接口
 */
public interface ScaleProvider extends ServiceModule {

    float getScale();

    float getDensity();
}
