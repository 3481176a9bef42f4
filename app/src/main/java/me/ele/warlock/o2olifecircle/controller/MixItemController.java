/*
 * Passes its Mist item unchanged to SingleItemController, adding no behavior beyond what that
 * class already provides.
 */
package me.ele.warlock.o2olifecircle.controller;

import com.lorrezo.android.mist.flex.MistItem;

/**
 * mix controller
 */
public class MixItemController extends SingleItemController {
    public MixItemController(MistItem mistItem) {
        super(mistItem);
    }
}
