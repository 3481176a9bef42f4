/*
 * Contract for a repeating tick driver: start with a callback, then stop.
 */
package me.ele.star.common.waimaihostutils.homenavi;

/**
 * 滚动引擎支撑
 */
public interface IScrollEngine {

    void engineStart(ScrollEngineCallback callback);

    void engineStop();
}
