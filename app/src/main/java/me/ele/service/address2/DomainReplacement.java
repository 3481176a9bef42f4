/*
 * Gives each of three environments one replacement string; PRODUCTION and PPE hold the same one.
 */
package me.ele.service.address2;

public enum DomainReplacement {

    PRODUCTION(".shop."),
    PPE(".shop."),
    DAILY(".daily.shopnet.");

    public final String replacement;

    DomainReplacement(String replacement) {
        this.replacement = replacement;
    }
}
