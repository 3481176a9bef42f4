/*
 * Builds and shows two rebuy dialogs. showUnsupportedDialog is a plain message with a single
 * go-on-shopping button. showUnavailableDialog first builds a dialog with a custom layout and
 * binds its views through DialogViewHolder. It then lists the unavailable and short-stock foods in
 * a ListView through an anonymous IllegalFoodItemAdapter subclass, caps the list height, and only
 * then shows the dialog. The holder is created after build(), because it is given the built dialog
 * to inject from.
 */
package me.ele.shopping.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.LinkedList;
import java.util.List;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.RebuyFood;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class RebuyDialogHelper {

    /**
     * Maximum height of the food list in dp; fixListHeight converts it to pixels before measuring.
     */
    private static final int MAX_HEIGHT_DP = 130;

    public static void showUnsupportedDialog(Context context, String title,
                                             MaterialDialog.ButtonCallback goOnCallback) {
        new DialogBuilder(context)
                .title(title)
                .content(R.string.sp_rebuy_unsupported_content)
                .negativeText(R.string.sp_go_on_shopping)
                .callback(goOnCallback)
                .show();
    }

    public static void showUnavailableDialog(Context context, List<RebuyFood> missUnavailableList,
                                             List<RebuyFood> missQuantityList, MaterialDialog.SingleButtonCallback goOnCallback) {
        MaterialDialog dialog = new DialogBuilder(context)
                .title(R.string.sp_rebuy_unavail_food_title)
                .gravity(GravityEnum.CENTER)
                .customView(R.layout.sp_rebuy_fail_checkout_dlg, false)
                .negativeText(R.string.sp_go_on_shopping)
                .callback(goOnCallback)
                .build();

        DialogViewHolder viewHolder = new DialogViewHolder(dialog);
        // The second subtitle row is hidden, so only the first subtitle, styled here at 16sp, sits
        // above the list.
        viewHolder.hide(viewHolder.subTitle2Container);

        viewHolder.subTitle1TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        viewHolder.subTitle1TV.setTextColor(context.getResources().getColor(R.color.color_6));
        viewHolder.subTitle1TV.setText(R.string.sp_rebuy_unavail_food_sub_title);

        IllegalFoodItemAdapter adapter = new IllegalFoodItemAdapter(context) {
            @Override
            public FoodItemViewHolder createViewHolder(View root) {
                return new FoodItemViewHolder(root) {
                    @Override
                    public void bind(Object value) {
                        // Values that are not RebuyFood leave the row untouched, so a recycled row
                        // would keep its earlier texts.
                        if (value instanceof RebuyFood) {
                            RebuyFood rebuyFood = (RebuyFood) value;
                            contentTV.setText(rebuyFood.getName());
                            quantityTV.setText(String.format("×%d", rebuyFood.getQuantity()));
                            // Statuses other than these three set no price text. Example:
                            // STOCK_NOT_ENOUGH with stock 2 and quantity 3 shows "×3" and "仅剩 2
                            // 份".
                            switch (rebuyFood.getRebuyFoodStatus()) {
                                case SOLD_OUT:
                                    priceTV.setText("售完");
                                    break;
                                case INVALID:
                                    priceTV.setText("下架");
                                    break;
                                case STOCK_NOT_ENOUGH:
                                    priceTV.setText(String.format("仅剩 %d 份", rebuyFood.getStock()));
                                    break;
                            }
                        }
                    }
                };
            }
        };

        // Unavailable foods are listed first, then those short on quantity, each group in the
        // order it was given.
        List<RebuyFood> adapterItems = new LinkedList<>();
        adapterItems.addAll(missUnavailableList);
        adapterItems.addAll(missQuantityList);
        adapter.setItems(adapterItems);
        viewHolder.foodListLV.setAdapter(adapter);
        fixListHeight(viewHolder.foodListLV);
        DialogUtils.show(dialog);
    }

    /**
     * Measures the list with height capped at MAX_HEIGHT_DP and fixes its layout height to the
     * result. A short list therefore takes only the height of its rows, and a long one stops at
     * the cap. The new height is only written to the layout params; no requestLayout is made here,
     * since the dialog is shown afterwards.
     */
    private static void fixListHeight(ListView listView) {
        listView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(MAX_HEIGHT_DP), View.MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams p = listView.getLayoutParams();
        // Without layout params nothing is set, and the list keeps its layout-defined height.
        if (p != null) {
            p.height = listView.getMeasuredHeight();
        }
    }

    /**
     * Holds the dialog's views filled in by ViewInjector. show and hide return the holder so that
     * visibility changes can be chained.
     */
    static class DialogViewHolder {
        @BindView(R.id.sub_title1)
        protected SpanTextView subTitle1TV;
        @BindView(R.id.sub_title2_container)
        protected ViewGroup subTitle2Container;
        @BindView(R.id.sub_title2)
        protected TextView subTitle2TV;
        @BindView(R.id.rebuy_content)
        protected TextView rebuyContentTV;
        @BindView(R.id.list)
        protected ListView foodListLV;

        public DialogViewHolder(Dialog dialog) {
            ViewInjector.inject(this, dialog);
        }

        DialogViewHolder show(View view) {
            view.setVisibility(View.VISIBLE);
            return this;
        }

        DialogViewHolder hide(View view) {
            view.setVisibility(View.GONE);
            return this;
        }
    }
}
