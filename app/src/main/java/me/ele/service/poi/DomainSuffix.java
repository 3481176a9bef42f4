/*
 * Three environments, each with one replacement suffix; PRODUCTION and PPE carry the same value.
 */
package me.ele.service.poi;

public enum DomainSuffix {

    PRODUCTION(".example."), PPE(".example."), DAILY(".daily.examplenet.");

    public final String replacement;

    DomainSuffix(String replacement) {
        this.replacement = replacement;
    }


}
