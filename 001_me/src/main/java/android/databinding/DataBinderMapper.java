/*
 * Maps layout resource ids and view tag strings to Android data binding objects for a fixed set of
 * layouts. getLayoutId turns a tag string into a layout id, and getDataBinder turns that id plus
 * an inflated view into the matching binding by calling its static bind method.
 * convertBrIdToString goes the other way for variable ids, looking names up in a fixed array held
 * by a nested class. Unknown inputs give 0 or null instead of throwing.
 */
package android.databinding;

import android.view.View;

import me.ele.retail.databinding.ActivitySearchBinding;
import me.ele.retail.databinding.ActivityStoreBinding;
import me.ele.retail.databinding.CouDanItemBinding;
import me.ele.retail.databinding.DialogSelectFoodSkuBinding;
import me.ele.retail.databinding.DialogSuperVipBinding;
import me.ele.retail.databinding.ItemCouponBinding;
import me.ele.retail.databinding.ItemGoodsBakBinding;
import me.ele.retail.databinding.ItemGoodsBigBinding;
import me.ele.retail.databinding.ItemGoodsBinding;
import me.ele.retail.databinding.ItemGoodsGroupBinding;
import me.ele.retail.databinding.ItemGoodsGroupHeaderBinding;
import me.ele.retail.databinding.ItemGoodsGroupSecondBinding;
import me.ele.retail.databinding.ItemInvalidButtonBinding;
import me.ele.retail.databinding.ItemStoreBinding;
import me.ele.retail.databinding.ItemZoneDescBinding;
import me.ele.retail.databinding.NewZoneHeaderBinding;
import me.ele.retail.databinding.StoreHeaderLayoutBinding;
import me.ele.retail.databinding.SubCategoryTextBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    /**
     * Picks the binding class by switching on layoutId and hands it the view and the binding
     * component. For example, R.layout.re_item_goods yields ItemGoodsBinding.bind(view,
     * bindingComponent). The case list must cover the same layouts as getLayoutId, or a tag that
     * resolves would still produce no binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case  me.ele.R.layout.re_activity_search:
                return ActivitySearchBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_activity_store:
                return ActivityStoreBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_cou_dan_item:
                return CouDanItemBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_dialog_select_food_sku:
                return DialogSelectFoodSkuBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_dialog_super_vip:
                return DialogSuperVipBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_coupon:
                return ItemCouponBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_goods:
                return ItemGoodsBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_goods_bak:
                return ItemGoodsBakBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_goods_big:
                return ItemGoodsBigBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_goods_group:
                return ItemGoodsGroupBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_goods_group_header:
                return ItemGoodsGroupHeaderBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_goods_group_second:
                return ItemGoodsGroupSecondBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_invalid_button:
                return ItemInvalidButtonBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_store:
                return ItemStoreBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_item_zone_desc:
                return ItemZoneDescBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_new_zone_header:
                return NewZoneHeaderBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_store_new_header_layout:
                return StoreHeaderLayoutBinding.bind(view, bindingComponent);
            case  me.ele.R.layout.re_sub_category_text:
                return SubCategoryTextBinding.bind(view, bindingComponent);
        }
        // Reached for any id outside the case list, including the 0 that getLayoutId returns for
        // an unknown tag, so callers must handle null.
        return null;
    }

    /**
     * Returns null for every input, so a caller binding several root views at once never gets a
     * binding from this mapper.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Tags have the form "layout/<layout name>_0". The tag "layout/re_item_goods_0" returns
     * R.layout.re_item_goods, while a tag ending in "_1" or naming any other layout falls through
     * to 0.
     */
    int getLayoutId(String tag) {
        // The null check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/re_item_zone_desc_0":
                return  me.ele.R.layout.re_item_zone_desc;
            case "layout/re_item_goods_group_header_0":
                return  me.ele.R.layout.re_item_goods_group_header;
            case "layout/re_item_invalid_button_0":
                return  me.ele.R.layout.re_item_invalid_button;
            case "layout/re_item_goods_bak_0":
                return  me.ele.R.layout.re_item_goods_bak;
            case "layout/re_item_goods_big_0":
                return  me.ele.R.layout.re_item_goods_big;
            case "layout/re_activity_store_0":
                return  me.ele.R.layout.re_activity_store;
            case "layout/re_item_store_0":
                return  me.ele.R.layout.re_item_store;
            case "layout/re_dialog_super_vip_0":
                return  me.ele.R.layout.re_dialog_super_vip;
            case "layout/re_dialog_select_food_sku_0":
                return  me.ele.R.layout.re_dialog_select_food_sku;
            case "layout/re_cou_dan_item_0":
                return  me.ele.R.layout.re_cou_dan_item;
            case "layout/re_store_new_header_layout_0":
                return  me.ele.R.layout.re_store_new_header_layout;
            case "layout/re_item_goods_group_0":
                return  me.ele.R.layout.re_item_goods_group;
            case "layout/re_item_goods_group_second_0":
                return  me.ele.R.layout.re_item_goods_group_second;
            case "layout/re_item_coupon_0":
                return  me.ele.R.layout.re_item_coupon;
            case "layout/re_sub_category_text_0":
                return  me.ele.R.layout.re_sub_category_text;
            case "layout/re_item_goods_0":
                return  me.ele.R.layout.re_item_goods;
            case "layout/re_new_zone_header_0":
                return  me.ele.R.layout.re_new_zone_header;
            case "layout/re_activity_search_0":
                return  me.ele.R.layout.re_activity_search;
        }
        // Zero serves as the not-found value because Android resource ids are never 0, so it
        // cannot collide with a real layout.
        return 0;
    }

    /**
     * The bounds check stops a negative id or one past the end from throwing. With nine keys, id 3
     * returns "goods", while id 9 or -1 returns null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * As a nested static class, its array is built only when convertBrIdToString first reads it,
     * following Java's class initialization rules.
     */
    private static class InnerBrLookup {
        /**
         * Each position is a variable id, so the order cannot change without breaking every caller
         * that passes an id. Index 0, "_all", is the first entry, and the remaining names start at
         * index 1.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"categoryItem"
            ,"data"
            ,"goods"
            ,"goodsNum"
            ,"info"
            ,"model"
            ,"selected"
            ,"sku"
        };
    }
}
