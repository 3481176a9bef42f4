/*
 * Handles the checkout toggle for a tied super VIP item. It reads the cell's event data and may
 * first show a retain dialog when the item is being deselected. It then posts a writeback event
 * carrying the new state. When a selection writeback succeeds, it tracks the action and notifies
 * the booking service that the VIP popup is shown; if the returned renew scheme is available, it
 * shows a styled subscription dialog whose positive button opens a web page. Two instance flags
 * make the retain dialog and the subscription flow each happen at most once per helper instance,
 * so a new instance would show them again.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.network.EmptyCallback;
import me.ele.base.support.ReadableException;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.api.CartApi;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.model.SuperVIPUnselectPopup;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.model.CellModel;
import me.ele.design.dialog.DesignDialog;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.booking.model.RenewScheme;

public class TyingSuperVIPHelper  {
    /**
     * Set when the retain dialog is first shown. After that, later deselections skip the dialog
     * and write back directly, even if the user chose to reconsider the first time.
     */
    private boolean hasCancelDialogPops;

    /**
     * Set on the first successful selection writeback, before the service call. The subscription
     * flow therefore runs at most once per instance, even when the returned scheme is not
     * available and no dialog appears.
     */
    private boolean hasConfirmDialogPops = false;

    protected BookingBiz bookingBiz;

    /**
     * Takes the shared BookingBiz from the application and registers this helper with LeakWatcher.
     */
    public TyingSuperVIPHelper() {
        bookingBiz = BaseApplication.getInstance(BookingBiz.class);
        LeakWatcher.watchObject(this);
    }

    public void invoke(EventDispatcher2.EventHost eventHost, View targetView, String eventName, BaseModel2 dataModel, JSONObject param) {
        // Beyond this check, the host context must be an Activity, because it is cast below;
        // dataModel must likewise be a CellModel.
        if (eventHost == null || eventHost.getContext() == null) {
            return;
        }

        final Activity activity = (Activity) eventHost.getContext();

        JSONObject eventData = ((CellModel) dataModel).eventData;
        if (eventData == null) {
            return;
        }
        // fastjson's value getters return zero or false for missing keys, so an absent tyingId,
        // categoryId or quantity is written back as 0.
        final long tyingId = eventData.getLongValue("tyingId");
        final long categoryId = eventData.getIntValue("categoryId");
        final int quantity = eventData.getIntValue("quantity");
        SuperVIPUnselectPopup unselectPopup = null;
        final JSONObject supperVipUnselectJson = eventData.getJSONObject("unselectPopup");
        if (supperVipUnselectJson != null) {
            unselectPopup = supperVipUnselectJson.toJavaObject(SuperVIPUnselectPopup.class);
        }
        // isChecked is the target state, not the current one: the flag in eventData is negated, so
        // data with isChecked true gives false here and operation -1, a removal.
        final boolean isChecked = !eventData.getBooleanValue("isChecked");
        // 0 adds the tied item, -1 removes it
        final int operation = isChecked ? 0 : -1;
        final String componentKey = dataModel.idmComponent.getKey();
        final String name = eventData.getString("name");
        // Only the first deselection goes through the retain dialog. The writeback then waits for
        // the give-up button, and the reconsider button leaves the item unchanged.
        if (!hasCancelDialogPops && !isChecked) {
            // The discount total from the event data always overrides any value in the popup JSON.
            // An empty popup is created when none is sent, so the amount is always set before the
            // dialog is built.
            double discountTotal = eventData.getDoubleValue("discountTotal");
            if (unselectPopup == null) {
                unselectPopup = new SuperVIPUnselectPopup();
            }
            unselectPopup.setDiscountTotal(discountTotal);
            showVipRetainDialog(activity, unselectPopup, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Give-up path: perform the removal, then track the click with spmd 1.
                    TyingSuperVIPHelper.this.writeBack(activity,isChecked,tyingId,categoryId,quantity,operation,componentKey,name);

                    UTTrackerUtil.trackClick("Button-Click_Give_Up_Window_Waive", new UTTrackerUtil.SpmSource() {
                        @Override
                        public String getSpmc() {
                            return "Give_Up_Window";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
            // Return here so the removal is not written back before the user chooses a button.
            return;
        }
        // Selections, and deselections after the first retain dialog, write back at once.
        TyingSuperVIPHelper.this.writeBack(activity,isChecked,tyingId,categoryId,quantity,operation,componentKey,name);
    }

    /**
     * Posts a WritebackActionCodeEvent carrying tyingId, categoryId, quantity and operation for
     * the given component key. The result comes back through the callback attached here.
     */
    private void writeBack(final Activity activity,
                           final boolean isChecked,
                           final long tyingId,
                           final long categoryId,
                           final int quantity,
                           final int operation,
                           final String componentKey,
                           final String name) {
        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
        event.writeback("tyingId",tyingId);
        event.writeback("categoryId",categoryId);
        event.writeback("quantity",quantity);
        event.writeback("operation",operation);
        event.setComponentKey(componentKey);
        event.setCallback(new ActionCodeEvent.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Only a successful add starts the subscription flow, and only the first one.
                // Removals and failures do nothing here.
                if (isChecked && !hasConfirmDialogPops) {
                    hasConfirmDialogPops = true;
                    showVipSubscriptionDialog(activity, isChecked, name);
                }
            }

            @Override
            public void onFailure(boolean networkError, ReadableException e) {

            }

            @Override
            public void onFinish() {

            }
        });
        // Posting comes last, so the event already carries its fields and callback when
        // subscribers receive it.
        EventBusWrapper.getDefault().post(event);
    }


    /**
     * Marks the retain dialog as shown before building it, so a dialog the user dismisses still
     * counts. Title and message come from the popup. The negative button runs the caller's
     * callback, which is the removal; the positive button only tracks a click with spmd 2.
     */
    private void showVipRetainDialog(Activity activity, SuperVIPUnselectPopup unselectPopup,
                                     MaterialDialog.SingleButtonCallback callBack) {
        hasCancelDialogPops = true;
        new StableAlertDialogBuilder(activity)
                .setTitle(unselectPopup.getTitle())
                .setContent(unselectPopup.getMessage())
                .setNegativeText("放弃优惠")
                .setPositiveText("再考虑下")
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UTTrackerUtil.trackClick("Button-Click_Give_Up_Window_Consider", new UTTrackerUtil.SpmSource() {
                            @Override
                            public String getSpmc() {
                                return "Give_Up_Window";
                            }

                            @Override
                            public String getSpmd() {
                                return "2";
                            }
                        });
                    }
                }).setNegativeCallback(callBack).buildAndShow();

        // Exposure is tracked right after the dialog is built and shown.
        UTTrackerUtil.trackExpo("Exposure-Show_Give_Up_Window", new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "Give_Up_Window";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Tracks the redemption click with status 1 or 0 from isChecked, the product name and an empty
     * dish_id. It then asks the booking service about the VIP popup, using the cart id, cart
     * signature and restaurant id from CheckoutDataManager's comment model.
     */
    public void showVipSubscriptionDialog(final Activity activity, boolean isChecked, String productName) {
        Map<String, String> map = new HashMap<>(3);
        map.put("status", isChecked ? "1" : "0");
        map.put("product_name", productName);
        map.put("dish_id", "");
        UTTrackerUtil.trackClick("button-redemption", map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "redemption";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        bookingBiz.notifyVipPopupShown(CheckoutDataManager.getInstance().getCheckoutCommentModel().getCartId(),
                new CartApi.CartSignRequest(CheckoutDataManager.getInstance().getCheckoutCommentModel().getCartSig(),
                        CheckoutDataManager.getInstance().getCheckoutCommentModel().getCartId()),
                CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId(), new EmptyCallback<RenewScheme>() {
                    @Override
                    public void onSuccess(Call2 call2, int statusCode, RenewScheme renewScheme) {
                        // Nothing is shown when the response carries no scheme or isAvail is
                        // false.
                        if (renewScheme != null && renewScheme.isAvail()) {
                            DesignDialog.builder(activity)
                                    .title(getTitle())
                                    .backgroundResource(R.drawable.bk_checkout_vip_dialog_ng_bg)
                                    .negativeTextColor(ResourceHelper.getColor(me.ele.R.color.color_666))
                                    .negativeText("放弃优惠").onNegative(new DesignDialog.DialogClickListener() {
                                        @Override
                                        public void onClick(DesignDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).withNegativeButton()
                                    .contentView(getDialogContentView(activity, renewScheme))
                                    .positiveBackgroundResource(R.drawable.bk_checkout_vip_dialog_btn_bg)
                                    .positiveText(getPositiveText())
                                    .onPositive(new DesignDialog.DialogClickListener() {
                                        @Override
                                        public void onClick(DesignDialog dialog) {
                                            // Dismiss first, then open the web page only if the
                                            // scheme string is non-empty.
                                            dialog.dismiss();
                                            if (StringUtils2.isEmpty(renewScheme.getScheme())) {
                                                return;
                                            }
                                            // The scheme is parsed as a URI, and its url, navType
                                            // and navColor query parameters are forwarded to the
                                            // web route. A missing parameter comes back from
                                            // getQueryParameter as null.
                                            Uri uri = Uri.parse(renewScheme.getScheme());
                                            ActivitySchemeRequest.createFromString(activity, "eleme://web").setRequestCode(201)
                                                    .addParam("url", uri.getQueryParameter("url"))
                                                    .addParam("navType", uri.getQueryParameter("navType"))
                                                    .addParam("navColor", uri.getQueryParameter("navColor"))
                                                    .start();
                                        }
                                    })
                                    .cancelable(true)
                                    .canceledOnTouchOutside(false).build().show();
                        }
                    }
                });
    }

    /**
     * The first and last characters of the title string are covered by ImageSpans, so the string
     * needs at least two characters for the icons not to overlap. Each drawable's bounds are
     * shifted down by 10dp; for example, a 40px-high icon at 3x density gets a top of 30 and a
     * bottom of 70.
     */
    private CharSequence getTitle() {
        int normalPadding = ScreenUtil2.dpToPx(10F);
        String title = ResourceHelper.getString(R.string.bk_checkout_dialog_vip_price_title);
        SpannableString spannableString = new SpannableString(title);
        // 左侧图标
        Drawable leftDrawable = ResourceHelper.getDrawable(R.drawable.bk_checkout_dialog_supervip_title_left);
        leftDrawable.setBounds(0, normalPadding, leftDrawable.getIntrinsicWidth(), normalPadding + leftDrawable.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(leftDrawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable rightDrawable = ResourceHelper.getDrawable(R.drawable.bk_checkout_dialog_supervip_title_right);
        rightDrawable.setBounds(0, normalPadding, rightDrawable.getIntrinsicWidth(), normalPadding + rightDrawable.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(rightDrawable, ImageSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Builds a centred TextView with a 5dp bottom margin that shows the formatted renew price.
     */
    private View getDialogContentView(Activity activity, RenewScheme renewScheme) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, ScreenUtil2.dpToPx(5F));
        textView.setLayoutParams(params);

        String price = ResourceHelper.getFormattedString(R.string.bk_checkout_dialog_vip_price,
                StringUtils2.formatNumber(renewScheme.getPrice()));
        SpannableString spannableString = new SpannableString(price);
        // The first six characters of the formatted string are drawn at 13sp, and everything from
        // index 6 onward is 20sp, bold and orange. The formatted string must have at least six
        // characters, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(13F)), 0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(20F)), 6, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 6, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)), 6,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }

    /**
     * Positive button label, coloured brown over its full length.
     */
    private CharSequence getPositiveText() {
        SpannableString sb = new SpannableString("立即开通");
        sb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.bk_color_brown)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
