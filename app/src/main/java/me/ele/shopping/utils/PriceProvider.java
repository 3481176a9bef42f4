/*
 * Interface with no members, so implementing it adds no obligations.
 */
package me.ele.shopping.utils;

public interface PriceProvider {
}
