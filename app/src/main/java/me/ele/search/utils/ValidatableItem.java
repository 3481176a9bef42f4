/*
 * Adds an isValid check on top of Validatable.
 */
package me.ele.search.utils;

public interface ValidatableItem extends Validatable {
    boolean isValid();
}
