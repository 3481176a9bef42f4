/*
 * Formats the absolute price with StringUtils2.formatPrice and prefixes a minus sign only for
 * negative values.
 */
package me.ele.booking.ui.checkout.utils;

import me.ele.base.utils.StringUtils2;

/**
 * Provide constant price styling.
 */
public class PriceFormatter {
    public static String formatSignedPrice(double price) {
        return (price < 0 ? "-" : "") + StringUtils2.formatPrice(Math.abs(price));
    }
}
