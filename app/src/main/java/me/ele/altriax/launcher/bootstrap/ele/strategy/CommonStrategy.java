package me.ele.altriax.launcher.bootstrap.ele.strategy;

/** The listeners every launch strategy registers for the first activity creation. */
public class CommonStrategy extends DelegateStrategy {
}
