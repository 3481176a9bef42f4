/*
 * A comment box for order ratings that counts only the user's own words toward its 140-character
 * limit and its reward thresholds. Tags are inserted as spans, and a single delete key press
 * removes a whole tag. Each edit goes through the TextWatcher: it works out the text length
 * without tag spans, posts coin and refresh events on the shared event bus, updates the image
 * rating view and notifies the content listener. An XML attribute chooses between shop and
 * delivery mode, and the mode sets the hints, image rating visibility and coin events. Bus events
 * for blocked words and outside touches are handled only while the view is attached to a window.
 */
package me.ele.order.ui.rate.adapter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.utils.ResourceUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.BlockWordsUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.log.Logger;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.ScrollEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.TouchEvent;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.event.ClearFocusEvent;
import me.ele.order.event.BlockWordsEvent;
import me.ele.order.ui.rate.adapter.extra.CoinType;
import me.ele.order.ui.rate.adapter.extra.CoinType2;
import me.ele.order.ui.rate.adapter.extra.ExtraRating;
import me.ele.order.ui.rate.adapter.shop.ImageRatingView;
import me.ele.order.ui.rate.adapter.shop.ShopRatingBar;
import me.ele.order.ui.rate.adapter.shop.RateContentListener;
import me.ele.order.utils.RatingUtils;

public class CommentInputField extends LinearLayout {
    public static final int TAG_COLOR = ColorUtils.parseColor("#1c69b2");
    public static final int TAG_COLOR_LITTLE = ColorUtils.parseColor("#333333");
    /**
     * Hard limit on the raw text. The watcher only shows a toast when it is reached, while the
     * appendTag variants refuse an insert that would go past it.
     */
    private static final int MAX_LENGTH = 140;

    TextView newShopTip;

    EditText editText;

    TextView lengthCounter;

    ImageRatingView imageRatingView;

    TextView blockWordsHint;
    private OrderRating mOrderRating;
    private RateContentListener contentChangeListener;
    private CommentInputCallback commentInputCallback;
    /**
     * Set and cleared by the keyboard listener registered in the constructor, and read by the
     * TouchEvent handler so that outside touches are ignored while no keyboard is open.
     */
    private boolean isKeyboardShowing;

    private boolean isImageRatingEnable = true;

