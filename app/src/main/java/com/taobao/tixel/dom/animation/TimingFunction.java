package com.taobao.tixel.dom.animation;

/**
 * How an animation advances over its duration; Elements parses the names, such as "linear".
 */
public interface TimingFunction {
}
