/*
 * Builds two dialogs: a plain message dialog with one button, and a notice that lists foods with a
 * status label for each. For the notice, the dialog is created first and its custom views are
 * pulled into DialogViewHolder. The list then gets an adapter over the foods, its height is
 * capped, and only then is the dialog shown.
 */
package me.ele.shopping.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.LinkedList;
import java.util.List;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.RebuyFood;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.widget.SpanTextView;

public class RebuyDialogHelper {
    private static final int FOOD_LIST_HEIGHT_DP = 130;

    /**
     * Holds the notice dialog's custom views. show and hide return the holder so their calls can
     * be chained.
     */
    static class DialogViewHolder {
        protected ListView foodListLV;
        protected TextView rebuyContentTV;
        protected SpanTextView subTitle1TV;
        protected ViewGroup subTitle2Container;
        protected TextView subTitle2TV;

        public DialogViewHolder(Dialog dialog) {
            ViewInjector.inject(this, dialog);
        }

        DialogViewHolder show(View view) {
            view.setVisibility(0);
            return this;
        }

        DialogViewHolder hide(View view) {
            // The value 8 is View.GONE, which also frees the view's space in the layout.
            view.setVisibility(8);
            return this;
        }
    }

    public static void showMessageDialog(Context context, String message, MaterialDialog.ButtonCallback callback) {
        // The message becomes the title, the body is a fixed hint string, and the only button is
        // the negative one, whose presses reach callback.
        new DialogBuilder(context).setTitle(message).setContent(R.string.error_message_hint).setNegativeText(R.string.i_know).setCallback(callback).showDialog();
    }

    public static void showRebuyDialog(Context context, List<RebuyFood> sellOutFoods, List<RebuyFood> inValidFoods, MaterialDialog.SingleButtonCallback negativeCallback) {
        MaterialDialog dialog = new DialogBuilder(context).setTitle(R.string.illegal_food_notice_title).setTitleGravity(GravityEnum.CENTER).setCustomView(R.layout.dialog_illegal_food_notice, false).setNegativeText(R.string.i_know).setOnNegative(negativeCallback).create();
        DialogViewHolder viewHolder = new DialogViewHolder(dialog);
        // The second subtitle is always hidden here. The first is set to 16 (unit 2 means sp).
        viewHolder.hide(viewHolder.subTitle2Container);
        viewHolder.subTitle1TV.setTextSize(2, 16.0f);
        viewHolder.subTitle1TV.setTextColor(context.getResources().getColor(R.color.color_3));
        viewHolder.subTitle1TV.setText(R.string.update_menu);
        IllegalFoodItemAdapter itemAdapter = new IllegalFoodItemAdapter(context) {
            public FoodItemViewHolder createViewHolder(View view) {
                return new FoodItemViewHolder(view) {
                    public void bind(Object data) {
                        if (data instanceof RebuyFood) {
                            RebuyFood food = (RebuyFood) data;
                            this.contentTV.setText(food.getName());
                            // A quantity of 3 shows as ×3.
                            this.quantityTV.setText(String.format("×%d", new Object[]{Integer.valueOf(food.getQuantity())}));
                            // The price column shows a status label instead of a price. For
                            // STOCK_NOT_ENOUGH with stock 2 it reads 仅剩 2 份. Any other status
                            // leaves the column unchanged.
                            switch (food.getRebuyFoodStatus()) {
                                case SOLD_OUT:
                                    this.priceTV.setText("售完");
                                    return;
                                case INVALID:
                                    this.priceTV.setText("下架");
                                    return;
                                case STOCK_NOT_ENOUGH:
                                    this.priceTV.setText(String.format("仅剩 %d 份", new Object[]{Integer.valueOf(food.getStock())}));
                                    return;
                                default:
                                    return;
                            }
                        }
                    }
                };
            }
        };
        // Sold-out foods come before invalid ones, each in its list's order. A null list makes
        // addAll throw.
        List items = new LinkedList();
        items.addAll(sellOutFoods);
        items.addAll(inValidFoods);
        itemAdapter.setItems(items);
        viewHolder.foodListLV.setAdapter(itemAdapter);
        adjustListViewHeight(viewHolder.foodListLV);
        DialogUtils.show(dialog);
    }

    // Limits the list to at most 130dp and fixes its height to the measured one
    private static void adjustListViewHeight(ListView listView) {
        // Width spec 0 is UNSPECIFIED, and a height mode of Integer.MIN_VALUE is AT_MOST. The list
        // therefore reports its rows' height capped at 130dp: 80dp of rows gives 80dp, and 200dp
        // of rows gives 130dp.
        listView.measure(0, View.MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(130.0f), Integer.MIN_VALUE));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without layout params, the measured height is not applied.
        if (params != null) {
            params.height = listView.getMeasuredHeight();
        }
    }
}
