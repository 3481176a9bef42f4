/*
 * Builds one shop rating card with logo and name, an anonymous checkbox, a rating bar, a
 * sub-rating view and a comment field, and getOrderRating turns them into an OrderRate payload.
 * While the comment field has focus, a keyboard listener shows a food-tag strip popup just above
 * the soft keyboard. Its expand action opens a taller popup over the keyboard, and a tag tapped in
 * either popup inserts the food name into the comment. The view registers on EventBus2 when built,
 * and on detach it hides the keyboard, closes both popups, detaches the listener and unregisters.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.KeyboardUtils;
import me.ele.StringUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.event.DismissPopupEvent;
import me.ele.order.ui.rate.adapter.view.CommentInputField;
import me.ele.order.utils.KeyboardVisibilityListener;

public class ShopBaseItemView extends LinearLayout {

    @BindView(R.id.phrases_list)
    protected ImageView logo;
    @BindView(R.id.error_notice_second_text)
    protected TextView name;
    @BindView(R.id.scrollView)
    protected CheckBox checkBox;
    @BindView(R.id.btn_audio)
    protected LinearLayout card;
    @BindView(R.id.voice_board)
    protected ShopRatingBar shopRatingBar;
    @BindView(R.id.btn_phrases)
    protected TextView ratingLevel;
    @BindView(R.id.btn_extension)
    protected ShopSecondSubView secondView;
    @BindView(R.id.menu)
    CommentInputField commentInputField;

    private ShopFoldKeyboardPopupView foldKeyboardView;
    private PopupWindow foldPopup;
    private ShopExpandKeyboardPopupView expandKeyboardView;
    private PopupWindow expandPopup;
    /**
     * Attached to the activity window in the constructor and detached in onDetachedFromWindow.
     */
    private KeyboardVisibilityListener keyboardListener;

    /**
     * Set by bindRating; the popups and getOrderRating read it, so bindRating must first run with
     * a non-null rating.
     */
    protected OrderRatingDetail rating;
    protected final static int POPUP_HEIGHT = DisplayUtils.dp(42);
    private final static String SPACE = " ";

    public ShopBaseItemView(Context context) {
        this(context, null);
    }

    public ShopBaseItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        inflate(context, R.layout.od_item_shop_rate_card, this);
        ViewInjector.inject(this);
        // Needed for onEvent to receive DismissPopupEvent; it is undone only on detach.
        EventBus2.getDefault().register(this);
        keyboardListener = KeyboardVisibilityListener.create();
        // The view's context must resolve to an activity when the view is built, since its window
        // is used here.
        keyboardListener.attach(ActivityUtils.getActivity(this).getWindow(),
                new KeyboardVisibilityListener.KeyboardVisibilityCallback() {
                    @Override
                    public void onKeyboardShown(int height) {
                        // Only a focused comment field gets the strip, so a keyboard opened for
                        // another field shows nothing.
                        if (commentInputField != null && commentInputField.getEditText().isFocused()) {
                            showFoldKeyboard(height);
                            commentInputField.setLengthCounterVisible(VISIBLE);
                        }
                    }

                    @Override
                    public void onKeyboardHidden() {
                        // Only the strip closes when the keyboard hides; the expanded popup stays
                        // until it is folded, the view is detached or the event arrives.
                        dismissFoldKeyboard();
                        if (commentInputField != null) {
                            commentInputField.setLengthCounterVisible(INVISIBLE);
                        }
                    }
                });
    }

    public void bindRating(OrderRatingDetail rating) {
        if (rating != null) {
            this.rating = rating;
            Shop shop = this.rating.getRestaurant();
            if (shop != null) {
                // A null shop leaves the logo and name as they were.
                ImageLoader.getInstance().size(38)
                        .load(shop.getImageHash())
                        .placeholder(R.drawable.od_logo_default_rect_round)
                        .into(logo);
                name.setText(shop.getName());
            }
        }
    }

    protected void showFoldKeyboard(final int keyBoardHeight) {
        // The strip view is built only once, so the expand listener keeps the keyboard height from
        // that first call.
        if (foldKeyboardView == null) {
            foldKeyboardView = new ShopFoldKeyboardPopupView(getContext());
            foldKeyboardView.setRating(rating);
            foldKeyboardView.setOnExpandListener(new ShopFoldKeyboardPopupView.OnExpandListener() {
                @Override
                public void onExpandClick() {
                    showExpandKeyboard(keyBoardHeight + POPUP_HEIGHT);
                }
            });
            foldKeyboardView.setOnFoodTagClickListener(new ShopFoldKeyboardPopupView.OnFoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence foodName) {
                    appendFoodTag(foodName);
                }
            });
        }
        if (foldPopup == null) {
            foldPopup = new PopupWindow(foldKeyboardView, DisplayUtils.getScreenWidth(), POPUP_HEIGHT);
        }
        if (!foldPopup.isShowing()) {
            // Per the platform, this keeps the popup shown so the soft keyboard can still be used
            // alongside it.
            foldPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Puts the top edge POPUP_HEIGHT above the keyboard: for a 1920 px screen, an 800 px
            // keyboard and a 126 px strip, y = 1920 - 800 - 126 = 994.
            foldPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, DisplayUtils.getScreenHeight() - keyBoardHeight - POPUP_HEIGHT);
        }
    }

    protected void dismissFoldKeyboard() {
        if (foldPopup != null && foldPopup.isShowing()) {
            foldPopup.dismiss();
        }
    }

    private void appendFoodTag(CharSequence foodName) {
        // Skips a tag that would push the text past 140 characters: 130 existing plus a
        // 12-character name makes 142, so nothing is inserted.
        if (commentInputField.getEditText().getText().length() + foodName.length() <= 140) {
            if (commentInputField != null) {
                commentInputField.insertTag(foodName);
            }
        }
    }

    private void showExpandKeyboard(int height) {
        if (expandKeyboardView == null) {
            expandKeyboardView = new ShopExpandKeyboardPopupView(getContext());
            // Filled once from the bound rating's food list; binding a later rating does not
            // refresh it.
            expandKeyboardView.setRatingTags(rating.getFoodRatings());
            expandKeyboardView.setOnFoodTagClickListener(new ShopExpandKeyboardPopupView.OnFoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence foodName) {
                    appendFoodTag(foodName);
                }
            });
            expandKeyboardView.setOnFoldListener(new ShopExpandKeyboardPopupView.OnFoldListener() {
                @Override
                public void onFoldClick() {
                    dismissExpandKeyboard();
                }
            });
        }
        if (expandPopup == null) {
            // Created once with the first height, so later keyboard heights do not resize it.
            expandPopup = new PopupWindow(expandKeyboardView, DisplayUtils.getScreenWidth(), height);
        }
        if (!expandPopup.isShowing()) {
            // Its top edge is the screen height minus keyboard and strip height, the same line as
            // the strip's top.
            expandPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, DisplayUtils.getScreenHeight() - height);
        }
    }

    private void dismissExpandKeyboard() {
        if (expandPopup != null && expandPopup.isShowing()) {
            expandPopup.dismiss();
        }
    }

    public RatingApi.RatingPayload.OrderRate getOrderRating() throws Exception {
        String comment = commentInputField.getText();
        RatingApi.RatingPayload.OrderRate orderRate = new RatingApi.RatingPayload.OrderRate();
        orderRate.setAnonymous(checkBox.isChecked());
        orderRate.setRating(shopRatingBar.getRatingState().getPoint());
        orderRate.setPackageRating(secondView.getPackageRating());
        orderRate.setQualityRating(secondView.getQualityRating());
        orderRate.setRatingText(comment);
        // A food counts as highlighted only when its name followed by a space appears in the
        // comment. For "Beef noodles great", the food "Beef noodles" maps to its sku id, and foods
        // sharing a name keep the last sku id.
        List<FoodRating> foodRatings = rating.getFoodRatings();
        if (CollectionUtils.isNotEmpty(foodRatings)) {
            Map<String, Long> highlights = new HashMap<>();
            for (FoodRating foodRating : foodRatings) {
                if (commentInputField.getText() != null && commentInputField.getText().contains(foodRating.getName() + SPACE)) {
                    highlights.put(foodRating.getName(), foodRating.getSkuId());
                }
            }
            // Highlights stay unset when no food name matched.
            if (CollectionUtils.isNotEmpty(highlights)) {
                orderRate.setHighlights(highlights);
            }
        }
        return orderRate;
    }

    public void onEvent(DismissPopupEvent event) {
        // Closes whichever popups exist, whether or not they are showing.
        if (expandPopup != null) {
            expandPopup.dismiss();
        }
        if (foldPopup != null) {
            foldPopup.dismiss();
        }
    }

    public boolean isCommentRequired() {
        // A comment is required only for a chosen rating below 3 with empty text: point 2 with no
        // text gives true, while point 3 or any text gives false.
        return isRatingSelected() && shopRatingBar.getRatingState().getPoint() < 3 && StringUtils2.isEmpty(commentInputField.getText());
    }

    public boolean isRatingSelected() {
        return shopRatingBar.hasRating();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardUtils.hideKeyboard(getContext(), commentInputField.getEditText());
        dismissFoldKeyboard();
        dismissExpandKeyboard();
        if (keyboardListener != null) {
            keyboardListener.detach();
        }
        EventBus2.getDefault().unregister(this);
    }

}
