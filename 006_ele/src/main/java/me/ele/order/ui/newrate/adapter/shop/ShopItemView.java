/*
 * Shows one shop's rating card, which reveals its parts in order as the user rates: a star bar,
 * then a sub-view for further ratings, then a comment field. Picking stars sets the level label,
 * reveals the sub-view and posts events. For a new rating, finishing the sub-view opens the
 * comment field. While the comment field has focus and the keyboard is up, a one-row food tag
 * popup sits above the keyboard and can expand into a larger tag panel; tapping a tag inserts it
 * into the comment as an image span followed by a space. In modify mode, setModifyRating must be
 * called before bindRating so the stored rating is restored. getOrderRating later reads the
 * controls back into a request object.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.KeyboardUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.api.RateApi;
import me.ele.order.biz.model.rating.FoodTag;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.biz.model.rating.RatingDetail;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.event.ActionChangedEvent;
import me.ele.order.event.CoinToolbarClickEvent;
import me.ele.order.event.CommentInputHeightEvent;
import me.ele.order.event.CommentOpenedEvent;
import me.ele.order.event.DismissPopupEvent;
import me.ele.order.ui.newrate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.newrate.adapter.view.CommentInputField;
import me.ele.order.ui.rate.RateTextValidator;
import me.ele.order.utils.LayoutTransitions;
import me.ele.order.utils.KeyboardHeightWatcher;
import me.ele.order.widget.HighlightTextBuilder;

public class ShopItemView extends LinearLayout implements ContentChangeListener {

    /**
     * Appended after each inserted tag; getOrderRating recognises a tag in the comment only when
     * its name is followed by this space.
     */
    private static final String SPACE = " ";
    /**
     * Height reports wait this long so the newly visible view has been laid out and getHeight
     * reflects it.
     */
    private static final int DELAY_MS = 300;
    /**
     * Height of the folded tag row in pixels, converted from 42dp once when the class loads.
     */
    private static final int POPUP_HEIGHT = DisplayUtils.dp2px(42.0F);

    @BindView(R.id.push_big_text_notification_area)
    protected TextView ratingLevel;

    @BindView(R.id.push_big_notification_title)
    protected LinearLayout card;

    @BindView(R.id.push_big_bigtext_defaultView)
    protected ShopSecondSubView secondView;

    @BindView(R.id.push_big_notification_date)
    protected ImageView logo;

    @BindView(R.id.push_big_notification_content)
    protected ShopRatingBar shopRatingBar;

    @BindView(R.id.food_desc_tv)
    protected TextView name;

    @BindView(R.id.scrollView)
    protected CheckBox checkBox;

    @BindView(R.id.push_big_notification_icon2)
    CommentInputField commentInputField;

    private KeyboardHeightWatcher keyboardListener;

    private ShopFoldKeyboardPopupView foldKeyboardPopupView;
    private PopupWindow foldKeyboardPopup;

    private ShopExpandKeyboardPopupView expandKeyboardPopupView;
    private PopupWindow expandKeyboardPopup;

    private RateableOrder ratingData;
    /**
     * Set by setModifyRating; when true, the card restores and edits an existing rating instead of
     * collecting a new one.
     */
    private boolean modifyRating = false;

    /**
     * Set to true by onContentChanged the first time content changes in modify mode, and never set
     * back to false in this class.
     */
    private boolean ratingSubmitted = false;

    public ShopItemView(Context context) {
        this(context, null);
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.od_item_shop_rate_card, this);
        // Injection must run after inflate so that the child views it binds already exist.
        ViewInjector.inject(this);
        // Registration lets onEvent receive DismissPopupEvent; onDetachedFromWindow unregisters.
        EventBusHolder.getInstance().register(this);

        // Animates layout changes in the card, so revealing the sub-view and the comment field is
        // animated.
        card.setLayoutTransition(LayoutTransitions.create());

        shopRatingBar.setOnRatingClickListener(new ShopRatingBar.OnRatingClickListener() {
            @Override
            public void onRatingChanged(ShopRatingBar bar, ShopRatingBar.RatingLevel level, boolean fromUser) {
                Map<String, Object> args = new HashMap<>();
                // Reads the shop from ratingData, so bindRating must already have stored data with
                // a non-null shop before the user taps a star.
                args.put("restaurant_id", ShopItemView.this.ratingData.getShop().getId());
                args.put("star_num", level.getPoint());
                TrackUtils.trackEvent(shopRatingBar, 503, args);
                // Only user taps count as edits, which matters in modify mode where the first edit
                // posts ActionChangedEvent.
                if (fromUser) {
                    onContentChanged();
                }
                // For a new rating, picking one or two stars (point below 3) checks the checkbox,
                // while three or more leaves it as it was; in modify mode the checkbox is hidden
                // and left alone.
                if (!modifyRating && level.getPoint() < 3) {
                    checkBox.setChecked(true);
                }

                ratingLevel.setText(level.getText());
                ratingLevel.setTextColor(level.getColor());

                // showSecondView only acts while the sub-view is not yet shown, so later rating
                // changes just update the label.
                showSecondView();

                if (commentInputField != null) {
                    commentInputField.updateHint(level.getPoint());
                }

                // Both events are posted on every rating change, whether or not it came from the
                // user.
                EventBusHolder.getInstance().post(new CoinToolbarClickEvent(CoinToolBarViewHolder.CoinCategory.SHOP));
                EventBusHolder.getInstance().post(new ActionChangedEvent());
            }
        });

        keyboardListener = KeyboardHeightWatcher.getInstance();
        // The view's context must resolve to an activity, because its window is read here in the
        // constructor.
        keyboardListener.register(ActivityUtils.getActivity(this).getWindow(),
                new KeyboardHeightWatcher.KeyboardHeightListener() {
                    @Override
                    public void onKeyboardShow(int keyboardHeight) {
                        // The fold popup appears only while this card's edit text has focus, so a
                        // keyboard opened for another input leaves it hidden.
                        if (commentInputField != null && commentInputField.getEditText().isFocused()) {
                            showFoldPopup(keyboardHeight);
                            commentInputField.setLengthCounterVisible(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onKeyboardHide() {
                        // Dismissal does not depend on focus, so any keyboard hide removes the
                        // popup.
                        dismissFoldPopup();
                        if (commentInputField != null) {
                            commentInputField.setLengthCounterVisible(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Loads the shop logo and name. In modify mode it also restores the stored star level, hides
     * the checkbox and opens both the sub-view and the comment input. Null data returns at once; a
     * null shop returns after ratingData has already been stored.
     */
    public void bindRating(RateableOrder ratingData) {
        if (ratingData == null) {
            return;
        }
        this.ratingData = ratingData;
        final Shop shopInfo = this.ratingData.getShop();
        if (shopInfo == null) {
            return;
        }
        ImageLoader.getInstance().size(38).load(shopInfo.getImageHash())
                .placeholder(R.drawable.od_logo_default_rect_round).into(logo);
        name.setText(shopInfo.getName());

        RatingDetail rating = ratingData.getRatingDetail();
        // The stored rating is used only if setModifyRating(true) came first.
        if (modifyRating && rating != null) {
            int point = rating.getRating();
            final ShopRatingBar.RatingLevel ratingLevel = shopRatingBar.findRatingByPoint(point);
            shopRatingBar.setRating(ratingLevel, false);
            checkBox.setVisibility(GONE);
            this.ratingLevel.setText(ratingLevel.getText());
            this.ratingLevel.setTextColor(ratingLevel.getColor());

            showSecondView();
            showCommentInput();
        }
    }

    /**
     * isShown is false while this view or any ancestor is not visible, so the sub-view is bound
     * and wired only when it is first revealed.
     */
    private void showSecondView() {
        if (ratingData != null && !secondView.isShown()) {
            secondView.setVisibility(VISIBLE);
            secondView.bindRating(this.ratingData, modifyRating);
            // For a new rating, finishing the sub-view opens the comment input. In modify mode the
            // input is already opened by bindRating, so this listener does nothing.
            secondView.setOnFinishListener(new ShopSecondSubView.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (!modifyRating) {
                        showCommentInput();
                        EventBusHolder.getInstance().post(new ActionChangedEvent());
                    }
                }
            });
            // Only modify mode reports sub-view edits back through onContentChanged.
            if (modifyRating) {
                secondView.setContentChangeListener(this);
            }

            secondView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports the sub-view height plus 100dp; for example, a 300px view on a
                    // density-3 screen gives 300 + 300 = 600px.
                    EventBusHolder.getInstance().post(new CommentInputHeightEvent(secondView.getHeight()
                            + DisplayUtils.dp2px(100.0F)));
                }
            }, DELAY_MS);
        }
    }

    /**
     * Opens the comment field once. A new rating posts CommentOpenedEvent. Modify mode instead
     * prefills the stored text with its food tags turned back into image spans, turns off image
     * rating and listens for edits.
     */
    private void showCommentInput() {
        if (ratingData != null && !commentInputField.isShown()) {
            commentInputField.updateRating(ratingData, shopRatingBar.getRatingState(), modifyRating);

            if (!modifyRating) {
                EventBusHolder.getInstance().post(new CommentOpenedEvent());
            } else {
                // Modify mode reaches this point only through bindRating, which has already
                // checked getRatingDetail for null.
                RatingDetail rating = ratingData.getRatingDetail();
                setCommentText(rating.getText(), rating.getFoodTagMap());
                commentInputField.setImageRateEnable(false);
                commentInputField.setContentChangeListener(this);
            }
            commentInputField.setVisibility(VISIBLE);
            card.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports the comment field height plus 200dp, which is twice the margin used
                    // for the sub-view.
                    EventBusHolder.getInstance().post(new CommentInputHeightEvent(commentInputField.getHeight()
                            + DisplayUtils.dp2px(200.0F)));
                }
            }, DELAY_MS);
        }
    }

    /**
     * Creates the popup view and window on the first call and reuses them afterwards. The expand
     * listener captures the keyboardHeight from that first call, so the expanded panel keeps that
     * size even if the keyboard height later changes.
     */
    private void showFoldPopup(final int keyboardHeight) {
        if (foldKeyboardPopupView == null) {
            foldKeyboardPopupView = new ShopFoldKeyboardPopupView(getContext());
            foldKeyboardPopupView.setRating(ratingData);
            foldKeyboardPopupView.setOnExpandListener(new ShopFoldKeyboardPopupView.OnExpandListener() {
                @Override
                public void onExpand() {
                    // The expanded panel covers the keyboard plus the folded row; for example, an
                    // 800px keyboard and a 126px row (42dp at density 3) give 926px.
                    showExpandPopup(keyboardHeight + POPUP_HEIGHT);
                }
            });
            foldKeyboardPopupView.setOnFoodTagClickListener(new ShopFoldKeyboardPopupView.OnFoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence tagName) {
                    insertFoodTag(tagName);
                }
            });
        }
        if (foldKeyboardPopup == null) {
            foldKeyboardPopup = new PopupWindow(foldKeyboardPopupView, DisplayUtils.getScreenWidth(), POPUP_HEIGHT);
        }
        if (!foldKeyboardPopup.isShowing()) {
            // For example, with a 2340px screen, an 800px keyboard and a 126px row, y is 2340 -
            // 800 - 126 = 1414, so the row's bottom meets the keyboard's top.
            foldKeyboardPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Sits directly above the soft keyboard
            foldKeyboardPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0,
                    DisplayUtils.getScreenHeight() - keyboardHeight - POPUP_HEIGHT);
        }
        // In modify mode, adds a bottom margin of the screen height minus the card height plus 60
        // scaled units, and reports the row plus keyboard height; dismissFoldPopup resets the
        // margin to zero.
        if (modifyRating) {
            LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            params.bottomMargin = DisplayUtils.getScreenHeight() - getMeasuredHeight() + DisplayUtils.scaleToPx(60.0F);
            setLayoutParams(params);
            EventBusHolder.getInstance().post(new CommentInputHeightEvent(POPUP_HEIGHT + keyboardHeight));
        }
    }

    /**
     * In modify mode, resets the bottom margin even when the popup was not showing.
     */
    private void dismissFoldPopup() {
        if (foldKeyboardPopup != null && foldKeyboardPopup.isShowing()) {
            foldKeyboardPopup.dismiss();
        }
        if (modifyRating) {
            LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            params.bottomMargin = 0;
            setLayoutParams(params);
        }
    }

    /**
     * The parameter is the full panel height, and the panel is placed so that its bottom reaches
     * the screen bottom. The window size and the tag list are fixed when the panel is first
     * created, and later calls reuse them.
     */
    private void showExpandPopup(int keyboardHeight) {
        if (expandKeyboardPopupView == null) {
            expandKeyboardPopupView = new ShopExpandKeyboardPopupView(getContext());
            expandKeyboardPopupView.setTags(ratingData.getFoodTags());
            expandKeyboardPopupView.setOnFoodTagClickListener(new ShopExpandKeyboardPopupView.OnFoodTagClickListener() {
                @Override
                public void onFoodTagClick(CharSequence tagName) {
                    insertFoodTag(tagName);
                }
            });
            expandKeyboardPopupView.setOnFoldListener(new ShopExpandKeyboardPopupView.OnFoldListener() {
                @Override
                public void onFold() {
                    dismissExpandPopup();
                }
            });
        }
        if (expandKeyboardPopup == null) {
            expandKeyboardPopup = new PopupWindow(expandKeyboardPopupView, DisplayUtils.getScreenWidth(), keyboardHeight);
        }
        if (!expandKeyboardPopup.isShowing()) {
            expandKeyboardPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0,
                    DisplayUtils.getScreenHeight() - keyboardHeight);
        }
    }

    /**
     * Only hides the window; the view and window are kept for the next expand.
     */
    private void dismissExpandPopup() {
        if (expandKeyboardPopup != null && expandKeyboardPopup.isShowing()) {
            expandKeyboardPopup.dismiss();
        }
    }

    /**
     * Inserts the tag at the cursor as an image span over the tag's own characters, then a space,
     * and moves the cursor past the space. For example, with the cursor at 5 and the tag "spicy",
     * the span covers 5..10, the space sits at 10 and the cursor ends at 11. An insertion that
     * would exceed 140 characters is silently ignored.
     */
    private void insertFoodTag(CharSequence tagName) {
        // Comment length is limited to 140 characters
        if (commentInputField.getEditText().getText().length() + tagName.length() > 140) {
            return;
        }
        if (commentInputField == null) {
            return;
        }
        BitmapDrawable tagDrawable = createTagDrawable(tagName);

        ImageSpan span = new ImageSpan(tagDrawable, tagName.toString(), ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(tagName);
        // The span covers the whole tag, so the tag characters stay in the text and are read back
        // by getText, while the image is drawn in their place.
        spannableString.setSpan(span, 0, tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable editable = commentInputField.getEditText().getEditableText();
        int cursorPos = commentInputField.getEditText().getSelectionStart();
        editable.insert(cursorPos, spannableString);
        // getOrderRating needs this trailing space to recognise the tag.
        editable.insert(cursorPos + spannableString.length(), SPACE);
        commentInputField.getEditText().setSelection(cursorPos + spannableString.length() + SPACE.length());
    }

    /** Renders the tag text into a bitmap so it can be shown as a single image span. */
    private BitmapDrawable createTagDrawable(CharSequence tagName) {
        // The whole tag text is coloured blue.
        CharSequence highlightTargets = new HighlightTextBuilder(tagName.toString())
                .highlightColor(ColorUtils.parseColor("#2396ff"))
                .highlight(tagName.toString()).build();

        TextView textView = new TextView(getContext());
        textView.setIncludeFontPadding(false);
        textView.setTextSize(14f);
        textView.setText(highlightTargets);
        // measure(0, 0) passes UNSPECIFIED specs, so the TextView reports its natural text size.
        textView.measure(0, 0);
        // RGB_565 has no alpha channel, so the bitmap is opaque.
        Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(),
                Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        // The background is set before draw, so it fills the bitmap behind the text.
        textView.setBackgroundResource(R.color.color_fa);
        textView.draw(canvas);
        BitmapDrawable tagDrawable = new BitmapDrawable(getResources(), bitmap);
        // The ImageSpan sizes the image from these bounds.
        tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
        return tagDrawable;
    }

    /**
     * Rebuilds a stored comment by spanning each occurrence of each tag name. For example, "good
     * spicy spicy" with the tag "spicy" gets spans over 5..10 and 11..16. With no tags, the text
     * is set as plain text.
     */
    private void setCommentText(String text, Map<String, Long> foodTags) {
        EditText editText = commentInputField.getEditText();
        if (CollectionUtils.isEmpty(foodTags)) {
            editText.setText(text);
        } else {
            Set<String> tags = foodTags.keySet();
            SpannableString spannableString = new SpannableString(text);
            for (String tag : tags) {
                int pos = text.indexOf(tag);
                while (pos >= 0) {
                    BitmapDrawable tagDrawable = createTagDrawable(tag);
                    ImageSpan imageSpan = new ImageSpan(tagDrawable, tag, ImageSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(imageSpan, pos, pos + tag.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after the current match, so each occurrence gets its own
                    // span and the loop ends once indexOf returns -1.
                    pos = text.indexOf(tag, pos + tag.length());
                }
            }
            editText.setText(spannableString);
        }
    }

    /**
     * Undoes the constructor's setup: it hides the keyboard, dismisses both popups, and
     * unregisters from the keyboard watcher and the event bus.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardUtils.hideSoftInput(getContext(), commentInputField.getEditText());
        dismissFoldPopup();
        dismissExpandPopup();

        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * In modify mode, removes any positive top margin. Call this before bindRating so the stored
     * rating is restored.
     */
    public void setModifyRating(boolean modifyRating) {
        this.modifyRating = modifyRating;
        if (this.modifyRating) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = 0;
                setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onContentChanged() {
        if (modifyRating && !ratingSubmitted) {
            ratingSubmitted = true;
            EventBusHolder.getInstance().post(new ActionChangedEvent());
        }
    }

    public boolean isRatingSubmitted() {
        return ratingSubmitted;
    }

    /**
     * Builds the shop part of the rate request. A comment that fails RateTextValidator marks the
     * input as activated, scrolls to it and throws an Exception carrying the error text. In modify
     * mode the checked flag comes from the stored detail, because the checkbox is hidden.
     */
    public RateApi.OrderRateRequest.ShopRating getOrderRating() throws Exception {
        String comment = commentInputField.getText();

        if (RateTextValidator.isValid(comment)) {
            RateApi.OrderRateRequest.ShopRating shopRating = new RateApi.OrderRateRequest.ShopRating();
            if (this.modifyRating) {
                shopRating.setChecked(this.ratingData.getRatingDetail().isChecked());
            } else {
                shopRating.setChecked(this.checkBox.isChecked());
            }
            shopRating.setRating(this.shopRatingBar.getRatingState().getPoint());
            shopRating.setPackageRating(this.secondView.getPackageRating());
            shopRating.setQualityRating(this.secondView.getQualityRating());
            shopRating.setText(comment);
            // A tag is sent only if its name followed by a space appears in the comment. For
            // example, "spicy" matches "so spicy here" but not a comment that ends in "spicy". No
            // map is set when nothing matches.
            List<FoodTag> foodTags = ratingData.getFoodTags();
            if (CollectionUtils.isNotEmpty(foodTags)) {
                Map<String, Long> foodTagMap = new HashMap<>();
                for (FoodTag tag : foodTags) {
                    if (commentInputField.getText() != null && commentInputField.getText().contains(tag
                            .getName() + SPACE)) {
                        foodTagMap.put(tag.getName(), tag.getId());
                    }
                }
                if (CollectionUtils.isNotEmpty(foodTagMap)) {
                    shopRating.setFoodTags(foodTagMap);
                }
            }
            return shopRating;
        } else {
            commentInputField.setActivated(true);
            commentInputField.scrollToInput();
            throw new Exception(ResourceUtils.getString(R.string.od_order_rate_error_text_less));
        }
    }

    public List<RateApi.OrderRateRequest.ImageRating> getImageRatings() {
        return commentInputField.getImageRatings();
    }

    /**
     * True when the shop is rated below three stars and the comment is empty.
     */
    public boolean needsComment() {
        return isShopRatingSet() && shopRatingBar.getRatingState().getPoint() < 3
                && StringUtils.isEmpty(commentInputField.getText());
    }

    public boolean isShopRatingSet() {
        return shopRatingBar.isRated();
    }

    public boolean isSecondViewSet() {
        return secondView.isRated();
    }

    /**
     * Dismisses both popups whenever the event arrives, without checking isShowing.
     */
    public void onEvent(DismissPopupEvent event) {
        if (expandKeyboardPopup != null) {
            expandKeyboardPopup.dismiss();
        }
        if (foldKeyboardPopup != null) {
            foldKeyboardPopup.dismiss();
        }
    }
}
