/*
 * The contract for a loading strategy: a flag saying whether it is enabled, a prepare step that
 * takes a source string, and a load that takes a StrategyCallback.
 */
package me.ele.shopping.loader.internal;

public interface Strategy {

    boolean isEnabled();

    void prepare(String source);

    void load(StrategyCallback callback);
}
