/*
 * Shows a dialog-style activity for a food whose promotion requires super VIP, before that food is
 * added to the cart. showIfNeeded uses the shop's cart snapshot to decide whether to open it, and
 * passes the food, the matching popup and the chosen attributes as intent extras. onCreate reads
 * them back and renders the price, original price, description pieces and title. Either button
 * records a choice on the shop cart and then adds the food with its attributes. The food is
 * therefore added whichever answer is given, and the recorded choice makes later showIfNeeded
 * calls return false.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.CartClearRequest;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.cart.CartManager;
import me.ele.cart.model.ShopCart;
import me.ele.component.widget.SpanTextView;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.cart.model.FoodAttr;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.PopupActivity;
import me.ele.shopping.utils.CartHelper;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class SuperVipDialogActivity extends BaseActivity {


    /**
     * Intent keys written by showIfNeeded and read back in onCreate.
     */
    public static final String EXTRA_FOOD = "food";

    public static final String EXTRA_SHOP_POPUP = "shop_popup";

    public static final String EXTRA_ATTRS = "attrs";

    @BindView(R.id.cart_error_container)
    protected SpanTextView vPrice;

    @BindView(R.id.sort_view)
    protected SpanTextView vTitle;

    @BindView(R.id.push_big_notification_icon2)
    protected SpanTextView vDescription;

    @BindView(R.id.origin_price)
    protected SpanTextView vOriginPrice;

    @BindView(R.id.buy)
    protected ViewGroup vBuy;


    @BindView(R.id.cancel)
    protected TextView vCancel;

    protected FoodItem food;

    protected Set<FoodAttr> attrs;

    protected PopupActivity shopPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_supervip);

        // The extras must be present and hold a FoodItem, a FoodAttr set and a PopupActivity. food
        // and shopPopup are dereferenced in renderContent without null checks.
        food = (FoodItem) getIntent().getExtras().get(EXTRA_FOOD);
        attrs = (Set<FoodAttr>) getIntent().getExtras().get(EXTRA_ATTRS);
        shopPopup = (PopupActivity) getIntent().getExtras().get(EXTRA_SHOP_POPUP);
        renderContent();
    }


    private void renderContent() {
        // Price and original price are each drawn as a small currency sign followed by a larger
        // number.
        vPrice.reset().append(SpanTextView.newPiece("¥").textSize(14).textColor(0xFFF2DC7D))
                .append(SpanTextView.newPiece(String.valueOf(food.getPrice())).textSize(26).textColor(0xFFF2DC7D)).display();
        vOriginPrice.reset().append(SpanTextView.newPiece("¥").textSize(14).textColor(0xFF666666))
                .append(SpanTextView.newPiece(String.valueOf(food.getOriginPrice())).textSize(26).textColor(0xFF666666)).display();
        // Description pieces are appended in list order, each colored through getColorOrDefault
        // with a gray fallback.
        List<PopupActivity.PopupFrame.PopupDescription> descriptions = shopPopup.getDescriptions();
        vDescription.reset();
        int len = CollectionUtils.size(descriptions);
        for (int i = 0; i < len; i++) {
            PopupActivity.PopupFrame.PopupDescription description = descriptions.get(i);
            vDescription.append(SpanTextView.newPiece(description.getText()).textSize(13).textColor(ColorUtils.getColorOrDefault(description.getTextColor(), 0xFF666666)));
        }
        vDescription.display();
        PopupActivity.PopupFrame.PopupTitle title = shopPopup.getTitle();
        // Without a title, the view keeps whatever the layout gives it.
        if (title != null) {
            vTitle.reset().append(SpanTextView.newPiece(title.getText()).textSize(14).textColor(0xFF333333).style(title.isBold() ? Typeface.BOLD : Typeface.NORMAL)).display();
        }
        vBuy.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Buy and cancel both track the same event id and both add the food afterwards;
                // only the decision recorded on the shop cart differs.
                TrackUtils.track(v, 100802);
                // Recording the decision before adding lets a later showIfNeeded for this shop
                // return false instead of reopening the dialog.
                CartManager.getInstance().getShopCart(food.getShopId()).decideToBuyTyingProduct(71L);
                CartHelper.addFoodWithAttrs(food, attrs, new CartClearRequest());
                finish();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
        vCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TrackUtils.track(v, 100802);
                CartManager.getInstance().getShopCart(food.getShopId()).declineToBuyTyingProduct(71L);
                CartHelper.addFoodWithAttrs(food, attrs, new CartClearRequest());
                finish();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });

    }

    @Override
    public void finish() {
        // Replaces the default exit animation with a fade-out, and overridePendingTransition must
        // follow finish to take effect.
        super.finish();
        overridePendingTransition(0, R.anim.sp_fade_out);
    }

    /**
     * Starts the dialog when the food's promotion requires a super VIP membership
     * and no decision has been made yet. Returns true if the dialog was started.
     */
    public static boolean showIfNeeded(Activity c, FoodItem food, HashSet<FoodAttr> attrs) {
        // No snapshot registered for the shop means no dialog.
        CartSnapshot snapshot = (CartSnapshot) ObjectRegistry.get(food.getShopId());
        if (snapshot != null) {
            int len = CollectionUtils.size(snapshot.getGifts());
            for (int i = 0; i < len; i++) {
                PopupActivity shopPopup = (PopupActivity) snapshot.getGifts().get(i);
                // Only a popup of type 1 counts, and only when the food's promotion requires super
                // VIP. The first popup whose activity id matches the promotion id decides the
                // result.
                if (shopPopup.getPopupType() == 1 && food.getPromotion() != null && food.getPromotion().isMustSuperVip()) {
                    // The ids are compared as text, so differing numeric types still match when
                    // their decimal forms agree.
                    if (TextUtils.equals(String.valueOf(shopPopup.getActivityId()), String.valueOf(food.getPromotion().getId()))) {
                        ShopCart cart = CartManager.getInstance().getShopCart(food.getShopId());
                        if (cart.hasDecidedToBuy(71L)) {
                            return false;
                        } else if (cart.hasDeclinedToBuy(71L)) {
                            NaiveToast.makeText(c, "成为超级会员，才可享受优惠价哦", 2000).show();
                            return false;
                        } else {
                            Intent intent = new Intent(c, SuperVipDialogActivity.class);
                            intent.putExtra(EXTRA_FOOD, food);
                            intent.putExtra(EXTRA_SHOP_POPUP, shopPopup);
                            intent.putExtra(EXTRA_ATTRS, attrs);
                            c.startActivity(intent);
                            // No enter animation, which matches the fade-out in finish.
                            c.overridePendingTransition(0, 0);
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
