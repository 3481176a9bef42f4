/*
 * A shop rating card for an order: it shows the shop logo and name, an anonymity checkbox, a
 * rating bar, sub-ratings and a comment field. A soft-input listener places a one-row popup right
 * above the keyboard whenever the comment editor has focus. That popup's expand action opens a
 * taller popup covering the keyboard plus that row, and food tags tapped in either popup are
 * appended to the comment. getOrderRating gathers the widget state into a request object.
 * updateView must run before the popups are first shown, because they read mOrderRating when they
 * are created.
 */
package me.ele.order.ui.rate.old;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.KeyboardUtils;
import me.ele.base.utils.StringUtils;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.event.ClearFocusEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.shop.ShopExpandKeyboardPopupView;
import me.ele.order.ui.rate.adapter.shop.ShopFoldKeyboardPopupView;
import me.ele.order.ui.rate.adapter.shop.ShopRatingBar;
import me.ele.order.ui.rate.adapter.shop.ShopSecondSubView;
import me.ele.order.utils.SoftInputManager;

public class ShopBaseItemView extends OrderRateCardView {

    /**
     * Added after a food name when checking whether the comment contains that food's tag, so a
     * name counts only when a space follows it.
     */
    private static final String SEPARATOR = " ";
    /**
     * Height in pixels of the one-row popup; it is also added to the keyboard height to size the
     * expanded popup.
     */
    protected static final int FOLD_POPUP_HEIGHT = DisplayUtils2.dp2px(42.0f);

    @BindView(2131298901)
    protected ImageView logo;

    @BindView(2131299164)
    protected TextView name;

    @BindView(2131297138)
    protected CheckBox checkBox;

    @BindView(2131297016)
    protected LinearLayout card;

    @BindView(2131299708)
    protected ShopRatingBar shopRatingBar;

    @BindView(2131299713)
    protected TextView ratingLevel;

    @BindView(2131300180)
    protected ShopSecondSubView secondView;

    @BindView(2131297250)
    protected CommentInputField commentInputField;

    @BindView(2131297583)
    protected TextView downVoteTips;

    /**
     * Popup views and windows are built once, on first show, and then reused, so the fold view
     * keeps the rating data it had at creation.
     */
    private ShopFoldKeyboardPopupView foldPopupView;
    private ShopExpandKeyboardPopupView expandPopupView;
    private PopupWindow foldPopup;
    private PopupWindow expandPopup;

    private SoftInputManager mSoftInputManager;

    /**
     * Set by updateView and null until then; the popups and getOrderRating read it.
     */
    protected OrderRating mOrderRating;

    public ShopBaseItemView(Context context) {
        this(context, null);
    }

    public ShopBaseItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout named by getContentViewID into this view and binds the fields. An
        // override of that method runs before subclass field initialisers, so it must not read
        // subclass fields.
        ButterKnife.bind(inflate(context, getContentViewID(), this));
        // Lets onEvent receive ClearFocusEvent; onDetachedFromWindow undoes this registration.
        EventBus2.getInstance().register(this);

