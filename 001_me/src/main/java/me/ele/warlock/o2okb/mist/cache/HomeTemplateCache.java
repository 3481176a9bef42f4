/*
 * Registers the addon node stub for "O2OComponent" with the Mist core and runs the init of five
 * preset templates; BlockCache.initPreByteTemplate calls it at most once.
 */
package me.ele.warlock.o2okb.mist.cache;

import com.lorrezo.android.mist.api.MistCore;

import me.ele.warlock.o2okb.mist.presets.KB_ELEM_BIG_BUY;
import me.ele.warlock.o2okb.mist.presets.KB_ELEM_CATEGORY;
import me.ele.warlock.o2okb.mist.presets.KB_ELEM_FLOW_PROMOTION;
import me.ele.warlock.o2okb.mist.presets.KB_ELEM_PROMOTION_ENTRANCE;
import me.ele.warlock.o2okb.mist.presets.KB_ELEM_TOP_BANNER;

public class HomeTemplateCache {
    public static void init() {
        MistCore.registerAddonNodeStub("O2OComponent", "me.ele.warlock.o2okb.mist.component.O2OCompnentImpl");
        KB_ELEM_CATEGORY.init();
        KB_ELEM_BIG_BUY.init();
        KB_ELEM_PROMOTION_ENTRANCE.init();
        KB_ELEM_TOP_BANNER.init();
        KB_ELEM_FLOW_PROMOTION.init();
    }
}
