/*
 * Renders the shop card of an order rating form (logo, name, confirmation check box, rating bar,
 * second view and comment field) and turns its state into a rating request payload. While the
 * comment field's edit text has focus and the soft keyboard opens, a popup strip is shown just
 * above the keyboard. Taps on its tags append text to the comment, capped at 140 characters, and
 * send a click tracking event; an expand action opens a taller popup of food tags. The
 * SoftInputManager listener, the EventBus2 ClearFocusEvent handler and onDetachedFromWindow
 * dismiss these popups, and detaching undoes the registrations made in the constructor. updateView
 * must supply an OrderRating before getOrderRating runs, since that method dereferences
 * mOrderRating.
 */
package me.ele.order.ui.rate.adapter.shop;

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

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.KeyboardUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.event.ClearFocusEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.view.CommentInputField;
import me.ele.order.utils.RatingUtils;
import me.ele.order.utils.SoftInputManager;
import me.ele.service.account.AccountService;

/**
 * Base shop card; subclasses can swap the layout through getContentViewID and reuse the protected
 * widget fields, which are bound from that layout.
 */
public class ShopBaseItemView extends OrderRateCardView {

    protected ImageView logo;
    protected TextView name;
    protected CheckBox checkBox;
    protected LinearLayout card;
    protected ShopRatingBar shopRatingBar;
    protected TextView ratingLevel;
    protected ShopSecondSubView secondView;
    protected CommentInputField commentInputField;
    protected TextView downVoteTips;

    /**
     * Last model passed to updateView with a non-null value; the popups and getOrderRating read
     * it.
     */
    protected OrderRating mOrderRating;

    /**
     * Both popups and their content views are created lazily on first show and then reused, so
     * their size and content are fixed at that moment.
     */
    private PopupWindow foldPopup;
    private PopupWindow expandPopup;
    private ShopFoldKeyboardPopupView foldPopupView;
    private ShopExpandKeyboardPopupView expandPopupView;

    private static final String SEPARATOR = " ";
    /**
     * 81dp in pixels; the height of the fixed-height strip and the amount added to the keyboard
     * height for the expand popup.
     */
    protected int FOLD_POPUP_HEIGHT;

    protected FoldPopupViewManager foldPopupViewManager;
    /**
     * Read once in initFoldPopupViewManager; selects which tag flow the strip uses when no rating
     * tags apply.
     */
    private boolean isNewRatingInputTagPop = false;
    protected AccountService userService = BaseApplication.getInstance(AccountService.class);

    /**
     * Binds widget references from the inflated layout; every field use below depends on this
     * having run, and the layout must contain all these ids.
     */
    void initButterKnife_ShopBaseItemView(View view) {
        logo = (ImageView) view.findViewById(R.id.logo);
        name = (TextView) view.findViewById(R.id.name);
        checkBox = (CheckBox) view.findViewById(R.id.cb_confirm);
        card = (LinearLayout) view.findViewById(R.id.card);
        shopRatingBar = (ShopRatingBar) view.findViewById(R.id.stripe);
        ratingLevel = (TextView) view.findViewById(R.id.tv_shop_rate_level);
        secondView = (ShopSecondSubView) view.findViewById(R.id.shop_second_view);
        commentInputField = (CommentInputField) view.findViewById(R.id.comment_input_field);
        downVoteTips = (TextView) view.findViewById(R.id.downvote_tips_tv);
    }

    public ShopBaseItemView(Context context) {
        this(context, null);
    }

    public ShopBaseItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // getContentViewID is called from the constructor, so an override runs before the
        // subclass's own fields are initialized and must not depend on them.
        inflate(context, getContentViewID(), this);
        initButterKnife_ShopBaseItemView(this);
        // Paired with the unregister call in onDetachedFromWindow; onEvent is the subscribed
        // handler.
        EventBus2.getDefault().register(this);

