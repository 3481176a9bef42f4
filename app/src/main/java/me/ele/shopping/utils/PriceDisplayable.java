/*
 * Declares no members, so implementing it adds only a type.
 */
package me.ele.shopping.utils;

public interface PriceDisplayable {


}
