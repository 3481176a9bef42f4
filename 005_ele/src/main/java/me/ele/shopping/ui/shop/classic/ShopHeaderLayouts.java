/*
 * Picks pixel sizes for the shop header and applies them to views. chooseHeaderSizes returns one
 * of two size sets, depending on whether the shop has a sign image. setHeight and setTopMargin
 * write a value into each view's layout params and then request a new layout.
 */
package me.ele.shopping.ui.shop.classic;

import android.view.View;
import android.view.ViewGroup;

import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.shopping.biz.model.Shop2;

public class ShopHeaderLayouts {

    /**
     * Every getter returns pixels, converted from a fixed dp value through DisplayUtils.dpToPx at
     * each call.
     */
    public interface ShopHeaderSizes {
        int getHeaderHeight();

        int getHeaderTopMargin();

        int getTitleHeight();

        int getTitleTopMargin();

        int getContentTop();
    }

    /**
     * The default set is used when the shop has no sign image. The header has no top margin, and
     * content starts 87dp down, inside the 108dp header.
     */
    public static class ShopHeaderSizesDefault implements ShopHeaderSizes {
        @Override
        public int getHeaderHeight() {
            return DisplayUtils.dpToPx(108.0F);
        }

        @Override
        public int getHeaderTopMargin() {
            return DisplayUtils.dpToPx(0.0F);
        }

        @Override
        public int getTitleHeight() {
            return DisplayUtils.dpToPx(54.0F);
        }

        @Override
        public int getTitleTopMargin() {
            return DisplayUtils.dpToPx(15.0F);
        }

        @Override
        public int getContentTop() {
            return DisplayUtils.dpToPx(87.0F);
        }
    }

    /**
     * Compared with the default set: the header is 12dp taller (120 vs 108), the title is 8dp
     * taller (62 vs 54), the title top margin is 5dp smaller (10 vs 15), content starts 14dp lower
     * (101 vs 87), and the header top margin is 120dp instead of 0.
     */
    public static class ShopHeaderSizesWithSign implements ShopHeaderSizes {
        @Override
        public int getHeaderHeight() {
            return DisplayUtils.dpToPx(120.0F);
        }

        @Override
        public int getHeaderTopMargin() {
            return DisplayUtils.dpToPx(120.0F);
        }

        @Override
        public int getTitleHeight() {
            return DisplayUtils.dpToPx(62.0F);
        }

        @Override
        public int getTitleTopMargin() {
            return DisplayUtils.dpToPx(10.0F);
        }

        @Override
        public int getContentTop() {
            return DisplayUtils.dpToPx(101.0F);
        }
    }

    public static ShopHeaderSizes chooseHeaderSizes(Shop2 shop) {
        // The sign set needs both a sign object and a non-empty image url; a sign with an empty
        // url falls back to the default set. shop itself must not be null.
        if ((shop.getShopSign() != null) && (StringUtils2.isNotEmpty(shop.getShopSign().getImageUrl()))) {
            return new ShopHeaderSizesWithSign();
        }
        return new ShopHeaderSizesDefault();
    }

    /**
     * Each view must already have layout params, or this throws; an empty argument list changes
     * nothing.
     */
    public static void setHeight(int height, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].getLayoutParams().height = height;
            views[i].requestLayout();
        }
    }

    /**
     * Each view must have MarginLayoutParams; any other params class makes the cast throw
     * ClassCastException.
     */
    public static void setTopMargin(int topMargin, View... views) {
        for (int i = 0; i < views.length; i++) {
            ((ViewGroup.MarginLayoutParams) views[i].getLayoutParams()).topMargin = topMargin;
            views[i].requestLayout();
        }
    }
}
