/*
 * View model for one member's cart in the pindan list: bind copies a PindanCartData into
 * observable fields and rebuilds the food rows in foodContainer from a holder pool. Delete and
 * edit open dialogs whose callbacks do the follow-up work, rename and updateItem send
 * PindanService requests with a loading callback, and submit copies this cart's foods into the
 * local restaurant cart before opening the restaurant. bind has to run before the delete or submit
 * handler, since both read cartData.
 */
package me.ele.shopping.ui.pindan;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.ApiCallback;
import me.ele.AppImageLoader;
import me.ele.BaseViewModel;
import me.ele.CartItem;
import me.ele.cart.CartManager;
import me.ele.CollectionHelper;
import me.ele.InputHelper;
import me.ele.ObservableString;
import me.ele.ObservableText;
import me.ele.PindanCartData;
import me.ele.PindanFood;
import me.ele.PindanMember;
import me.ele.PindanResponse;
import me.ele.cart.v2.pindan.PindanService;
import me.ele.PriceUtils;
import me.ele.R;
import me.ele.RestaurantCart;
import me.ele.RestaurantLauncher;
import me.ele.StatisticsUtils;
import me.ele.ViewModelContext;
import me.ele.base.ui.DialogBuilder;

public class PindanCartItemVM extends BaseViewModel {

    public final ObservableString titleText = new ObservableString();
    public final ObservableText priceText = new ObservableText();
    public final ObservableInt counterValue = new ObservableInt();
    public final ObservableText subtitleText = new ObservableText();
    public final ObservableInt headerVisibility = new ObservableInt();


    @InjectView(R.id.food_container)
    protected LinearLayout foodContainer;

    public final ObservableBoolean isSponsor = new ObservableBoolean();
    public final ObservableString imageUrl = new ObservableString();
    public final ObservableInt quantity = new ObservableInt();
    public final ObservableInt sponsorVisibility = new ObservableInt();
    public final ObservableInt totalCount = new ObservableInt();
    public final ObservableInt inviteVisibility = new ObservableInt();
    public final ObservableInt deleteVisibility = new ObservableInt();

    @Inject
    protected PindanService pindanService;

    @Inject
    protected PindanContext pindanContext;

    @Inject
    protected PindanEventBus cartBus;

    /**
     * Supplies the food row holders that bind adds to foodContainer.
     */
    private FoodViewHolderPool foodViewHolderPool = new FoodViewHolderPool();
    PindanCartData cartData;

    public PindanCartItemVM(@NonNull ViewModelContext viewModelContext) {
        super(viewModelContext);
        viewModelContext.inject(this);
    }

    public void onDeleteClick(View view) {
        new DialogBuilder(getContext())
                .message(R.string.pindan_delete_cart_message)
                .positiveText(R.string.del)
                .negativeText(R.string.pindan_not_delete)
                .callback(new DeleteCartConfirmCallback(this))
                .show();

        // The statistics value is 0 when the member is sponsor and 1 otherwise.
        int isSponsor = cartData.getMember().isSponsor() ? 0 : 1;
        StatisticsUtils.trackEventWithParam((Activity) getContext(), 1670, "type", isSponsor);
    }

    public void rename(PindanMember member) {
        ApiCallback<PindanResponse> callback = new RenameCallback(this);
        // The loading display is tied to the activity behind the context, so the context must be
        // an Activity or the cast throws.
        callback.attach((Activity) getContext()).showDefaultLoading();
        pindanService.rename(pindanContext.getPindanId(), pindanContext.getMemberId(), member.getName(), callback);
    }

    public void onSubmitClick(View view) {
        StatisticsUtils.trackEvent((Activity) getContext(), 1669);

        String restaurantId = pindanContext.getPindan().getRestaurantId();

        // The local cart for the restaurant is cleared and refilled from this member's foods, one
        // CartItem per food with its quantity; foods with quantities 2 and 1 leave exactly two
        // items. The selected cart id is recorded before the restaurant opens.
        RestaurantCart cart = CartManager.getInstance().getCart(restaurantId);
        cart.clear();

        for (PindanFood food : cartData.getFoods()) {
            CartItem item = new CartItem(food.getId());
            item.setQuantity(food.getQuantity());
            cart.add(item);
        }

        pindanContext.setSelectedCartId(cartData.getCartId());

        new RestaurantLauncher(getContext())
                .setRestaurantId(restaurantId)
                .launch();
    }

    public void onEditClick(View view) {
        View content = View.inflate(getContext(), R.layout.pindan_modify_editor, null);
        EditText editor = (EditText) content.findViewById(R.id.editor);
        // The soft keyboard is requested for the editor before the dialog showing it is built;
        // EditConfirmCallback is given the editor itself.
        InputHelper.with(getContext()).showSoftInput(editor);

        StatisticsUtils.trackEvent((Activity) getContext(), 1668);

        new DialogBuilder(getContext())
                .customView(content, false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new EditConfirmCallback(this, editor))
                .show();
    }

    /**
     * Sends one item update with a loading callback that also receives the item id and value.
     */
    private void updateItem(String userId, String itemId, String value) {
        ApiCallback<Void> callback = new UpdateItemCallback(this, itemId, value);
        callback.attach((Activity) getContext()).showDefaultLoading();

        pindanService.updateItem(userId, itemId, value, callback);
    }

    public void bind(PindanCartData data) {
        this.cartData = data;

        titleText.set(data.getName());
        priceText.set(PriceUtils.format(data.getQuantity()));
        // counterValue and headerVisibility are reset on every bind, so values from a previously
        // bound cart never carry over.
        counterValue.set(0);
        headerVisibility.set(View.GONE);

        imageUrl.set(data.getImageUrl());
        quantity.set(data.getQuantity());
        // Sponsors see the sponsor mark and delete control and no invite; other members get the
        // reverse.
        sponsorVisibility.set(data.isSponsor() ? View.VISIBLE : View.GONE);
        deleteVisibility.set(data.isSponsor() ? View.VISIBLE : View.GONE);
        inviteVisibility.set(data.isSponsor() ? View.GONE : View.VISIBLE);
        isSponsor.set(data.isSponsor());
        totalCount.set(data.getQuantity());

        // The avatar is requested at size 45 and delivered to AvatarLoadCallback.
        AppImageLoader.getInstance().load(data.getAvatarUrl()).size(45).into(new AvatarLoadCallback(this));

        List<PindanFood> items = data.getFoods();
        // With foods present, the container's rows are handed back to the pool and then one holder
        // per food is obtained, bound and appended; three foods give three rows in list order.
        if (!CollectionHelper.isEmpty(items)) {
            foodViewHolderPool.recycleAll(foodContainer);
            for (PindanFood item : items) {
                PindanCartFoodItemViewHolder holder = foodViewHolderPool.obtain(foodContainer);
                holder.bindFood(item);
                foodContainer.addView(holder.getItemView());
            }
        }
    }

}
