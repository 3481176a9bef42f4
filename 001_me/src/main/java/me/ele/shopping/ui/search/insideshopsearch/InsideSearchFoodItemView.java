/*
 * Shop menu food row for in-shop search results. bindItem stores the search terms, then runs the
 * inherited initialize with the item. The overridden name and description update colors the
 * matching parts of the food name with PinyinHighlighter, using the food's theme color.
 */
package me.ele.shopping.ui.search.insideshopsearch;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.ui.shop.classic.view.ShopMenuFoodItemView;
import me.ele.shopping.ui.shop.view.menu.ShopMenuItem;
import me.ele.search.utils.PinyinHighlighter;

public class InsideSearchFoodItemView extends ShopMenuFoodItemView {

    private List<String> highlights;

    public InsideSearchFoodItemView(Context context) {
        super(context);
    }

    public InsideSearchFoodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideSearchFoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets highlights before initialize(item), so any name rendering reached from initialize uses
     * this item's terms and not those of an earlier binding.
     */
    public void bindItem(ShopMenuItem item, List<String> highlights) { // NOSONAR
        this.highlights = highlights;
        initialize(item);
    }

    @Override
    public void updateFoodNameAndDescription() {
        String name = this.food.getName();

        // With no highlight terms, the name is shown as plain text.
        if (ListUtils.size(this.highlights) > 0) {
            SpannableString spannedName = PinyinHighlighter.getInstance().highlight(this.highlights, name, ColorUtils.parseColor(this.food.getTheme().getColor()));
            this.nameView.setText(spannedName);
        } else {
            this.nameView.setText(name);
        }

        this.pepperyImage.setVisibility(food.hasPeppery() ? View.VISIBLE : View.GONE);

        String des = this.food.getDescription();
        // An empty description sets the view to GONE rather than blank text, so it takes no layout
        // space.
        if (StringUtils2.isNotEmpty(des)) {
            this.desView.setVisibility(View.VISIBLE);
            this.desView.setText(des);
        } else {
            this.desView.setVisibility(View.GONE);
        }
    }

}
