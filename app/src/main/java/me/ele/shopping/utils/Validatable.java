/*
 * A price-displayable type that can also report whether it is valid.
 */
package me.ele.shopping.utils;

public interface Validatable extends PriceDisplayable {

    boolean isValid();
}
