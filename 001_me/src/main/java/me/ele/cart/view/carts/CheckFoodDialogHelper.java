/*
 * Builds and shows a one-button dialog listing cart food items with a label for each item's
 * invalid state. showInvalidFoodDialog assembles the dialog from string resources and an inflated
 * custom layout, then wraps the built dialog in a DialogViewHolder to reach its views. It
 * configures the subtitles and fills the list through an adapter whose row holders render name,
 * quantity and state. fitListHeight then caps the list's height before the dialog is shown. The
 * positive button first runs the caller's callback and then dismisses the dialog.
 */
package me.ele.cart.view.carts;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.cart.R;
import me.ele.cart.biz.model.CartFoodItem;
import me.ele.component.widget.SpanTextView;
import me.ele.design.dialog.AlertDialogBuilder;

public class CheckFoodDialogHelper {
    private static final int LIST_HEIGHT_DP = 130;
    /**
     * When set, each static method here hands its call and arguments to this hook and skips its
     * own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2143082467);
    }

    /**
     * Holds the dialog's subtitle, rebuy text and list views; showView and hideView return the
     * holder so visibility calls can be chained.
     */
    public static class DialogViewHolder {
        public static transient volatile IpChange $ipChange;
        @BindView(2131494266)
        public TextView rebuyContentTV;
        @BindView(2131493893)
        public ListView foodListLV;
        @BindView(2131494465)
        public ViewGroup subTitle2Container;
        @BindView(2131494464)
        public TextView subTitle2TV;
        @BindView(2131494463)
        public SpanTextView subTitle1TV;

        static {
            ReportUtil.addClassCallTime(1119450592);
        }

        /**
         * The dialog passed in must already carry the custom layout with the bound ids, since the
         * bindings throw when one is missing.
         */
        public DialogViewHolder(Dialog dialog) {
            ViewInjector.inject(this, dialog);
        }

