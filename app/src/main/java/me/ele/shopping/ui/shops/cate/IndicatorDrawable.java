package me.ele.shopping.ui.shops.cate;

import android.graphics.drawable.Drawable;

/**
 * Base type of the sort/filter indicator drawables shown beside a SortFilterTextView label.
 */
public abstract class IndicatorDrawable extends Drawable {
}
