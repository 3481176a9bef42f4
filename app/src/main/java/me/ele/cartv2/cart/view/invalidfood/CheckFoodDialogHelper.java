/*
 * Shows a modal dialog listing cart foods that cannot be bought, each with its name, either a
 * quantity or a placeholder, and its invalid description. Before building the dialog it picks
 * tracking params from the items and records an exposure. A click on the positive button runs the
 * caller's callback, records a click and dismisses the dialog. The food list is measured against a
 * capped height before the dialog is shown, so long lists stay inside the dialog.
 */
package me.ele.cartv2.cart.view.invalidfood;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.LinkedList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.component.widget.SpanTextView;
import me.ele.design.dialog.DesignDialog;
import me.ele.wm.net.TrackParams;
import me.ele.wm.utils.ShopThemeUtils;

public class CheckFoodDialogHelper {
    /**
     * The cap is in dp and goes through ScreenUtil2.dpToPx before it is used as the AT_MOST
     * height.
     */
    private final static int ALERT_DIALOG_LIST_MAX_HEIGHT = 130;

    public static void alertUnavailItems(final Context context, final List<CartV2ResponseData.PageExt.Action3.InvalidFood> unAvailItems, MaterialDialog.SingleButtonCallback singleButtonCallbacks){

        // Delegates with a null color for the positive button background.
        alertUnavailItems(context,unAvailItems,null,singleButtonCallbacks);
    }


