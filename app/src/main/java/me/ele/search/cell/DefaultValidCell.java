/*
 * A data-free validatable item whose isValid always returns true.
 */
package me.ele.search.cell;

import me.ele.search.utils.ValidatableItem;

public class DefaultValidCell implements ValidatableItem {

    @Override
    public boolean isValid() {
        return true;
    }
}
