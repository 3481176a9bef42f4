/*
 * Stand-in for the picker's copy of the discrete scroll view library: changes an item's look by
 * its position, -1 one item to the left of the centre, 0 centred, 1 one item to the right.
 */
package com.taobao.android.pissarro.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