    public static void alertUnavailItems(final Context context, final List<CartV2ResponseData.PageExt.Action3.InvalidFood> unAvailItems, String color,
                                         final MaterialDialog.SingleButtonCallback callback) {

        // A null list, context or resources ends the call quietly with no dialog. An empty list
        // still shows the dialog, with no rows and no tracking.
        if (unAvailItems == null) {
            return;
        }
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // the last item that carries tracking params is used for the dialog's tracking
        TrackParams lastTrack = null;
        // Example: tracks A, null, B give B. If every track is null, neither exposure nor click is
        // recorded.
        for (CartV2ResponseData.PageExt.Action3.InvalidFood item : unAvailItems
                ) {
            TrackParams userTrack = item.userTrack;
            if (userTrack != null) {
                lastTrack = userTrack;
            }
        }
        trackDialogExpo(lastTrack);
        // A final copy is needed because the anonymous click listener captures it.
        final TrackParams finalUserTrack = lastTrack;
        // The dialog is set as not cancelable and not canceled by outside touches. In the code
        // shown, the positive button is the way to close it.
        final DesignDialog dialog = DesignDialog.builder(context)
                .title(resources.getString(R.string.cart_rebuy_unavail_food_title))
                .positiveText(resources.getString(R.string.cart_go_on_shopping))
                .setPositiveBackground(ShopThemeUtils.createThemeBackground(color))
                .cancelable(false)
                .onPositiveClick(new DesignDialog.DialogClickListener() {

                    @Override
                    public void onClick(DesignDialog dialog) {
                        if (callback != null) {
                            // The callback gets null for both its dialog and its action arguments,
                            // so it must not depend on them. It runs before the click tracking and
                            // the dismiss.
                            callback.onClick(null, null);
                        }
                        trackDialogClick(finalUserTrack);
                        if (dialog != null
                                && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .canceledOnTouchOutside(false)
                .customView(LayoutInflater.from(context).inflate(R.layout.cart_rebuy_fail_checkout_dlg, null))
                .build();
        // The views are looked up on the built dialog, so this must come after build().
        final DialogViewHolder holder = new DialogViewHolder(dialog);
        holder.gone(holder.subTitle2Container);
        holder.gone(holder.subTitle1TV);
        final IllegalFoodItemAdapter adapter = new IllegalFoodItemAdapter(context) {
            @Override
            public FoodItemViewHolder newFoodItemViewHolder(View convertView) {
                return new FoodItemViewHolder(convertView) {
                    @Override
                    public void update(Object data) {
                        if (data instanceof CartV2ResponseData.PageExt.Action3.InvalidFood) {
                            CartV2ResponseData.PageExt.Action3.InvalidFood food = (CartV2ResponseData.PageExt.Action3.InvalidFood) data;
                            this.contentTV.setText(food.name);
                            // Style 1 swaps the quantity for a placeholder. Any other style shows
                            // the quantity, for example "×3" for a quantity of 3.
                            if (food.style == 1) {
                                this.placeHolder.setVisibility(View.VISIBLE);
                                this.quantityTV.setVisibility(View.GONE);
                            } else {
                                this.placeHolder.setVisibility(View.GONE);
                                this.quantityTV.setVisibility(View.VISIBLE);
                                this.quantityTV.setText(String.format("×%d", food.quantity));
                            }
                            // This field holds the reason the food is invalid, not a price.
                            this.priceTV.setText(food.invalidDescription);
                        }
                    }
                };
            }
        };

        // The adapter gets its own copy, so later changes to the caller's list do not reach the
        // dialog.
        List<CartV2ResponseData.PageExt.Action3.InvalidFood> tmps = new LinkedList<>();
        tmps.addAll(unAvailItems);
        adapter.notifyDataChanged(tmps);
        holder.foodListLV.setAdapter(adapter);

        // Runs before showing, so the height fixed here applies at the first layout.
        updateDialogListMaxHeight(holder.foodListLV);

        DialogDisplayer.showDialog(dialog);

    }

    private static void updateDialogListMaxHeight(ListView listView) {
        // The height limit is AT_MOST the cap, so a short list keeps its natural height and a long
        // one stops at the cap. The width is left unconstrained.
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(ScreenUtil2.dpToPx(ALERT_DIALOG_LIST_MAX_HEIGHT), View.MeasureSpec.AT_MOST));

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        if (lp != null) {
            // The measured height is fixed into the layout params. With null params the height
            // stays as inflated.
            lp.height = listView.getMeasuredHeight();
        }
    }

    /**
     * Does nothing without params. Otherwise it sends a click with the control name, biz params
     * and the spm C and D parts.
     */
    private static void trackDialogClick(TrackParams userTrack) {
        if (userTrack == null) {
            return;
        }
        UTTrackerUtil.trackClick(userTrack.getControlName(), userTrack.getBizParams(), new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return userTrack.getSpmC();
            }

            @Override
            public String getSpmd() {
                return userTrack.getSpmD();
            }
        });

    }

    /**
     * Same as the click path, but it records an exposure under the exposure name.
     */
    private static void trackDialogExpo(TrackParams userTrack) {
        if (userTrack == null) {
            return;
        }
        UTTrackerUtil.trackExpo(userTrack.getExposureName(), userTrack.getBizParams(), new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return userTrack.getSpmC();
            }

            @Override
            public String getSpmd() {
                return userTrack.getSpmD();
            }
        });
    }

    /**
     * Caches the dialog's subviews. A field is null if the layout lacks its id, and visible or
     * gone would then throw.
     */
    public static class DialogViewHolder {
        protected SpanTextView subTitle1TV;
        protected ViewGroup subTitle2Container;
        protected TextView subTitle2TV;
        protected TextView rebuyContentTV;
        protected ListView foodListLV;

        public DialogViewHolder(Dialog dialog) {
            subTitle1TV = (SpanTextView) dialog.findViewById(R.id.sub_title1);
            subTitle2Container = (ViewGroup) dialog.findViewById(R.id.sub_title2_container);
            subTitle2TV = (TextView) dialog.findViewById(R.id.sub_title2);
            rebuyContentTV = (TextView) dialog.findViewById(R.id.rebuy_content);
            foodListLV = (ListView) dialog.findViewById(R.id.list);
        }

        /**
         * Returns the holder so visibility calls can be chained.
         */
        DialogViewHolder visible(View view) {
            view.setVisibility(View.VISIBLE);
            return this;
        }

        DialogViewHolder gone(View view) {
            view.setVisibility(View.GONE);
            return this;
        }
    }
}
