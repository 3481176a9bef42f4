package me.ele.shopdetailv2.menu;

import com.lorrezo.android.mist.flex.MistItem;

public interface MenuMistItemFactory {

    /**
     * 基于 MistMenuItem 创建一个 MistItem。
     *
     * @param viewType 用户定义的 viewType
     */
    MistItem createMistItem(MistMenuItem item, int viewType);
}
