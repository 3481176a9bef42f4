/*
 * Hands its Mist item straight to SingleItemController and adds no actions or state of its own.
 */
package me.ele.warlock.o2olifecircle.controller;

import com.lorrezo.android.mist.flex.MistItem;

public class EleLiveController extends SingleItemController {
    public EleLiveController(MistItem mistItem) {
        super(mistItem);
    }
}
