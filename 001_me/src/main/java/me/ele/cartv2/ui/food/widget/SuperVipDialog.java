/*
 * Shows a dialog that offers a super-VIP add-on for a restaurant's cart, with a discounted price
 * set against an original price. Callers use showPopup, which builds the dialog and hands it to
 * DialogDisplayer. show() then decides whether it really appears, using a key set shared by all
 * instances and popup data from CartStateManager. It stores the matching PopupInfo, which bindData
 * reads when onCreate runs. Either button logs a click, records a buy or decline choice for tying
 * product 71 on the restaurant's cart, refetches the server cart and dismisses, which releases the
 * key.
 */
package me.ele.cartv2.ui.food.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartManager;
import me.ele.cart.ServerCartManager;
import me.ele.cartv2.CartStateManager;
import me.ele.cartv2.ui.food.PopupInfo;
import me.ele.component.widget.SpanTextView;

public class SuperVipDialog extends Dialog {
    /**
     * Used as a set: only the keys matter and the values are placeholders. Because it is static, a
     * second dialog with an equal key is blocked until the first one is dismissed.
     */
    private static final ConcurrentHashMap shownKeys = new ConcurrentHashMap();
    protected SpanTextView priceView;
    protected SpanTextView originPriceView;
    protected SpanTextView descriptionView;
    protected SpanTextView titleView;
    protected ViewGroup buyButton;
    protected TextView cancelButton;
    ServerCartManager cartController = ServerCartManager.getInstance();
    private String restaurantId;
    private String activityId;
    private double originPrice;
    private double price;
    private Object key;
    private PopupInfo popupInfo;

