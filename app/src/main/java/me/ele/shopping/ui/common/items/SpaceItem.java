/*
 * Value carrying a height for a spacer row; isValid always returns true.
 */
package me.ele.shopping.ui.common.items;

import me.ele.shopping.utils.Validatable;

public class SpaceItem implements Validatable {

    private int height;

    public SpaceItem(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
