/*
 * A comment box for a rating form, with a text field, a length counter, an image-rating panel, a
 * new-shop tip and a block-words hint. Each text edit goes through the watcher, which may post
 * modification or coin events on the shared event bus, refreshes the counter and tells the content
 * listener. Tags added by appendTag are marked with TagSpan, so one delete key press can remove a
 * whole tag. Focus and soft-keyboard changes switch the counter on and off. The view subscribes to
 * the event bus only while attached, and coin events need setOrderRating or the OrderRating
 * updateView to run first.
 */
package me.ele.order.ui.rate.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.utils.ResourceUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.HighlightUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.ScrollEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.TouchEvent;
import me.ele.order.event.ClearFocusEvent;
import me.ele.order.event.BlockWordsEvent;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.extra.CoinType;
import me.ele.order.ui.rate.adapter.shop.ShopRatingBar;
import me.ele.order.ui.rate.adapter.shop.RateContentListener;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class CommentInputField extends LinearLayout {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(316953610);
    }

    TextView newShopTip;
    EditText editText;
    /**
     * The denominator shown by the counter and the cap checked by appendTag; text typed directly
     * is not limited anywhere in this class.
     */
    private static final int MAX_LENGTH = 140;
    TextView lengthCounter;
    ImageRatingViewOld imageRatingView;
    TextView blockWordsHint;

    /**
     * Read from styled attribute index 0 in the constructor, default false; it picks shop or rider
     * hints, decides whether the image panel shows, and gates coin events.
     */
    private boolean isShopComment;
    /**
     * Foreground color given to the tag text, but not its separator, in appendTag.
     */
    public static final int TAG_COLOR = ColorUtils.parseColor("#1c69b2");
    private CommentInputCallback commentInputCallback;
    /**
     * Defaults to true; the int updateView shows the image panel only when this and isShopComment
     * are both true, while setImageRateEnable shows it on this flag alone.
     */
    private boolean isImageRatingEnable = true;
    /**
     * Written only by the keyboard listener; onEvent(TouchEvent) ignores touches while it is
     * false.
     */
    private boolean isKeyboardShowing;
    private RateContentListener contentChangeListener;
    /**
     * Null until setOrderRating or the OrderRating updateView runs; while null the watcher posts
     * no coin events.
     */
    private OrderRating mOrderRating;

    /**
     * When the runtime hook supports a method, the call is forwarded with its arguments and the
     * local body is skipped, as in every method here; otherwise this binds child views by id,
     * which must happen after inflate and before any listener touches them.
     */
    void initButterKnife_CommentInputField(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-722452180")) {
            change.ipc$dispatch("-722452180", new Object[]{this, view});
            return;
        }
        newShopTip = (TextView) view.findViewById(2131299194);
        editText = (EditText) view.findViewById(2131297636);
        lengthCounter = (TextView) view.findViewById(2131298689);
        imageRatingView = (ImageRatingViewOld) view.findViewById(2131298311);
        blockWordsHint = (TextView) view.findViewById(2131297714);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CommentInputField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The attribute must be read and the TypedArray recycled before inflating, because hints
        // and panel visibility below depend on isShopComment.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentInputField);
        isShopComment = typedArray.getBoolean(0, false);
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        inflate(context, 2131494084, this);
        initButterKnife_CommentInputField(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "-2035159307")) {
                    change.ipc$dispatch("-2035159307", new Object[]{this, v, hasFocus});
                    return;
                }
                // Gaining focus resets the activated (block-words) state; the overridden
                // setActivated clears focus only for true, so passing false here cannot undo this
                // focus.
                if (hasFocus) {
                    setActivated(false);
                    lengthCounter.setVisibility(VISIBLE);
                } else {
                    lengthCounter.setVisibility(INVISIBLE);
                }
                if (commentInputCallback != null) {
                    commentInputCallback.onFocusChanged(hasFocus);
                }
            }
        });
        editText.addTextChangedListener(watcher);
        editText.setOnKeyListener(onKeyListener);

        // Initial visibility only; setImageRateEnable and both updateView overloads can change it
        // later.
        if (isShopComment) {
            imageRatingView.setVisibility(VISIBLE);
        } else {
            imageRatingView.setVisibility(GONE);
        }
        // Sets an initial hint as if the vote were LIKE and the quality flag false.
        updateView(VoteGroupView.VoteState.LIKE.getPoint(), false);
        // The listener is added to the host activity's window, so the view must sit inside an
        // activity that ActivityUtils can find from it.
        KeyboardUtils.getInstance(getContext()).addKeyboardListener(ActivityUtils.getActivity(this).getWindow(), new KeyboardUtils.KeyboardListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onShow() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "-102808013")) {
                    change.ipc$dispatch("-102808013", new Object[]{this});
                    return;
                }
                isKeyboardShowing = true;
                lengthCounter.setVisibility(VISIBLE);

                editText.setCursorVisible(true);
            }

            @Override
            public void onHide() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "-1257479730")) {
                    change.ipc$dispatch("-1257479730", new Object[]{this});
                    return;
                }
                // Hiding the keyboard drops focus, which also fires the focus listener, hiding the
                // counter and passing false to the callback.
                isKeyboardShowing = false;
                if (editText.isFocused()) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                }
                lengthCounter.setVisibility(INVISIBLE);
            }
        });
    }

    public CommentInputField(Context context) {
        this(context, null);
    }

    /**
     * Later focus changes and keyboard events reset this visibility.
     */
    public void setLengthCounterVisible(int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "897747510")) {
            change.ipc$dispatch("897747510", new Object[]{this, visibility});
            return;
        }
        lengthCounter.setVisibility(visibility);
    }

    public EditText getEditText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1822018995")) {
            return (EditText) change.ipc$dispatch("-1822018995", new Object[]{this});
        }
        return editText;
    }

    public void setImageRateEnable(boolean enable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "394472209")) {
            change.ipc$dispatch("394472209", new Object[]{this, enable});
            return;
        }
        isImageRatingEnable = enable;
        if (isImageRatingEnable) {
            imageRatingView.setVisibility(View.VISIBLE);
        } else {
            imageRatingView.setVisibility(View.GONE);

        }
    }

    /**
     * Returns plain text, so tag colors and TagSpan markers are dropped.
     */
    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-774845416")) {
            return (String) change.ipc$dispatch("-774845416", new Object[]{this});
        }
        return editText.getText().toString();
    }

    final TextWatcher watcher = new TextWatcher() {
        private static transient IpChange $ipChange;
        // Filled in beforeTextChanged and read in afterTextChanged within the same edit.
        private int beforeLength;
        private int afterLength;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "635872969")) {
                change.ipc$dispatch("635872969", new Object[]{this, s, start, before, count});
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "-923421271")) {
                change.ipc$dispatch("-923421271", new Object[]{this, s, start, count, after});
                return;
            }
            beforeLength = s.length();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "-289980710")) {
                change.ipc$dispatch("-289980710", new Object[]{this, s});
                return;
            }
            afterLength = s.length();

            // The product is zero when either length is zero, meaning the text went from empty to
            // non-empty or was cleared. Going from 0 to 3 gives 0 and posts; going from 5 to 4
            // gives 20 and does not.
            if (beforeLength * afterLength == 0) {
                //从无字开始编辑
                //or 全部删除为无字状态
                EventBus2.getInstance().post(new FoodRateModifiedEvent());
            }

            // Coin info takes precedence over extra-rate info, and either branch posts only for
            // shop comments.
            if (mOrderRating != null) {
                if (mOrderRating.getCoinInfo() != null) {
                    if (isShopComment) {
                        boolean isSuccess = false;
                        // Any exception while reading the nested coin data counts as below the
                        // threshold. With a minimum of 15, a length of 20 gives true and a length
                        // of 10 gives false.
                        try {
                            isSuccess = afterLength >= mOrderRating.getCoinInfo().getTextCoin().getMinTextLength();
                        } catch (Exception e) {
                            isSuccess = false;
                            e.printStackTrace();
                        }
                        EventBus2.getInstance().post(new CoinChangeEvent<CoinType>(CoinType.TEXT, isSuccess));
                    }
                } else if (mOrderRating.getExtraRateInfo() != null) {
                    if (isShopComment) {
                        // Extra-rate events fire only on an empty transition: 0 to 3 posts true
                        // because 3 > 0, and 4 to 0 posts false.
                        if (beforeLength * afterLength == 0) {
                            //从无字开始编辑
                            //or 全部删除为无字状态
                            EventBus2.getInstance().post(new CoinChangeEvent<ExtraRateGroup.ExtraRateType>(ExtraRateGroup.ExtraRateType.TEXT, afterLength > beforeLength));
                        }
                    }
                }
            }


            // A 12-character text shows "12/140个字".
            lengthCounter.setText(
                    String.format("%d/%d个字", editText.getText().toString().length(), MAX_LENGTH));
            if (contentChangeListener != null) {
                contentChangeListener.onContentChanged();
            }
        }
    };


    /**
     * Only a DEL key-down reaches onDelete; when that returns true the key is consumed, so the
     * default single-character delete does not also run.
     */
    final View.OnKeyListener onKeyListener = new OnKeyListener() {
        private static transient IpChange $ipChange;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "-1901476526")) {
                return (Boolean) change.ipc$dispatch("-1901476526", new Object[]{this, v, keyCode, event});
            }
            if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            return onDelete();
        }
    };

    /**
     * A vote of 0 gets a neutral prompt, 3 or more gets a positive example and anything else gets
     * a negative one; quality switches to goods-and-packaging wording. Non-shop fields use the
     * rider prompt for every vote.
     */
    public void updateView(int vote, boolean quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-245941438")) {
            change.ipc$dispatch("-245941438", new Object[]{this, vote, quality});
            return;
        }

        if (vote == 0) {
            editText.setHint(isShopComment ? "说说哪里好，其他顾客想知道" :  "请对骑手的配送服务进行评价～");
        } else if (vote >= 3) {
            editText.setHint(isShopComment ?  quality ? "商品质量好，包装也仔细，下次还会点":
                                    "餐点味道好，包装也仔细，下次还会点" : "请对骑手的配送服务进行评价～");
        } else {
            editText.setHint(isShopComment ? quality ? "商品质量差，包装也不满意，不推荐这家":
                                    "食材不新鲜，味道太咸，不推荐这家" : "请对骑手的配送服务进行评价～");
        }
        if (isImageRatingEnable && isShopComment == true) {
            imageRatingView.setVisibility(View.VISIBLE);
        } else {
            imageRatingView.setVisibility(View.GONE);
        }
    }

    /**
     * Both getters delegate to the image panel's presenter; they return the create-request and
     * modify-request image shapes.
     */
    public List<OrderRateApi.RatingGroup.ImageRating> getImageRatings() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63162285")) {
            return (List) change.ipc$dispatch("63162285", new Object[]{this});
        }
        return imageRatingView.getPresenter().getImageRatings();
    }

    public List<OrderRateApi.ModifyRatingGroup.ImageRating> getModifyImageRatings() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1006277383")) {
            return (List) change.ipc$dispatch("1006277383", new Object[]{this});
        }
        return imageRatingView.getPresenter().getModifyImageRatings();
    }

    /**
     * Only stores the rating; no view is refreshed.
     */
    public void setOrderRating(OrderRating mOrderRating) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1296435175")) {
            change.ipc$dispatch("1296435175", new Object[]{this, mOrderRating});
            return;
        }
        this.mOrderRating = mOrderRating;
    }

    /**
     * The rating is stored first, so it stays set even if a later step throws. Any exception, such
     * as a null shop or rating level, is printed and skips the remaining steps.
     */
    public void updateView(OrderRating mOrderRating, ShopRatingBar.RatingLevel ratingLevel, boolean modifyRatingPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1267453613")) {
            change.ipc$dispatch("-1267453613", new Object[]{this, mOrderRating, ratingLevel, modifyRatingPage});
            return;
        }
        try {
            this.mOrderRating = mOrderRating;
            boolean isNewShop = mOrderRating.getShop().isNew();
            // The new-shop tip appears only for a new shop when not on the modify page.
            newShopTip.setVisibility(isNewShop && !modifyRatingPage ? VISIBLE : GONE);

            updateView(ratingLevel.getPoint(), mOrderRating.isRetail());

            // This overrides the panel visibility just set by the inner updateView, ignoring
            // isImageRatingEnable.
            imageRatingView.setVisibility(isShopComment ? VISIBLE : GONE);

            // The page mode is passed before the panel's updateView so the update can use it.
            imageRatingView.setModifyRatingPage(modifyRatingPage);
            imageRatingView.updateView(mOrderRating);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isImageRatingEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1409808638")) {
            return (Boolean) change.ipc$dispatch("1409808638", new Object[]{this});
        }
        return isImageRatingEnable;
    }

    public boolean isRateImageModified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-826275179")) {
            return (Boolean) change.ipc$dispatch("-826275179", new Object[]{this});
        }
        // Returns false when no panel is bound.
        return imageRatingView != null ? imageRatingView.isRateImageModified() : false;
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1227252655")) {
            change.ipc$dispatch("-1227252655", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach, so the onEvent handlers run only
        // while the view is attached.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "816653108")) {
            change.ipc$dispatch("816653108", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }

    public void setContentChangeListener(RateContentListener contentChangeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1603173116")) {
            change.ipc$dispatch("1603173116", new Object[]{this, contentChangeListener});
            return;
        }
        this.contentChangeListener = contentChangeListener;
    }

    public void setCommentInputCallback(CommentInputCallback commentInputCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-924907298")) {
            change.ipc$dispatch("-924907298", new Object[]{this, commentInputCallback});
            return;
        }
        this.commentInputCallback = commentInputCallback;
    }

    @Override
    public void setActivated(boolean activated) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-230106076")) {
            change.ipc$dispatch("-230106076", new Object[]{this, activated});
            return;
        }
        // Activating, for example when block words are found, also drops focus; deactivating only
        // changes the flag.
        if (activated) {
            editText.clearFocus();
        }
        super.setActivated(activated);
    }

    public void scrollToMiddleScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1890663594")) {
            change.ipc$dispatch("-1890663594", new Object[]{this});
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // The offset is the view's window y minus half the screen height plus 100dp. For y = 1500,
        // screen 2000 and 100dp = 300px, 1500 - 1000 + 300 = 800 is posted.
        EventBus2.getInstance().post(new ScrollEvent(location[1] - DisplayUtils2.getScreenHeight() / 2 + DisplayUtils2.dp2px(100.0F)));
    }

    public void appendTag(CharSequence tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-703117809")) {
            change.ipc$dispatch("-703117809", new Object[]{this, tag});
            return;
        }
        Editable editable = editText.getText();
        // The tag plus its separator is the unit that is length-checked, spanned and later deleted
        // together.
        String tagStr = tag + TagSpan.SEPARATOR;
        // With 139 characters, a tag of length 2 becomes 3 characters and 142 > 140, so nothing is
        // inserted; with 135 characters it fits at 138.
        if (editable.length() + tagStr.length() > MAX_LENGTH) {
            return;
        }
        SpannableString ss = new SpannableString(tagStr);
        // Color covers only the tag characters, while the TagSpan covers the separator too, so
        // onDelete removes both.
        ss.setSpan(new ForegroundColorSpan(TAG_COLOR), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TagSpan(), 0, tagStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserts at the cursor start and moves the cursor past the inserted tag.
        int index = editText.getSelectionStart();
        editable.insert(index, ss);
        editText.setSelection(index + tagStr.length());
    }

    public void onEvent(BlockWordsEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1890619510")) {
            change.ipc$dispatch("-1890619510", new Object[]{this, event});
            return;
        }
        String text = getText();
        // Blank text is skipped, leaving the hint and activated state unchanged.
        if (StringUtils.isBlank(text)) {
            return;
        }
        // highlight reports whether any block word was found; the result drives the hint, the
        // activated state (which clears focus when true) and the scroll request.
        boolean hasBlockWords = HighlightUtils.highlight(editText, text, event.getBlockWords(), ResourceUtils.getColor(2131099938));
        blockWordsHint.setVisibility(hasBlockWords ? VISIBLE : GONE);
        setActivated(hasBlockWords);
        if (hasBlockWords) {
            scrollToMiddleScreen();
        }
    }

    public void onEvent(TouchEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1347248242")) {
            change.ipc$dispatch("-1347248242", new Object[]{this, event});
            return;
        }
        // Touches are handled only while the field is shown and the keyboard is up.
        if (!isShown() || !isKeyboardShowing) {
            return;
        }
        MotionEvent motionEvent = event.getMotionEvent();
        if (editText.isFocused()) {
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // A touch outside this view's visible global rectangle while the text field is focused
            // hides the keyboard and asks others to clear focus.
            if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                KeyboardUtils.getInstance(getContext()).hideSoftInput(editText);
                EventBus2.getInstance().post(new ClearFocusEvent());
            }
        }
    }

    private boolean onDelete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1640382727")) {
            return (Boolean) change.ipc$dispatch("-1640382727", new Object[]{this});
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // With a selection range, the key falls through to normal deletion.
        if (end != start) {
            return false;
        }

        TagSpan[] tagSpans = getTagSpans();
        for (TagSpan tagSpan : tagSpans) {
            // The cursor must be strictly inside a tag or at its end. For a tag spanning 0 to 3, a
            // cursor at 3 or 2 deletes all three characters, and a cursor at 0 does not. Only the
            // first matching span is removed.
            if (start < tagSpan.end && start > tagSpan.start || start == tagSpan.end) {
                Editable editable = editText.getText();
                editable.delete(tagSpan.start, tagSpan.end);
                editable.removeSpan(tagSpan);
                return true;
            }
        }
        return false;
    }

    private TagSpan[] getTagSpans() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1771985776")) {
            return (TagSpan[]) change.ipc$dispatch("1771985776", new Object[]{this});
        }
        Editable editable = editText.getText();
        // Positions are read again on every call because edits shift spans; an empty array is
        // returned in place of none.
        TagSpan[] spans = editable.getSpans(0, editable.length(), TagSpan.class);
        if (spans == null || spans.length <= 0) {
            return new TagSpan[0];
        }
        for (TagSpan span : spans) {
            span.start = editable.getSpanStart(span);
            span.end = editable.getSpanEnd(span);
        }
        return spans;
    }

    /**
     * Called from the text field's focus listener with the new focus state.
     */
    public interface CommentInputCallback {

        void onFocusChanged(boolean hasFocus);
    }

    /**
     * A marker span; start and end are cached copies that only getTagSpans fills, not live
     * positions.
     */
    public static class TagSpan {
        private int start;
        private int end;
        /**
         * Appended after every tag by appendTag and counted as part of the tag.
         */
        public static final String SEPARATOR = " ";

        static {
            ReportUtil.addClassCallTime(-796172470);
        }
    }
}