    /**
     * Private, so instances come only from showPopup.
     */
    private SuperVipDialog(@NonNull Context context, String restaurantId, String activityId, double price, double originPrice, Object key) {
        super(context, R.style.spd2_Dialog_Pindan);
        this.restaurantId = restaurantId;
        this.activityId = activityId;
        this.price = price;
        this.originPrice = originPrice;
        this.key = key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spd2_dialog_supervip);
        priceView = (SpanTextView) this.findViewById(R.id.price);
        originPriceView = (SpanTextView) this.findViewById(R.id.origin_price);
        descriptionView = (SpanTextView) this.findViewById(R.id.description);
        titleView = (SpanTextView) this.findViewById(R.id.dialog_title);
        buyButton = (ViewGroup) this.findViewById(R.id.buy);
        cancelButton = (TextView) this.findViewById(R.id.cancel);
        bindData();
    }

    private void bindData() {
        // Each price is a yen sign at size 14 followed by the formatted amount at size 26: gold
        // for the offer price and grey for the original price.
        priceView.reset()
                .addPiece(SpanTextView.newPiece("¥").setTextSize(14).setTextColor(0xFFF2DC7D))
                .addPiece(SpanTextView.newPiece(StringUtils2.formatDecimal(price)).setTextSize(26).setTextColor(0xFFF2DC7D)).display();

        originPriceView.reset()
                .addPiece(SpanTextView.newPiece("¥").setTextSize(14).setTextColor(0xFF666666))
                .addPiece(SpanTextView.newPiece(StringUtils2.formatDecimal(originPrice)).setTextSize(26).setTextColor(0xFF666666)).display();

        // popupInfo is assigned in show() before super.show(), and super.show() triggers onCreate
        // on first display, so this field is already set here.
        List<PopupInfo.Frame.Description> descriptions = popupInfo.getDescriptions();
        descriptionView.reset();
        for (int i = 0, size = CollectionUtils2.size(descriptions); i < size; i++) {
            PopupInfo.Frame.Description description = descriptions.get(i);
            // Each description becomes its own span at size 13. Its colour comes from the server
            // string, with grey 0xFF666666 as the fallback.
            descriptionView.addPiece(SpanTextView.newPiece(description.getText()).setTextSize(13).setTextColor(ColorUtils2.parseColorOrDefault(description.getTextColor(), 0xFF666666)));
        }
        descriptionView.display();
        PopupInfo.Frame.Title title = popupInfo.getTitle();
        if (title != null) {
            String text = title.getText();
            // A null title text is rendered as an empty string, and the bold flag chooses the
            // typeface. With no title object, the view keeps whatever the layout gives it.
            titleView.reset()
                    .addPiece(SpanTextView.newPiece(text == null ? "" : text).setTextSize(14).setTextColor(0xFF333333).setStyle(title.isBold() ? Typeface.BOLD : Typeface.NORMAL))
                    .display();
        }
        buyButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> utparam = new ArrayMap<String, String>();
                utparam.put("restaurant_id", restaurantId);
                utparam.put("is_shop", "1");
                UTTrackerUtil.trackClick("Button-Click_Svip_buyButton", utparam, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "Svip_buyButton";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                // Both buttons report the same event id, 100802, and differ only in their UT click
                // names.
                AnalyticsTracker.trackEvent(v, 100802);
                // The choice is recorded on the local cart first. refreshCart then asks the server
                // for the cart, and only after that is the dialog dismissed.
                CartManager.getInstance()
                        .getCart(restaurantId).decideToBuyTyingProduct(71L);
                refreshCart();
                DialogDisplayer.dismissDialog(SuperVipDialog.this);
            }

        });
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick("Button-Click_Original_buy", new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "Original_buy";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                AnalyticsTracker.trackEvent(v, 100802);
                CartManager.getInstance()
                        .getCart(restaurantId).declineToBuyTyingProduct(71L);
                refreshCart();
                DialogDisplayer.dismissDialog(SuperVipDialog.this);
            }
        });
        // The exposure is logged each time bindData runs, which means once per onCreate.
        UTTrackerUtil.trackExpo("Exposure-Show_Svip_EnjoyWindow", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Svip_EnjoyWindow";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void show() {
        // With a null key nothing is shown and nothing is recorded.
        if (key == null) {
            return;
        }
        if (shownKeys.containsKey(key)) {
            return;
        }
        // The key is claimed here, before the cart state is checked.
        shownKeys.put(key, new Object());
        // Popup data is looked up per restaurant id.
        CartStateManager.ItemState itemState = CartStateManager.getInstance().getItemState(restaurantId);
        if (itemState == null) {
            return;
        }
        List<PopupInfo> list = itemState.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (PopupInfo popupInfo : list) {
            // Only type-1 popups count, and one is taken if the cart state is dirty or its
            // activity id matches. The loop does not stop at a match. The first match triggers
            // onCreate and so is the one that gets bound. Later matches only replace the field and
            // call show on a dialog that is already showing.
            if (popupInfo.getPopupType() == 1) {
                if (CartStateManager.getInstance().isDirty() || TextUtils.equals(popupInfo.getActivityId(), activityId)) {
                    this.popupInfo = popupInfo;
                    super.show();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Removing the key after closing lets a later call with the same key show the dialog
        // again.
        super.dismiss();
        shownKeys.remove(key);
    }

    private void refreshCart() {
        // Refetches the whole cart for this restaurant, passing null for every other parameter.
        cartController.fetchCartWithParams(restaurantId, null, null, null, null);
    }

    /**
     * Same as the full overload but with no dismiss listener.
     */
    public static boolean showPopup(@NonNull Context context, @NonNull Object key, String restaurantId, String activityId, double price, double originPrice) {
        return showPopup(context, key, restaurantId, activityId, price, originPrice, null);
    }

    public static boolean showPopup(@NonNull Context context, @NonNull Object key, String restaurantId, String activityId, double price, double originPrice, DialogInterface.OnDismissListener dismissListener) {
        SuperVipDialog superVip = new SuperVipDialog(context, restaurantId, activityId, price, originPrice, key);
        superVip.setOnDismissListener(dismissListener);
        DialogDisplayer.showDialog(superVip);
        // Always returns false. Whether the dialog actually appears is decided later in show().
        return false;
    }
}
