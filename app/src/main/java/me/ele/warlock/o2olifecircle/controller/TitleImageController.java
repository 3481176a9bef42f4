/*
 * Item controller for the title image template that only passes its item to O2OItemController and
 * adds no behavior.
 */
package me.ele.warlock.o2olifecircle.controller;

import com.lorrezo.android.mist.flex.MistItem;

import me.ele.warlock.o2olifecircle.o2ocommon.O2OItemController;

public class TitleImageController extends O2OItemController {
    public TitleImageController(MistItem item) {
        super(item);
    }

}
