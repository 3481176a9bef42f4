package com.taobao.analysis.v3;

/**
 * An ability span whose ability is a network request.
 */
public interface FalcoNetworkAbilitySpan extends FalcoAbilitySpan {
}
