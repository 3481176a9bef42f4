/*
 * Switches for the dev environment and for FPS, ANR and slow-method tracing.
 */
package me.ele.performance.listener;

public interface IDefaultConfig {

    boolean isDevEnv();

    boolean isFPSEnable();

    boolean isAnrTraceEnable();

    boolean isEvilMethodTraceEnable();
}
