/*
 * Builds and shows the dialogs for a failed reorder: a price change, an unsupported order,
 * unavailable food, and an order below the minimum amount. The two food-list dialogs build a
 * MaterialDialog on the shared rebuy layout, bind it with a DialogViewHolder, fill the header and
 * the list adapter, and cap the list height with fitListHeight before showing. Each button press
 * goes to the callback the caller passes in.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.FoodItem;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.widget.SpanBuilder;

public class RebuyDialogHelper {

    /**
     * Height cap for the food list in dp; fitListHeight converts it to pixels at the device's
     * density.
     */
    private static final int LIST_MAX_HEIGHT_DP = 130;

    Context context;

    RebuyDialogHelper(Context context) {
        this.context = context;
    }

    void showPriceChangeDialog(List<FoodItem> foodItems, double priceChange, boolean isPriceDown, MaterialDialog.ButtonCallback buttonCallback) {
        // Built rather than shown here, so the holder can fill the custom view before the dialog
        // appears.
        MaterialDialog dialog = new DialogBuilder(context)
                .title(isPriceDown ? R.string.rebuy_price_down_title : R.string.rebuy_price_up_title)
                .titleGravity(GravityEnum.CENTER)
                .customView(R.layout.rebuy_fail_checkout_dlg, false)
                .positiveText(isPriceDown ? R.string.go_on_checkout : R.string.go_on_shopping)
                .negativeText(R.string.cancel)
                .callback(buttonCallback)
                .build();
        RebuyDialogHelper$DialogViewHolder holder = new RebuyDialogHelper$DialogViewHolder(dialog);
        // Header reads as the currency sign, the absolute change, an 8-wide spacer, then a green
        // down arrow or a red up arrow; a change of -3.5 shows as 3.5 with the down arrow.
        holder.subTitle1TV.addSpan(new SpanBuilder("¥").textSize(24).build())
                .addSpan(new SpanBuilder(String.valueOf(Math.abs(priceChange))).bold(false).build())
                .addSpan(new SpanBuilder().space(true).width(8).build())
                .addSpan(new SpanBuilder(" ").image(context.getResources().getDrawable(isPriceDown ? R.drawable.arrow_down_green : R.drawable.arrow_up_red)).build());
        // The added spans take effect only when applySpans is called.
        holder.subTitle1TV.applySpans();
        holder.subTitle2TV.setText(R.string.change_detail);
        RebuyFoodAdapter adapter = new PriceChangeFoodAdapter(this, context);
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(foodItems, new PriceChangeComparator(this));
        adapter.setFoods(foodItems);
        holder.foodListLV.setAdapter(adapter);
        // Runs after the adapter is set, so the measure pass can see the rows.
        fitListHeight(holder.foodListLV);
        DialogUtils.show(dialog);
    }

    void showUnsupportedDialog(String orderId, MaterialDialog.ButtonCallback buttonCallback) {
        // No custom view here, so show builds and displays the dialog in one step; the order id is
        // used as the title.
        new DialogBuilder(context)
                .title(orderId)
                .content(R.string.rebuy_unsupported_content)
                .positiveText(R.string.go_on_shopping)
                .negativeText(R.string.cancel)
                .callback(buttonCallback)
                .show();
    }

    void showUnavailableFoodDialog(List<FoodItem> merchantCloseFoodList, List<FoodItem> outOfStockFoodList, MaterialDialog.ButtonCallback buttonCallback) {
        MaterialDialog dialog = new DialogBuilder(context)
                .title(R.string.rebuy_unavail_food_title)
                .titleGravity(GravityEnum.CENTER)
                .customView(R.layout.rebuy_fail_checkout_dlg, false)
                .positiveText(R.string.go_on_shopping).negativeText(R.string.cancel)
                .callback(buttonCallback)
                .build();
        RebuyDialogHelper$DialogViewHolder holder = new RebuyDialogHelper$DialogViewHolder(dialog);
        holder.hide(holder.subTitle2Container);
        holder.subTitle1TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.subTitle1TV.setTextColor(context.getResources().getColor(R.color.color_6));
        holder.subTitle1TV.setText(R.string.rebuy_unavail_food_sub_title);
        RebuyFoodAdapter adapter = new UnavailableFoodAdapter(this, context);
        // Merchant-closed items come first, then out-of-stock items; the copy leaves both input
        // lists unchanged.
        List<FoodItem> foodItems = new LinkedList<>();
        foodItems.addAll(merchantCloseFoodList);
        foodItems.addAll(outOfStockFoodList);
        adapter.setFoods(foodItems);
        holder.foodListLV.setAdapter(adapter);
        fitListHeight(holder.foodListLV);
        DialogUtils.show(dialog);
    }

    void showMinimumAmountDialog(double amountGap, MaterialDialog.ButtonCallback buttonCallback) {
        MaterialDialog dialog = new DialogBuilder(context)
                .title(R.string.rebuy_dissatisfy_minimum_amount)
                .content("")
                .positiveText(R.string.go_on_shopping)
                .negativeText(R.string.cancel)
                .callback(buttonCallback)
                .build();
        // The gap is shown as an absolute value, so a negative gap displays the same as a positive
        // one.
        String content = context.getResources().getString(R.string.rebuy_amount_gap, StringUtils.formatAmount(Math.abs(amountGap)));
        SpannableString span = new SpannableString(content);
        // Colours the text from the first ¥ up to and including the first 元; the formatted string
        // must contain both, with ¥ first, or setSpan rejects the range.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), content.indexOf("¥"), content.indexOf("元") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.getContentView().setText(span);
        DialogUtils.show(dialog);
    }

    // Sizes the list to its content, up to LIST_MAX_HEIGHT_DP.
    private void fitListHeight(ListView listView) {
        // A width spec of 0 is UNSPECIFIED; the height spec is AT_MOST the cap, for example 260px
        // at 2x density, so the list measures to its content but no taller.
        listView.measure(0, View.MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(context, LIST_MAX_HEIGHT_DP), View.MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // If the list has no layout params yet, its height is left unchanged.
        if (layoutParams != null) {
            layoutParams.height = listView.getMeasuredHeight();
        }
    }
}
