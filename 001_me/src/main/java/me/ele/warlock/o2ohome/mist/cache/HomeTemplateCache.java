/*
 * Registers the O2OComponent add-on node with MistCore, then runs init on five preset template
 * classes so Mist rendering can resolve them.
 */
package me.ele.warlock.o2ohome.mist.cache;

import com.lorrezo.android.mist.api.MistCore;

import me.ele.warlock.o2ohome.mist.presets.KB_ELEM_BIG_BUY;
import me.ele.warlock.o2ohome.mist.presets.KB_ELEM_CATEGORY;
import me.ele.warlock.o2ohome.mist.presets.KB_ELEM_FLOW_PROMOTION;
import me.ele.warlock.o2ohome.mist.presets.KB_ELEM_PROMOTION_ENTRANCE;
import me.ele.warlock.o2ohome.mist.presets.KB_ELEM_TOP_BANNER;

public class HomeTemplateCache {

    public static void init(){
        // The implementation is named by a string, so moving or renaming O2OCompnentImpl breaks
        // this lookup without any compile error.
        MistCore.registerAddonNodeStub("O2OComponent", "me.ele.warlock.o2ohome.mist.component.O2OCompnentImpl");
        KB_ELEM_CATEGORY.init();
        KB_ELEM_BIG_BUY.init();
        KB_ELEM_PROMOTION_ENTRANCE.init();
        KB_ELEM_TOP_BANNER.init();
        KB_ELEM_FLOW_PROMOTION.init();
    }


}
