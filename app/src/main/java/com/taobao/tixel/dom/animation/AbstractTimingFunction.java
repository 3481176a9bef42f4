/*
 * An empty base class for TimingFunction implementations that adds no members.
 */
package com.taobao.tixel.dom.animation;

public abstract class AbstractTimingFunction implements TimingFunction {
}