        mSoftInputManager = SoftInputManager.create();
        mSoftInputManager.attach(ActivityUtils.getActivity(this).getWindow(), new SoftInputManager.SoftInputListener() {

            @Override
            public void onSoftInputShown(int keyboardHeight) {
                // Only reacts when the comment editor has focus, so a keyboard opened for another
                // field shows no popup.
                if (commentInputField != null && commentInputField.getEditText().isFocused()) {
                    showFoldKeyboardPopup(keyboardHeight);
                    commentInputField.setLengthCounterVisible(View.VISIBLE);
                }
            }

            @Override
            public void onSoftInputHidden() {
                hideFoldKeyboardPopup();
                if (commentInputField != null) {
                    commentInputField.setLengthCounterVisible(View.INVISIBLE);
                }
            }
        });

    }

    protected int getContentViewID() {
        return 2131494010;
    }

    public void updateView(OrderRating orderRating) {
        if (orderRating == null) return;
        mOrderRating = orderRating;
        Shop shop = mOrderRating.getShop();
        if (shop == null) return;
        ImageLoader.load(ImageRequest.of(shop.getImageHash()).size(42))
            .placeholder(2131232756)
            .into(logo);
        name.setText(shop.getName());
        // The anonymous checkbox is removed from layout unless the order allows anonymous rating.
        checkBox.setVisibility(mOrderRating.isAnonymousEnabled() ? View.VISIBLE : View.GONE);
    }

    protected void showFoldKeyboardPopup(final int offset) {
        if (foldPopupView == null) {
            foldPopupView = new ShopFoldKeyboardPopupView(getContext());
            foldPopupView.updateView(mOrderRating);
            // The offset is captured in this listener only on first creation, so expansion always
            // uses the keyboard height seen that first time.
            foldPopupView.setOnExpandListener(new ShopFoldKeyboardPopupView.ExpandListener() {
                @Override
                public void onExpandClick() {
                    // The expanded popup covers the keyboard plus the fold row; for example an
                    // 800px keyboard plus a 42dp row at density 3 (126px) gives 926px.
                    showExpandKeyboardPopup(offset + FOLD_POPUP_HEIGHT);
                }
            });

            foldPopupView.setOnFoodTagClickListener(new ShopFoldKeyboardPopupView.FoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence foodName) {
                    appendTextTagToCommentInputField(foodName);
                }
            });
        }

        if (foldPopup == null) {
            foldPopup = new PopupWindow(foldPopupView, DisplayUtils2.getScreenWidth(), FOLD_POPUP_HEIGHT);
        }
        if (!foldPopup.isShowing()) {
            // INPUT_METHOD_NEEDED lets the popup coexist with the open soft keyboard.
            foldPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Sits directly above the soft keyboard
            foldPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, DisplayUtils2.getScreenHeight() - offset - FOLD_POPUP_HEIGHT);
        }
    }

    protected void hideFoldKeyboardPopup() {
        if (foldPopup != null && foldPopup.isShowing()) {
            foldPopup.dismiss();
        }
    }

    /**
     * When current text plus tag would pass 140 characters, the whole tag is dropped rather than
     * cut; for example 130 characters plus a 12-character name gives 142, so nothing is appended.
     */
    private void appendTextTagToCommentInputField(CharSequence foodName) {
        // The comment is limited to 140 characters
        if (commentInputField.getEditText().getText().length() + foodName.length() > 140) {
            return;
        }
        if (commentInputField != null) commentInputField.appendTag(foodName);
    }

    private void showExpandKeyboardPopup(int height) {
        if (expandPopupView == null) {
            expandPopupView = new ShopExpandKeyboardPopupView(getContext());
            expandPopupView.updateView(mOrderRating.getFoods());
            expandPopupView.setOnFoodTagClickListener(new ShopExpandKeyboardPopupView.FoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence foodName) {
                    appendTextTagToCommentInputField(foodName);
                }
            });
            expandPopupView.setOnFoldListener(new ShopExpandKeyboardPopupView.FoldListener() {
                @Override
                public void onFoldClick() {
                    hideExpandKeyboardPopup();
                }
            });
        }

        if (expandPopup == null) {
            // The height given on first creation stays for all later shows.
            expandPopup = new PopupWindow(expandPopupView, DisplayUtils2.getScreenWidth(), height);
        }
        if (!expandPopup.isShowing()) {
            // Y is the screen height minus the popup height, so the popup's bottom edge meets the
            // bottom of the screen.
            expandPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, DisplayUtils2.getScreenHeight() - height);
        }
    }

    private void hideExpandKeyboardPopup() {
        if (expandPopup != null && expandPopup.isShowing()) {
            expandPopup.dismiss();
        }
    }

    /**
     * Call this after updateView, because mOrderRating is dereferenced for the food list.
     */
    public OrderRateApi.RatingRequest.OrderRatingData getOrderRating() throws Exception {
        String comment = commentInputField.getText();
        OrderRateApi.RatingRequest.OrderRatingData orderRatingData = new OrderRateApi.RatingRequest.OrderRatingData();
        orderRatingData.setAnonymous(checkBox.isChecked());
        orderRatingData.setShopRating(shopRatingBar.getRatingState().getPoint());
        orderRatingData.setPackageRating(secondView.getPackageRating());
        orderRatingData.setQualityRating(secondView.getQualityRating());
        orderRatingData.setComment(comment);

        List<FoodRating> foods = mOrderRating.getFoods();
        if (CollectionUtils.isNotEmpty(foods)) {
            // Foods whose tag appears in the comment
            Map<String, Long> foodScoreMap = new HashMap<>();
            // Matching is a plain substring test on the name plus a space. Foods sharing a name
            // collapse into one map entry, and the later food's ID wins.
            for (FoodRating food : foods) {
                if (commentInputField.getText() == null) continue;
                if (commentInputField.getText().contains(food.getName() + SEPARATOR)) {
                    foodScoreMap.put(food.getName(), food.getFoodId());
                }
            }
            // Food tags stay unset when no food matched, rather than being sent as an empty map.
            if (CollectionUtils.isNotEmpty(foodScoreMap)) {
                orderRatingData.setFoodTags(foodScoreMap);
            }
        }
        return orderRatingData;
    }

    /**
     * Dismisses both popups, whatever their state, whenever a ClearFocusEvent is posted.
     */
    public void onEvent(ClearFocusEvent event) {
        if (expandPopup != null) expandPopup.dismiss();

        if (foldPopup != null) foldPopup.dismiss();
    }

    /**
     * True only when the shop is rated below 3 (for example 2 stars), the comment is blank and the
     * field is on screen, meaning a low rating still lacks a comment.
     */
    public boolean shouldShowCommentForDownVote() {
        return isOrderRatingFinished() && shopRatingBar.getRatingState().getPoint() < 3 && StringUtils.isBlank(commentInputField.getText()) && commentInputField
            .isShown();
    }

    public boolean isOrderRatingFinished() {
        return shopRatingBar.isRated();
    }

    /**
     * Hides the keyboard and both popups so they do not outlive the view, then stops keyboard
     * callbacks and event delivery.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardUtils.hideSoftInput(getContext(),commentInputField.getEditText());
        hideFoldKeyboardPopup();
        hideExpandKeyboardPopup();
        if (mSoftInputManager != null) mSoftInputManager.detach();
        EventBus2.getInstance().unregister(this);
    }


}
