/*
 * A shop-menu row that shows a past order and offers to buy it again. initialize reads the item's
 * RebuyInfo and builds a message from its created date and quantity, with the date in gray, then
 * lists the food names. Tapping the rebuy button adds the order's foods and combos to the
 * restaurant's cart. When that succeeds, it notifies the rebuy listener and animates the local
 * cart's food popup. Tracking event 1664 is recorded when a row is bound with data, and 1665 on
 * each rebuy tap.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.view.LocalCartView;
import me.ele.service.address.AddressService;
import me.ele.service.cart.CartAddCallback;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RebuyInfo;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.ui.shop.view.menu.RebuyMenuItem;
import me.ele.shopping.ui.shop.view.menu.ShopMenuView;
import me.ele.shopping.utils.SetMealCartUtils;

public class ShopMenuRebuyItemView extends FrameLayout implements ShopMenuView.MenuItemView<RebuyMenuItem> {

    @BindView(R.id.rebuy_message)
    public TextView vMessage;
    @BindView(R.id.foods)
    public TextView vFoods;

    private RebuyMenuItem mItemData;

    @Inject
    public ShopBiz mShopBiz;
    @Inject
    public AddressService mAddressService;

    public LocalCartView mLocalCartView;

    private RebuyInfo mRebuyInfo;
    private RebuyMenuItem.RebuyListener mRebuyListener;

    public ShopMenuRebuyItemView(Context context) {
        this(context, null);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuRebuyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before binding so the bound ids exist; binding then fills
        // vMessage and vFoods and attaches the rebuy click.
        inflate(context, R.layout.sm_layout_menu_rebuy_item, this);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        mLocalCartView = LocalCartView.findLocalCartView(ActivityUtils2.getActivity(this));
    }

    @OnClick(R.id.rebuy_button)
    public void onClickRebuy() {
        // Uses the RebuyInfo stored by initialize. The click is tracked at once, not after the
        // cart call returns.
        SetMealCartUtils.addToCart(mItemData.getRestaurantId(), mRebuyInfo.getFoodList(), mRebuyInfo.getComboList(),
            new CartAddCallback() {
                @Override
                public void onSuccess() {
                    if (mRebuyListener != null) {
                        mRebuyListener.onRebuy();
                    }
                    mLocalCartView.animateFoodPopupShow();
                }
            });
        TrackUtils.track(ShopMenuRebuyItemView.this, 1665, "restaurant_id", mItemData.getRestaurantId());
    }

    @Override
    public void initialize(RebuyMenuItem data) {
        this.mItemData = data;
        mRebuyInfo = mItemData.getRebuyInfo();
        if (mRebuyInfo != null) {
            mRebuyListener = data.getRebuyListener();

            String createdData = mRebuyInfo.getCreatedDate();
            String rebuy = createdData + "\u4e70\u8fc7 "
                    + String.format("%d\u4ef6\u5546\u54c1", mRebuyInfo.getQuantity());
            ForegroundColorSpan rebuyColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray06));
            SpannableString rebuySpan = new SpannableString(rebuy);
            // Only the date prefix is colored. For a 10-character date, characters 0 to 9 use
            // gray06 and the rest keep the default color.
            rebuySpan.setSpan(rebuyColorSpan, 0, createdData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            vMessage.setText(rebuySpan);

            // Food names are joined with the ideographic comma "、" into one line.
            String foods = TextUtils.join("、", mRebuyInfo.getFoodNames());

            vFoods.setText(foods);
            TrackUtils.track(ShopMenuRebuyItemView.this, 1664, "restaurant_id", mItemData.getRestaurantId());
        } else {
            // Without rebuy info both texts are cleared, so a reused row does not keep the
            // previous order's message.
            vMessage.setText("");
            vFoods.setText("");
        }
    }

    @Override
    public RebuyMenuItem getItemData() {
        return mItemData;
    }

    @Override
    public void onEvent(String event) {

    }

}
