/*
 * Injector for FoodItemViewHolder: inject looks up each annotated view in the food list item
 * layout and casts it to its field's type, and reset nulls the same thirteen fields. Each lookup
 * fails when the view is missing, and the typed ones also fail on a type mismatch, with the field
 * named in the quoted description.
 */
package me.ele.shopping.ui.food;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.shopping.widget.FoodNameView;
import me.ele.component.widget.IconView;

public class FoodItemViewHolder$$ViewInjector<T extends FoodItemViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // castView checks the found view against the field type, so a layout that uses a different
    // widget for this id fails here instead of at first use.
    target.imageView = ((ImageView)finder.castView(finder.findRequiredView(source, R.id.food_list_item_image, "field 'imageView'"), R.id.food_list_item_image, "field 'imageView'"));
    target.foodName = ((FoodNameView)finder.castView(finder.findRequiredView(source, R.id.food_list_food_name, "field 'foodName'"), R.id.food_list_food_name, "field 'foodName'"));
    target.descriptionTextView = ((TextView)finder.castView(finder.findRequiredView(source, R.id.food_list_item_description, "field 'descriptionTextView'"), R.id.food_list_item_description, "field 'descriptionTextView'"));
    target.attributeIcons = ((IconView)finder.castView(finder.findRequiredView(source, R.id.food_attributes, "field 'attributeIcons'"), R.id.food_attributes, "field 'attributeIcons'"));
    target.rateBar = ((RatingBar)finder.castView(finder.findRequiredView(source, R.id.food_list_item_rate, "field 'rateBar'"), R.id.food_list_item_rate, "field 'rateBar'"));
    target.tips = ((TextView)finder.castView(finder.findRequiredView(source, R.id.food_list_item_tips, "field 'tips'"), R.id.food_list_item_tips, "field 'tips'"));
    target.promotionAndLimitationIcon = ((FoodPromotionAndLimitationView)finder.castView(finder.findRequiredView(source, R.id.food_promotion_and_limitation, "field 'promotionAndLimitationIcon'"), R.id.food_promotion_and_limitation, "field 'promotionAndLimitationIcon'"));
    target.priceTextView = ((TextView)finder.castView(finder.findRequiredView(source, R.id.food_list_item_price_text_view, "field 'priceTextView'"), R.id.food_list_item_price_text_view, "field 'priceTextView'"));
    target.addView = ((TextView)finder.castView(finder.findRequiredView(source, R.id.food_add_view, "field 'addView'"), R.id.food_add_view, "field 'addView'"));
    target.sizeView = ((TextView)finder.castView(finder.findRequiredView(source, R.id.food_reserved_quantity_view, "field 'sizeView'"), R.id.food_reserved_quantity_view, "field 'sizeView'"));
    // These last three fields are plain View, so the found view is assigned without a cast.
    target.minusView = finder.findRequiredView(source, R.id.food_minus_view, "field 'minusView'");
    target.dividerLine = finder.findRequiredView(source, R.id.food_list_item_line, "field 'dividerLine'");
    target.rateContainer = finder.findRequiredView(source, R.id.food_list_item_rate_container, "field 'rateContainer'");
  }

  @Override
  public void reset(T target)
  {
    // Clearing every field lets the holder drop its hold on the item view; none of them are usable
    // again until inject runs.
    target.imageView = null;
    target.foodName = null;
    target.descriptionTextView = null;
    target.attributeIcons = null;
    target.rateBar = null;
    target.tips = null;
    target.promotionAndLimitationIcon = null;
    target.priceTextView = null;
    target.addView = null;
    target.sizeView = null;
    target.minusView = null;
    target.dividerLine = null;
    target.rateContainer = null;
  }
}