    /**
     * Makes sure the text pea animation plays at most once for each instance, even if the text
     * drops below the threshold and crosses it again.
     */
    private boolean hasPopPeaAnim = false;
    final TextWatcher watcher = new TextWatcher() {
        // Both lengths are raw lengths that still include tag characters. previousLength is
        // captured before each edit so afterTextChanged can spot transitions to or from empty.
        private int previousLength;
        private int currentLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The delete helper sees the edit before and after it happens, bracketing the
            // watcher's own work.
            mRatingInputTagDelete.beforeTextChanged(s, start, count, after);
            previousLength = s.length();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            reChangeTextAndTag(s);
            try {
                currentLength = s.length();
                // Length without tag spans, so tag text counts toward neither the limit toast nor
                // the unlock thresholds. For example, "#味道好# ok" is 8 raw characters but has a
                // realLength of 2.
                int realLength = getFilterText().length();
                if (currentLength >= MAX_LENGTH || realLength >= MAX_LENGTH) {
                    NaiveToast.makeText("最多输入140字哦～", 1500).show();
                }

                // 文字从无到有或从有到无时通知刷新
                if (previousLength * realLength == 0) {
                    EventBus2.getDefault().post(new FoodRateModifiedEvent());
                }

                if (mOrderRating != null) {
                    if (imageRatingView != null) {
                        imageRatingView.updateTextOrImageChange(mOrderRating, true, realLength);
                    }
                    // The first branch handles shop tag ratings in shop mode. It posts a CoinType2
                    // event, and the coin unlocks once the user's own text reaches the configured
                    // minimum length.
                    if (isShopComment && RatingUtils.isShopTagRating(mOrderRating)
                            && mOrderRating.getShopTagConfig() != null && mOrderRating.getShopTagConfig().isEnabled()) {
                        // 店铺评价
                        try {
                            boolean isUnlock = realLength >= mOrderRating.getShopTagConfig().getConfig().getMinLength();
                            EventBus2.getDefault().post(new CoinChangeEvent<>(CoinType2.TEXT, isUnlock));
                            // Here isUnlock means the text has reached the minimum. The pea pops
                            // only when that configuration awards a positive pea count, and only
                            // the first time.
                            if (isUnlock && !hasPopPeaAnim && mOrderRating.getShopTagConfig().getConfig().getPeaCount() > 0) {
                                imageRatingView.popTextPea();
                                hasPopPeaAnim = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (mOrderRating.getTextTagConfig() != null && mOrderRating.getTextTagConfig().isEnabled()) {
                        if (isShopComment) {
                            boolean isUnlock = false;
                            try {
                                isUnlock = realLength >= mOrderRating.getTextTagConfig().getConfig().getMinLength();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            EventBus2.getDefault().post(new CoinChangeEvent<>(CoinType.TEXT, isUnlock));
                        }
                    } else if (mOrderRating.getTagGroup() != null && isShopComment && previousLength * currentLength == 0) {
                        EventBus2.getDefault().post(new CoinChangeEvent<>(ExtraRating.ExtraRateType.TEXT, currentLength > previousLength ? true : false));
                    }
                }
                if (contentChangeListener != null) {
                    contentChangeListener.onContentChanged();
                }
                mRatingInputTagDelete.afterTextChanged(s, previousLength, currentLength);
            } catch (Exception ex) {
                // Any exception in the watcher is logged with its full stack trace through
                // getStackMsg, so an edit never throws out of the listener.
                Logger.log("CommentInputField", "afterTextChanged", Log.ERROR, getStackMsg(ex));
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    private boolean isShopComment;

    /**
     * Binds the child views by id. It has to run after the layout is inflated into this view,
     * otherwise every lookup finds nothing.
     */
    void initButterKnife_CommentInputField(View view) {
        newShopTip = (TextView) view.findViewById(R.id.shop_is_new_hint);
        editText = (EditText) view.findViewById(R.id.rate_container_input_et);
        lengthCounter = (TextView) view.findViewById(R.id.rate_container_input_left);
        imageRatingView = (ImageRatingView) view.findViewById(R.id.image_rating_view);
        blockWordsHint = (TextView) view.findViewById(R.id.block_warn);
    }


    /**
     * Marker span that wraps one inserted tag, including its trailing separator. getTagSpans
     * refreshes start and end from the Editable each time before onDelete or getFilterText reads
     * them.
     */
    public static class TagSpan {


        public static final String SEPARATOR = " ";

        public int start;
        public int end;
    }


    /**
     * 代理 delete-key 的删除受控操作;
     */
    final View.OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only the key-down of the delete key is handled. Returning true consumes the key so
            // the default single-character delete does not run after a whole tag was removed.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                return onDelete();
            }
            return false;
        }
    };

    private RatingInputTagDelete mRatingInputTagDelete = new RatingInputTagDelete();

    @SuppressLint("ClickableViewAccessibility")
    public CommentInputField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mRatingInputTagDelete.attach(editText);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentInputField);
        // Index 0 of the CommentInputField styleable is read as the shop-mode flag, with false
        // (delivery mode) as the default. It is read before inflation because the setup below
        // depends on it.
        isShopComment = typedArray.getBoolean(0, false);
        typedArray.recycle();
        setOrientation(VERTICAL);
        inflate(context, R.layout.order_container_comment_input, this);
        initButterKnife_CommentInputField(this);
        // Gaining focus clears the activated state that the blocked-word check sets, so the
        // warning styling goes away once the user starts editing again.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setActivated(false);
                }
                if (commentInputCallback != null) {
                    commentInputCallback.onInputFocusChanged(hasFocus);
                }
            }
        });
        editText.addTextChangedListener(watcher);
        editText.setOnKeyListener(onKeyListener);
        if (isShopComment) {
            imageRatingView.setVisibility(VISIBLE);
        } else {
            imageRatingView.setVisibility(GONE);
        }
        // Sets the initial hint using the LIKE vote point, before any rating has been bound.
        updateView(VoteGroupView.VoteState.LIKE.getPoint(), false);
        // The window is taken from the hosting activity, so the view must be inflated with an
        // activity context. When the keyboard hides, focus and the cursor are dropped so the field
        // no longer looks editable.
        KeyboardUtils.with(getContext()).listen(ActivityUtils.getActivity(this).getWindow(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onShow() {
                isKeyboardShowing = true;
                editText.setCursorVisible(true);
            }

            @Override
            public void onHide() {
                isKeyboardShowing = false;
                if (editText.isFocused()) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                }
            }
        });
    }

    public CommentInputField(Context context) {
        this(context, null);
    }

    public EditText getEditText() {
        return editText;
    }


    public void setImageRateEnable(boolean isEnable) {
        isImageRatingEnable = isEnable;
        if (isImageRatingEnable) {
            imageRatingView.setVisibility(VISIBLE);
        } else {
            imageRatingView.setVisibility(GONE);
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Chooses the hint from the point value. 0 gives an empty hint in shop mode, 3 or more gives
     * the praise hints, and any other value such as 1 or 2 gives the complaint hints. The flag
     * switches between the ready-made sentence and the quick-input prompt. Delivery mode always
     * uses the same hint.
     */
    public void updateView(int point, boolean shouldShowPrintEditable) {
        if (point == 0) {
            editText.setHint(isShopComment ? "" : "请对配送服务进行评价～");
        } else if (point >= 3) {
            editText.setHint(isShopComment ? (shouldShowPrintEditable ? "商品质量好，包装也仔细，下次还会点" : "满意你就夸一夸，点击这里快捷输入评价") : "请对配送服务进行评价～");
        } else {
            editText.setHint(isShopComment ? (shouldShowPrintEditable ? "商品质量差，包装也不满意，不推荐这家" : "点击这里快捷选择问题，帮助商家改善") : "请对配送服务进行评价～");
        }
        // Image rating shows only in shop mode and when enabled through setImageRateEnable.
        if (isImageRatingEnable && isShopComment) {
            imageRatingView.setVisibility(VISIBLE);
        } else {
            imageRatingView.setVisibility(GONE);
        }
    }

    public void initAddPictureView() {
        imageRatingView.initAddPictureView();
    }

    public List<OrderRateApi.RatingRequest.ImageRating> getImageRatings() {
        return imageRatingView.getPresenter().getRatings();
    }

    public List<OrderRateApi.ModifyRatingGroup.ImageRating> getModifyImageRatings() {
        return imageRatingView.getPresenter().getModifiedRatings();
    }

    public void setOrderRating(OrderRating orderRating) {
        this.mOrderRating = orderRating;
    }

    /**
     * Binds a rating and refreshes the new-shop tip, hint and image view. Any exception, such as
     * from a null rating or order, is caught and printed, which can leave the view only partly
     * updated.
     */
    public void updateView(final OrderRating orderRating, ShopRatingBar.RatingLevel ratingLevel, boolean shouldShowPrintEditable) {

        try {
            mOrderRating = orderRating;
            boolean isShopNew = mOrderRating.getOrder().isNew();
            if (isShopNew && !shouldShowPrintEditable) {
                newShopTip.setVisibility(VISIBLE);
            } else {
                newShopTip.setVisibility(GONE);
            }
            // The hint flag is whether the comment has been edited, not the caller's flag, which
            // is used for the new-shop tip and the image view's modify mode.
            updateView(ratingLevel.getPoint(), mOrderRating.isCommentEdited());
            // Unlike updateView(int, boolean), this line ignores isImageRatingEnable and shows the
            // image view whenever the field is in shop mode.
            imageRatingView.setVisibility(isShopComment ? VISIBLE : GONE);
            imageRatingView.setModifyRatingPage(shouldShowPrintEditable);
            imageRatingView.updateView(orderRating);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isImageRatingEnable() {
        return isImageRatingEnable;
    }

    public boolean isRateImageModified() {
        return imageRatingView != null ? imageRatingView.isRateImageModified() : false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus registration follows window attachment, so the onEvent handlers stop receiving
        // events once the view leaves the window.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    public void setContentChangeListener(RateContentListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }


    public void setCommentInputCallback(CommentInputCallback commentInputCallback) {
        this.commentInputCallback = commentInputCallback;
    }

    /**
     * Activating clears the input's focus before the state changes. Together with the focus
     * listener, activated and focused never stay on at the same time.
     */
    @Override
    public void setActivated(boolean activated) {
        if (activated) {
            editText.clearFocus();
        }
        super.setActivated(activated);
    }

    public void scrollToMiddleScreen() {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Offset that would bring this view about 100dp below the vertical screen centre. For
        // example, top at 1500px on a 1920px screen with 100dp equal to 300px gives 1500 - 960 +
        // 300 = 840.
        int y = location[1] - DisplayUtils2.getScreenHeight() / 2 + DisplayUtils2.dp2px(100.0F);
        EventBus2.getDefault().post(new ScrollEvent(y));
    }

    public void appendTag(CharSequence tag) {
        appendTag(tag, TAG_COLOR, false);
    }

    public void appendTag(CharSequence tag, int color, boolean prefixColon) {
        // With prefixColon, the tag gets a trailing colon and, if text already exists, a leading
        // newline so it starts on its own line.
        CharSequence newTag = prefixColon ? (StringUtils.isNotEmpty(editText.getText()) ? "\n" : "") + tag + ":" : tag;
        Editable editable = editText.getText();
        // For example, tag "味道好" becomes "#味道好# " (6 characters). If 136 characters are already
        // present, 136 + 6 = 142 > 140, so the toast shows and nothing is inserted.
        String wrappedTag = "#" + newTag + "# ";
        if (editable.length() + wrappedTag.length() > MAX_LENGTH) {
            NaiveToast.makeText("最多输入140字哦～", 1500).show();
            return;
        }
        SpannableString spannedTag = new SpannableString(wrappedTag);
        // The colour covers everything except the trailing space, while the TagSpan also covers
        // that space, so deleting the tag removes the separator too.
        spannedTag.setSpan(new ForegroundColorSpan(color), 0, wrappedTag.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedTag.setSpan(new TagSpan(), 0, wrappedTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {
            // Inserted at the cursor rather than at the end. The cursor is then moved past the tag
            // so typing continues after it.
            int position = editText.getSelectionStart();
            editText.getText().insert(position, spannedTag);
            editText.setSelection(position + spannedTag.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void appendTagNoSharp(CharSequence tag, int color, boolean prefixColon) {
        CharSequence newTag = prefixColon ? (StringUtils.isNotEmpty(editText.getText()) ? "\n" : "") + tag + ":" : tag;
        Editable editable = editText.getText();
        // Same as appendTag but without the # wrapping or trailing space, so the colour span stops
        // one character short of the tag's end.
        String wrappedTag = "" + newTag;
        if (editable.length() + wrappedTag.length() > MAX_LENGTH) {
            NaiveToast.makeText("最多输入140字哦～", 1500).show();
            return;
        }
        SpannableString spannedTag = new SpannableString(wrappedTag);
        spannedTag.setSpan(new ForegroundColorSpan(color), 0, wrappedTag.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedTag.setSpan(new TagSpan(), 0, wrappedTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {
            int position = editText.getSelectionStart();
            editText.getText().insert(position, spannedTag);
            editText.setSelection(position + spannedTag.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the tag as plain text followed by a full-width comma, with no span. onDelete and
     * getFilterText therefore treat it as ordinary user text that counts toward the real length.
     */
    public void appendTag(CharSequence tag, int color, boolean prefixColon, boolean isUserVisible) {
        try {
            int position = editText.getSelectionStart();
            String wrappedText = tag + "，";
            editText.getText().insert(position, wrappedText);
            editText.setSelection(position + wrappedText.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty text is skipped. Otherwise BlockWordsUtils reports whether it changed the text with
     * the red colour, and that result drives the warning, the activated state and the scroll that
     * brings the field into view.
     */
    public void onEvent(BlockWordsEvent event) {
        String text = getText();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        boolean changed = BlockWordsUtils.check(editText, text, event.getBlockWords(), ResourceUtils.getColor(R.color.rate_red));
        blockWordsHint.setVisibility(changed ? VISIBLE : GONE);
        setActivated(changed);
        if (changed) {
            scrollToMiddleScreen();
        }
    }

    public void onEvent(TouchEvent event) {
        // Reacts only for a visible, focused shop-mode field while the keyboard is up. A touch
        // whose raw screen position falls outside this view's visible bounds hides the keyboard
        // and asks listeners to clear focus.
        if (!isShown() || !isKeyboardShowing) return;
        if(!isShopComment) return;
        MotionEvent e = event.getMotionEvent();
        if (!editText.isFocused()) {
            return;
        }
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        if (!rect.contains((int) e.getRawX(), (int) e.getRawY())) {
            KeyboardUtils.with(getContext()).hideKeyboard(editText);
            EventBus2.getDefault().post(new ClearFocusEvent());
        }
    }

    public interface CommentInputCallback {
        void onInputFocusChanged(boolean hasFocus);
    }


    /**
     * While the delete helper's pop is showing, the key listener is removed so that onDelete does
     * not also act on delete presses. The helper is then attached again with the new pop setting.
     */
    public void setNewRatingInputTagPop(boolean popNew) {
        mRatingInputTagDelete.setPopEnabled(popNew);
        if (mRatingInputTagDelete.isPopShowing()) {
            editText.setOnKeyListener(null);
        }
        mRatingInputTagDelete.attach(editText);
    }


    /**
     * 删除前校验， 是否需要删除Span标签
     */
    private boolean onDelete() {
        try {
            int cursor = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // A range selection falls back to the normal delete, so only a single cursor position
            // can remove a whole tag.
            if (selectionEnd != cursor) {
                return false;
            }
            TagSpan[] spans = getTagSpans();
            for (TagSpan tagSpan : spans) {
                // The cursor must be strictly inside a tag or right at its end. With "#味道好# " at
                // 0..6, cursor 6 or 3 deletes all six characters, while cursor 0 deletes as
                // normal. Only the first matching span is removed.
                if ((cursor < tagSpan.end && cursor > tagSpan.start) || cursor == tagSpan.end) {
                    Editable editable = editText.getText();
                    editable.delete(tagSpan.start, tagSpan.end);
                    editable.removeSpan(tagSpan);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.log("CommentInputField", "onDelete", Log.ERROR, getStackMsg(e));
        }
        return false;
    }

    /**
     * Builds one line from toString and, when a stack trace exists, the message and each frame,
     * each followed by two spaces. With an empty stack trace only toString is returned.
     */
    public static String getStackMsg(Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append(e.toString());
        StackTraceElement[] stackArray = e.getStackTrace();
        if (stackArray != null && stackArray.length > 0) {
            sb.append(e.getMessage());
            sb.append("  ");
            for (int i = 0; i < stackArray.length; i++) {
                StackTraceElement element = stackArray[i];
                sb.append(element.toString());
                sb.append("  ");
            }
        }
        return sb.toString();
    }

    /**
     * 获取文本中包含的span
     */
    private TagSpan[] getTagSpans() {
        Editable editable = editText.getText();
        // Spans come back in no guaranteed order. The positions are cached on each span so callers
        // can read them without going back to the Editable.
        TagSpan[] spans = editable.getSpans(0, editable.length(), TagSpan.class);
        if (spans != null && spans.length > 0) {
            for (TagSpan span : spans) {
                span.start = editable.getSpanStart(span);
                span.end = editable.getSpanEnd(span);
            }
            return spans;
        }
        return new TagSpan[0];
    }

    /**
     * 当前真实文字= EditText.getText 减去span 字段
     */
    public String getFilterText() {
        try {
            String text = getText();
            TagSpan[] tagSpanList = getTagSpans();
            List<TagSpan> tagSpans = Arrays.asList(tagSpanList);
            //排序
            Collections.sort(tagSpans, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareTagSpans((TagSpan) lhs, (TagSpan) rhs);
                }

                public int compareTagSpans(TagSpan lhs, TagSpan rhs) {
                    if (lhs.end > rhs.end) {
                        return 1;
                    } else if (lhs.end == rhs.end) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            Collections.reverse(tagSpans);


            StringBuilder stringBuilder = new StringBuilder(text);
            int lastStart = -1;
            if (tagSpans != null && tagSpans.size() > 0) {
                for (TagSpan tagSpan : tagSpans) {
                    // A span is removed only if it is the first, or starts before the last removed
                    // span's start. A span nested in or overlapping one already cut out is skipped
                    // instead of shifting the text again.
                    if (tagSpan.start < lastStart || lastStart == -1) {
                        stringBuilder.replace(tagSpan.start, tagSpan.end, "");
                        lastStart = tagSpan.start;
                    }
                }
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If anything fails, the raw text including tags is returned, so length checks then count
        // tag characters.
        return getText();
    }

    /**
     * 目前不做调整，始终返回 0
     */
    public int reChangeTextAndTag(Editable text) {
        return 0;
    }

    public void setLengthCounterVisible(int visible) {

    }
}