        mSoftInputManager = SoftInputManager.getInstance();
        // The listener is attached to the window of the activity hosting this view, so keyboard
        // changes anywhere in that window reach it.
        mSoftInputManager.register(ActivityUtils.getActivity(this).getWindow(), new SoftInputManager.SoftInputListener() {
            @Override
            public void onSoftInputShow(int height) {
                // Only a focused comment field opens the strip, so a keyboard raised for another
                // input leaves it closed; the keyboard height becomes the popup offset.
                if (commentInputField != null && commentInputField.getEditText().isFocused()) {
                    showFoldKeyboardPopup(height);
                    commentInputField.setLengthCounterVisible(View.VISIBLE);
                }
            }

            @Override
            public void onSoftInputHide() {
                // Every keyboard hide dismisses the strip, but the expand popup stays until
                // folded, cleared or detached.
                hideFoldKeyboardPopup();
                if (commentInputField != null) {
                    commentInputField.setLengthCounterVisible(View.INVISIBLE);
                }
            }
        });

        // Must run after view binding, because it configures commentInputField.
        initFoldPopupViewManager();
    }

    private void initFoldPopupViewManager() {
        foldPopupViewManager = new FoldPopupViewManager(ActivityUtils.getActivity(this));
        isNewRatingInputTagPop = RatingUtils.isNewRatingInputTagPop();
        FOLD_POPUP_HEIGHT = DisplayUtils2.dp2px(81.0F);
        commentInputField.setNewRatingInputTagPop(isNewRatingInputTagPop);
    }

    /**
     * A null model leaves the previous state untouched; a model without a shop is stored but the
     * header is not refreshed.
     */
    public void updateView(OrderRating orderRating) {
        if (orderRating == null) {
            return;
        }

        mOrderRating = orderRating;

        Shop shop = mOrderRating.getShop();
        if (shop == null) {
            return;
        }

        // Requests the shop image at size 42, showing the placeholder until it loads.
        ImageLoader.load(ImageRequest.of(shop.getImageHash()).size(42))
                .placeholder(R.drawable.rating_logo_placeholder)
                .into(logo);

        this.name.setText(shop.getName());
        this.checkBox.setVisibility(orderRating.isCheckBoxVisible() ? VISIBLE : GONE);

        // Recomputes the 81dp strip height in pixels.
        FOLD_POPUP_HEIGHT = DisplayUtils2.dp2px(81.0F);
    }

    /**
     * offset is the keyboard height in pixels. The expand listener captures the offset from the
     * first call, because foldPopupView is built only once, so later keyboard heights do not
     * change the expand popup's height.
     */
    protected void showFoldKeyboardPopup(final int offset) {
        if (foldPopupView == null) {
            foldPopupView = new ShopFoldKeyboardPopupView(this.getContext());
            foldPopupView.updateView(mOrderRating);
            foldPopupView.setOnExpandListener(new ShopFoldKeyboardPopupView.ExpandListener() {
                @Override
                public void onExpandClick() {
                    showExpandKeyboardPopup(offset + FOLD_POPUP_HEIGHT);
                }
            });
            foldPopupView.setOnFoodTagClickListener(new ShopFoldKeyboardPopupView.FoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence content) {
                    appendTextTagToCommentInputField(content);
                }
            });
        }

        // The strip's content is picked once, on first show: rating tags if RatingUtils allows
        // them, otherwise the new input-tag flow if enabled, otherwise the plain foldPopupView.
        if (foldPopup == null) {
            // Remembers the rating state the content is bound with, so later shows can tell if the
            // user changed the rating meanwhile.
            oldState = shopRatingBar.getRatingState();
            if (RatingUtils.shouldShowRatingTags(mOrderRating)) {
                foldPopupViewManager.setOnTagClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // A tag view's tag decides the action: a TagInfo is a one-time rating tag,
                        // Boolean true is a title, anything else is an item whose tag is reported
                        // as item_id.
                        if (view instanceof TextView) {
                            Object tagObj = view.getTag();
                            // a rating tag can only be added once, then it is greyed out
                            if (tagObj != null && tagObj instanceof TagInfo) {
                                TagInfo tagInfo = (TagInfo) tagObj;
                                if (tagInfo.selected) {
                                    return;
                                } else {
                                    String inputText = commentInputField.getEditText().getText().toString();
                                    // Checks the limit before marking the tag selected, so a tag
                                    // rejected for length stays tappable. Example: 130 chars typed
                                    // plus a 12-char tag is 142, so a toast shows and nothing
                                    // changes.
                                    if (inputText.length() + ((TextView) view).getText().length() > 140) {
                                        NaiveToast.makeText("最多输入140字哦～", 1500).show();
                                        return;
                                    } else {
                                        ((TextView) view).setTextColor(ColorUtils.parseColor("#CCCCCC"));
                                        tagInfo.selected = true;
                                        // Rating tags use the small tag color, no sharp marker,
                                        // and the isPTag flag.
                                        appendTextTagToCommentInputField(((TextView) view).getText(), CommentInputField.TAG_COLOR_LITTLE, false, true);

                                        // Fields are filled inside the try so a failure (for
                                        // example a missing shop) only drops fields; the click
                                        // event is still sent.
                                        Map<String, String> map = new HashMap<>();
                                        try {
                                            map.put("user_id", userService.getUserId());
                                            map.put("restaurant_id", mOrderRating.getShop().getId());
                                            map.put("tag_name", String.valueOf(((TextView) view).getText()));
                                        } catch (Throwable t) {
                                        }
                                        UTTrackerUtil.trackClick("Page_comment_tagclick", map, new UTTrackerUtil.SpmProvider() {
                                            @Override

                                            public String getSpmc() {
                                                return "tagclick";
                                            }

                                            @Override
                                            public String getSpmd() {
                                                return "1";
                                            }
                                        });

                                        return;
                                    }
                                }
                            } else if (tagObj != null && tagObj instanceof Boolean && ((Boolean) tagObj) == true) {
                                appendTextTagToCommentInputField(((TextView) view).getText(), CommentInputField.TAG_COLOR_LITTLE, true);

                                Map<String, String> map = new HashMap<>();
                                try {
                                    map.put("shop_id", mOrderRating.getShop().getId());
                                    map.put("restaurant_id", mOrderRating.getShop().getId());
                                    map.put("title_name", String.valueOf(((TextView) view).getText()));
                                } catch (Throwable t) {
                                }
                                UTTrackerUtil.trackClick("Page_comment_titleclick", map, new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "titleclick";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });

                                return;
                            } else {
                                // Item tags use the default tag color without a sharp marker.
                                appendTextTagToCommentInputField(((TextView) view).getText());

                                Map<String, String> map = new HashMap<>();
                                try {
                                    map.put("shop_id", mOrderRating.getShop().getId());
                                    map.put("restaurant_id", mOrderRating.getShop().getId());
                                    map.put("item_id", String.valueOf(view.getTag()));
                                } catch (Throwable t) {
                                }
                                UTTrackerUtil.trackClick("Page_comment_itemsclick", map, new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "commentitemsclick";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                                return;
                            }
                        }
                    }
                });
                // Binds with the current rating state; this strip's height comes from the popup
                // view itself instead of FOLD_POPUP_HEIGHT.
                foldPopupViewManager.bindData(mOrderRating, shopRatingBar.getRatingState());
                foldPopup = new PopupWindow(foldPopupViewManager.getPopupView(), DisplayUtils2.getScreenWidth(), foldPopupViewManager.getPopupView().getPopHeight());
            } else if (isNewRatingInputTagPop) {
                foldPopupViewManager.setOnTagClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (view instanceof TextView) {
                            Object tagObj = view.getTag();
                            if (tagObj != null && tagObj instanceof Boolean && ((Boolean) tagObj) == true) {
                                appendTextTagToCommentInputFieldNoSharp(((TextView) view).getText(), CommentInputField.TAG_COLOR_LITTLE, true);
                                Map<String, String> map = new HashMap<>();
                                try {
                                    map.put("shop_id", mOrderRating.getShop().getId());
                                    map.put("restaurant_id", mOrderRating.getShop().getId());
                                    map.put("title_name", String.valueOf(((TextView) view).getText()));
                                } catch (Throwable t) {
                                }
                                UTTrackerUtil.trackClick("Page_comment_titleclick", map, new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "titleclick";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                                return;
                            } else {
                                appendTextTagToCommentInputField(((TextView) view).getText());

                                Map<String, String> map = new HashMap<>();
                                try {
                                    map.put("shop_id", mOrderRating.getShop().getId());
                                    map.put("restaurant_id", mOrderRating.getShop().getId());
                                    map.put("item_id", String.valueOf(view.getTag()));
                                } catch (Throwable t) {

                                }
                                UTTrackerUtil.trackClick("Page_comment_itemsclick", map, new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "commentitemsclick";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                                return;
                            }
                        }
                    }
                });
                foldPopupViewManager.bindData(mOrderRating, shopRatingBar.getRatingState());
                // In this flow the strip uses the fixed 81dp height.
                foldPopup = new PopupWindow(foldPopupViewManager.getPopupView(), DisplayUtils2.getScreenWidth(), FOLD_POPUP_HEIGHT);
            } else {
                // Fallback: the lazily built foldPopupView, whose expand and food tag listeners
                // were set above.
                foldPopup = new PopupWindow(foldPopupView, DisplayUtils2.getScreenWidth(), FOLD_POPUP_HEIGHT);
            }

        }
        // A popup that is already showing is not moved, even if the keyboard height changed.
        if (!foldPopup.isShowing()) {
            // Rebinds the content only when the rating changed since the last bind, and only for
            // FoldPopupView content.
            if (oldState != shopRatingBar.getRatingState()) {
                oldState = shopRatingBar.getRatingState();
                if (foldPopup.getContentView() instanceof FoldPopupView) {
                    ((FoldPopupView) foldPopup.getContentView()).setRatingBar(shopRatingBar.getRatingState());
                    ((FoldPopupView) foldPopup.getContentView()).updateView(mOrderRating);
                }
            }

            // Marks the popup as needing the input method, so it is laid out alongside the open
            // keyboard.
            foldPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Places the strip's bottom on the keyboard's top edge. Example: screen 2000px,
            // keyboard 800px, strip 243px gives y = 2000 - 800 - 243 = 957, so it spans 957 to
            // 1200.
            foldPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, DisplayUtils2.getScreenHeight() - offset - FOLD_POPUP_HEIGHT);
        }
    }

    /**
     * Safe to call before the strip was ever created.
     */
    protected void hideFoldKeyboardPopup() {
        if (foldPopup != null && foldPopup.isShowing()) {
            foldPopup.dismiss();
        }
    }

    /**
     * Food and item tags: default color, no sharp marker.
     */
    private void appendTextTagToCommentInputField(CharSequence text) {
        appendTextTagToCommentInputField(text, CommentInputField.TAG_COLOR, false);
    }

    /**
     * The limit counts the current text plus the tag. Example: 134 chars plus a 6-char tag is 140
     * and is appended; 135 plus 6 is 141, so only the toast is shown.
     */
    private void appendTextTagToCommentInputField(CharSequence text, int textColor, boolean isShowSharp) {
        if (commentInputField.getEditText().getText().length() + text.length() > 140) {
            NaiveToast.makeText("最多输入140字哦～", 1500).show();
        } else {
            if (commentInputField != null) {
                commentInputField.appendTag(text, textColor, isShowSharp);
            }
        }
    }

    /**
     * Same limit check, but appends via appendTagNoSharp.
     */
    private void appendTextTagToCommentInputFieldNoSharp(CharSequence text, int textColor, boolean isShowSharp) {
        if (commentInputField.getEditText().getText().length() + text.length() > 140) {
            NaiveToast.makeText("最多输入140字哦～", 1500).show();
        } else {
            if (commentInputField != null) {
                commentInputField.appendTagNoSharp(text, textColor, isShowSharp);
            }
        }
    }

    /**
     * Same limit check, forwarding the isPTag flag to the field.
     */
    private void appendTextTagToCommentInputField(CharSequence text, int textColor, boolean isShowSharp, boolean isPTag) {
        if (commentInputField.getEditText().getText().length() + text.length() > 140) {
            NaiveToast.makeText("最多输入140字哦～", 1500).show();
        } else {
            if (commentInputField != null) {
                commentInputField.appendTag(text, textColor, isShowSharp, isPTag);
            }
        }
    }

    /**
     * height is keyboard height plus strip height; y = screen height - height puts the popup flush
     * with the screen bottom, covering both strip and keyboard area. The first call fixes the
     * height, since the PopupWindow is built once.
     */
    private void showExpandKeyboardPopup(final int height) {
        if (expandPopupView == null) {
            expandPopupView = new ShopExpandKeyboardPopupView(this.getContext());
            // Food ratings are loaded only when this view is created; later model changes are not
            // reflected.
            expandPopupView.updateView(mOrderRating.getFoodRatings());
            expandPopupView.setOnFoodTagClickListener(new ShopExpandKeyboardPopupView.FoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence content) {
                    appendTextTagToCommentInputField(content);
                }
            });
            expandPopupView.setOnFoldListener(new ShopExpandKeyboardPopupView.FoldListener() {
                @Override
                public void onFoldClick() {
                    // Folding closes only the expand popup; the strip stays if still showing.
                    hideExpandKeyboardPopup();
                }
            });
        }

        if (expandPopup == null) {
            expandPopup = new PopupWindow(expandPopupView, DisplayUtils2.getScreenWidth(), height);
        }
        if (!expandPopup.isShowing()) {
            expandPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, DisplayUtils2.getScreenHeight() - height);
        }
    }

    private void hideExpandKeyboardPopup() {
        if (expandPopup != null && expandPopup.isShowing()) {
            expandPopup.dismiss();
        }
    }

    /**
     * Reads every widget at call time, so it reflects the latest user input rather than the model.
     */
    public OrderRateApi.RatingRequest.OrderRatingData getOrderRating() throws Exception {
        String content = commentInputField.getText();

        OrderRateApi.RatingRequest.OrderRatingData rating = new OrderRateApi.RatingRequest.OrderRatingData();
        rating.setChecked(checkBox.isChecked());
        // The shop score is the point value of the rating bar's current state.
        rating.setRating(shopRatingBar.getRatingState().getPoint());
        rating.setPackageRating(secondView.getPackageRating());
        rating.setQualityRating(secondView.getQualityRating());
        rating.setContent(content);

        List<FoodRating> foodRatings = mOrderRating.getFoodRatings();
        if (CollectionUtils.isNotEmpty(foodRatings)) {
            // Maps each food tag text found in the comment to its food id.
            Map foodRatingMap = new HashMap<>();
            for (FoodRating foodRating : foodRatings) {
                // A food counts only if "#name#" followed by a space appears. Example: name Fries,
                // content "#Fries# crispy" yields key "#Fries#" mapped to its food id; "#Fries#"
                // at the very end has no trailing space and is skipped. Duplicate names keep the
                // last food id.
                if (!StringUtils.isEmpty(content) && content.contains("#" + foodRating.getName() + "#" + SEPARATOR)) {
                    foodRatingMap.put("#" + foodRating.getName() + "#", foodRating.getFoodId());
                }
            }
            // Food tags are set only when at least one match exists; otherwise the field is left
            // as created.
            if (CollectionUtils.isNotEmptyMap(foodRatingMap)) {
                rating.setFoodTags(foodRatingMap);
            }
        }

        rating.setFilterText(commentInputField.getFilterText());

        return rating;
    }

    /**
     * Subclasses override to use another layout, which must still contain the ids bound in
     * initButterKnife_ShopBaseItemView.
     */
    protected int getContentViewID() {
        return R.layout.of_rating_item_shop_view;
    }

    /**
     * Any ClearFocusEvent posted on the default bus closes both popups.
     */
    public void onEvent(ClearFocusEvent event) {
        if (expandPopup != null) {
            expandPopup.dismiss();
        }
        if (foldPopup != null) {
            foldPopup.dismiss();
        }
    }

    /**
     * True when rated, rating point below 3 (2 qualifies, 3 does not), comment empty, and the
     * field visible along with all its ancestors.
     */
    public boolean shouldShowCommentForDownVote() {
        return isOrderRatingFinished()
                && shopRatingBar.getRatingState().getPoint() < 3
                && StringUtils.isEmpty(commentInputField.getText())
                && commentInputField.isShown();
    }

    /**
     * Rated means the rating bar reports a selection.
     */
    public boolean isOrderRatingFinished() {
        return shopRatingBar.isRated();
    }

    /**
     * Assigned in the constructor and released on detach.
     */
    protected SoftInputManager mSoftInputManager;

    /**
     * Teardown hides the keyboard and both popups before dropping the soft input listener and the
     * event bus subscription, so no popup stays on screen for a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardUtils.hideSoftInput(getContext(), commentInputField.getEditText());
        hideFoldKeyboardPopup();
        hideExpandKeyboardPopup();
        if (mSoftInputManager != null) {
            mSoftInputManager.unregister();
        }
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Rating state last bound to the strip's content; compared on each show to decide whether to
     * rebind.
     */
    private ShopRatingBar.RatingState oldState;
}