        public DialogViewHolder showView(View view) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (DialogViewHolder) change.ipc$dispatch("a.(Landroid/view/View;)Lme/ele/cart/view/carts/CheckFoodDialogHelper$DialogViewHolder;", new Object[]{this, view});
            } else {
                // 0 is View.VISIBLE.
                view.setVisibility(0);
                return this;
            }
        }

        public DialogViewHolder hideView(View view) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (DialogViewHolder) change.ipc$dispatch("b.(Landroid/view/View;)Lme/ele/cart/view/carts/CheckFoodDialogHelper$DialogViewHolder;", new Object[]{this, view});
            } else {
                // 8 is View.GONE, so the hidden view also gives up its space in the layout.
                view.setVisibility(8);
                return this;
            }
        }
    }

    /**
     * Does nothing when context or its resources are null; list must be non-null because it is
     * copied with addAll, while callback may be null.
     */
    public static void showInvalidFoodDialog(Context context, List<CartFoodItem> list, final MaterialDialog.SingleButtonCallback callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/content/Context;Ljava/util/List;Lcom/afollestad/materialdialogs/MaterialDialog$SingleButtonCallback;)V", new Object[]{context, list, callback});
        } else if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                // Only a positive button is configured; the custom layout is inflated without a
                // parent, so its root's layout params are not resolved against a container.
                AlertDialogBuilder builder = AlertDialogBuilder.builder(context).title((CharSequence) resources.getString(R.string.cart_can_checkout_remove_invalid_food)).positiveText(resources.getString(R.string.cart_can_checkout_go_checkout)).onPositive(new AlertDialogBuilder.OnButtonClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(AlertDialogBuilder dialog) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onClick.(Lme/ele/design/dialog/a;)V", new Object[]{this, dialog});
                            return;
                        }
                        // callback gets null for both the dialog and the action, so
                        // implementations must not rely on either argument.
                        if (callback != null) {
                            callback.onClick(null, null);
                        }
                        // Dismissing after the callback lets it run while the dialog is still up;
                        // the isShowing check skips a dialog that has already closed.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).customView(LayoutInflater.from(context).inflate(R.layout.dailog_invalid_food_display_layout, null)).build();
                // The built dialog is what the holder binds from, so its fields are usable only
                // from this line on.
                DialogViewHolder holder = new DialogViewHolder(builder);
                // The second subtitle block is removed entirely; only the first subtitle is shown.
                holder.hideView(holder.subTitle2Container);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the first subtitle is drawn at 16sp.
                holder.subTitle1TV.setTextSize(2, 16.0f);
                holder.subTitle1TV.setTextColor(context.getResources().getColor(R.color.text_secondary));
                holder.subTitle1TV.setText(R.string.cart_can_checkout_invalid_food_desc);
                // The anonymous subclass overrides only createViewHolder, so every row gets the
                // holder defined below.
                IllegalFoodItemAdapter invalidFoodAdapter = new IllegalFoodItemAdapter(context) {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public FoodItemViewHolder createViewHolder(View itemView) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            return (FoodItemViewHolder) change.ipc$dispatch("a.(Landroid/view/View;)Lme/ele/cart/view/carts/IllegalFoodItemAdapter$FoodItemViewHolder;", new Object[]{this, itemView});
                        }
                        return new FoodItemViewHolder(itemView) {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void bind(Object object) {
                                IpChange change = $ipChange;
                                if (change != null && change instanceof IpChange) {
                                    change.ipc$dispatch("a.(Ljava/lang/Object;)V", new Object[]{this, object});
                                } else if (object instanceof CartFoodItem) {
                                    CartFoodItem invalidFoodItem = (CartFoodItem) object;
                                    this.contentTV.setText(invalidFoodItem.getName());
                                    // The quantity follows a fixed prefix character, e.g. a
                                    // quantity of 3 gives that character followed by 3.
                                    this.quantityTV.setText(String.format("\u00d7%d", new Object[]{Integer.valueOf(invalidFoodItem.getQuantity())}));
                                    // INVALID and any state not listed here share one label;
                                    // STOCK_NOT_ENOUGH and SOLD_OUT each get their own.
                                    switch (invalidFoodItem.getInvalidState()) {
                                        case INVALID:
                                            this.priceTV.setText("\u4e0b\u67b6");
                                            return;
                                        case STOCK_NOT_ENOUGH:
                                            this.priceTV.setText("\u5e93\u5b58\u4e0d\u8db3");
                                            return;
                                        case SOLD_OUT:
                                            this.priceTV.setText("\u552e\u7a7a");
                                            return;
                                        default:
                                            this.priceTV.setText("\u4e0b\u67b6");
                                            return;
                                    }
                                }
                            }
                        };
                    }
                };
                // Copying into a new list hands the adapter its own list, so later changes to the
                // caller's list are not seen by the dialog.
                List<CartFoodItem> temp = new LinkedList<>();
                temp.addAll(list);
                invalidFoodAdapter.setItems(temp);
                holder.foodListLV.setAdapter(invalidFoodAdapter);
                // Runs after setAdapter, since measuring the list needs the adapter's rows.
                fitListHeight(holder.foodListLV);
                // Shown last, once the list content and its height are set.
                DialogUtils.show(builder);
            }
        }
    }

    // Measures the list with a height of at most 130dp and fixes its height to the result.
    private static void fitListHeight(ListView listView) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/widget/ListView;)V", new Object[]{listView});
            return;
        }
        // Width spec 0 is UNSPECIFIED and Integer.MIN_VALUE is the AT_MOST mode, so rows are
        // measured up to the cap: if they need less than 130dp the list shrinks to them, if they
        // need more it stops at 130dp and scrolls.
        listView.measure(0, View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(130.0f), Integer.MIN_VALUE));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without layout params the measured height is not applied and the list keeps whatever
        // height its layout gives it.
        if (params != null) {
            params.height = listView.getMeasuredHeight();
        }
    }
}
