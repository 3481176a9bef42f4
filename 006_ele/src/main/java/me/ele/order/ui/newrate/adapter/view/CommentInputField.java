/*
 * A vertical comment box combining an edit text, a length counter, an image rating area, a
 * new-shop tip and a block-word hint. A text watcher updates the counter, notifies an optional
 * content listener, and posts bus events when the text becomes empty or non-empty. Keyboard
 * callbacks and focus changes toggle the counter and cursor, and the keyboardShown flag lets
 * touches outside the box hide the keyboard. The view is on the event bus only while attached;
 * there, block-word errors highlight the text, mark the view activated and request a scroll to it.
 */
package me.ele.order.ui.newrate.adapter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.KeyboardUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TextViewUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.api.RateApi;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.event.ActionChangedEvent;
import me.ele.order.event.CoinToolbarClickEvent;
import me.ele.order.event.CommentInputHeightEvent;
import me.ele.order.event.DismissPopupEvent;
import me.ele.order.event.ShowErrorsEvent;
import me.ele.order.event.TouchEvent;
import me.ele.order.ui.newrate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.newrate.adapter.shop.ContentChangeListener;
import me.ele.order.ui.newrate.adapter.shop.ImageRatingView;
import me.ele.order.ui.newrate.adapter.shop.ShopRatingBar;

public class CommentInputField extends LinearLayout {

    /**
     * Used here only as the denominator of the counter text; for example, 12 characters shows as
     * "12/140个字".
     */
    private static final int MAX_LENGTH = 140;
    @BindView(R.id.tv_lable)
    EditText editText;

    @BindView(R.id.ivCountOperationDecrease)
    TextView lengthCounter;

    @BindView(R.id.webview_progressbar)
    ImageRatingView imageRatingView;

    @BindView(R.id.ivCountOperationIncrease)
    TextView newShopTip;

    @BindView(R.id.tv_sku_count)
    TextView blockWordsHint;

    private ContentChangeListener contentChangeListener;

    /**
     * Mirrors the keyboard listener's last callback; TouchEvent handling does nothing while it is
     * false.
     */
    private boolean keyboardShown;

    /**
     * Defaults to true. updateHint combines it with isShopComment to decide whether the image
     * rating area shows.
     */
    private boolean imageRateEnabled = true;

    /**
     * Read once from the is_shop_comment XML attribute, defaulting to false. It enables the coin
     * toolbar events, the image rating area and the shop wording of the positive hint.
     */
    private boolean isShopComment;

    final TextWatcher textWatcher = new TextWatcher() {
        // prevLength is captured before every edit so afterTextChanged can compare lengths across
        // a single change.
        private int prevLength;
        private int curLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            prevLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            // A product of zero in the checks below means the text was empty before or is empty
            // after this edit. Example: 0 to 3 characters gives 0, so the event is posted; 2 to 5
            // gives 10 and posts nothing.
            curLength = s.length();

            //放开和输入各发一次事件
            if (prevLength * curLength == 0) {
                EventBusHolder.getInstance().post(new ActionChangedEvent());
            }
            // Shop comments also post the coin toolbar event, whose flag is true when text
            // appeared and false when it was cleared. An edit from empty to empty also gives
            // false.
            if (isShopComment && (prevLength * curLength == 0)) {
                EventBusHolder.getInstance().post(new CoinToolbarClickEvent(CoinToolBarViewHolder.CoinCategory.TEXT, curLength > prevLength));
            }

            lengthCounter.setText(String.format("%d/%d个字", editText.getText().toString().length(), MAX_LENGTH));
            if (contentChangeListener != null) {
                contentChangeListener.onContentChanged();
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public CommentInputField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The attribute is read and the TypedArray recycled straight away; recycle returns the
        // array to a shared pool, and it must not be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentInputField);
        isShopComment = typedArray.getBoolean(R.styleable.CommentInputField_is_shop_comment, false);
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.od_view_comment_input_field, this);
        // Inflation and then injection must come before any use of the bound fields below.
        ViewInjector.inject(this);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus drops the activated state that ShowErrorsEvent sets when block
                // words are found, and shows the counter. Losing focus hides the counter but keeps
                // its space, because it is set INVISIBLE rather than GONE.
                if (hasFocus) {
                    setActivated(false);
                    lengthCounter.setVisibility(View.VISIBLE);
                } else {
                    lengthCounter.setVisibility(View.INVISIBLE);
                }
            }

        });

        editText.addTextChangedListener(textWatcher);

        if (isShopComment) {
            imageRatingView.setVisibility(View.VISIBLE);
        } else {
            imageRatingView.setVisibility(View.GONE);
        }

        // Starts with the hint for the LIKE point; updateHint picks its text by comparing the
        // point with 3.
        updateHint(VoteGroupView.VoteState.LIKE.getPoint());

        // The window of the activity from ActivityUtils.getActivity(this) is dereferenced, so the
        // view must be hosted in an activity. The listener keeps keyboardShown in step with the
        // keyboard and shows or hides the counter and cursor.
        KeyboardUtils.getInstance(getContext())
                .registerKeyboardListener(ActivityUtils.getActivity(this).getWindow(), new KeyboardUtils.OnKeyboardChangeListener() {
                    @Override
                    public void onKeyboardShown() {
                        keyboardShown = true;
                        lengthCounter.setVisibility(VISIBLE);
                        editText.setCursorVisible(true);
                    }

                    @Override
                    public void onKeyboardHidden() {
                        keyboardShown = false;
                        // When the keyboard hides, focus and the cursor are dropped only if the
                        // field had focus; the counter is hidden either way.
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

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setLengthCounterVisible(int visible) {
        lengthCounter.setVisibility(visible);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Changes visibility immediately. The flag also affects later updateHint calls, where it is
     * combined with isShopComment.
     */
    public void setImageRateEnable(boolean enable) {
        imageRateEnabled = enable;

        if (imageRateEnabled) {
            imageRatingView.setVisibility(View.VISIBLE);
        } else {
            imageRatingView.setVisibility(View.GONE);
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void updateHint(int rating) {
        // Points of 3 and up get the encouraging hint, with shop wording when isShopComment is
        // set; below 3 gets the complaint prompt. Example: updateHint(2) shows the complaint
        // prompt.
        if (rating >= 3) {
            editText.setHint(isShopComment ? "说说哪里好？其他顾客想知道～" : "说说哪里好，鼓励一下我吧～");
        } else {
            editText.setHint("商品质量差？漏送商品？不看备注？");
        }
        if (imageRateEnabled && isShopComment) {
            imageRatingView.setVisibility(View.VISIBLE);
        } else {
            imageRatingView.setVisibility(View.GONE);
        }
    }

    public List<RateApi.OrderRateRequest.ImageRating> getImageRatings() {
        return imageRatingView.getPresenter().getImageRatings();
    }

    /**
     * Shows the new-shop tip only for a new restaurant on a non-editable rating, then refreshes
     * the hint for the level's point. It then sets the image area's visibility from isShopComment
     * alone, which replaces what updateHint just set using imageRateEnabled.
     */
    public void updateRating(RateableOrder ratingItem, ShopRatingBar.RatingLevel rating, boolean editable) {
        boolean isNewShop = ratingItem.getRestaurant().isNew();
        newShopTip.setVisibility(isNewShop && !editable ? VISIBLE : GONE);
        updateHint(rating.getPoint());
        imageRatingView.setVisibility(isShopComment ? VISIBLE : GONE);
        imageRatingView.setRating(ratingItem);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so the view is a bus
        // subscriber only while it is attached.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHolder.getInstance().unregister(this);
        editText.setFocusable(false);
    }

    public void setContentChangeListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }


    @Override
    public void setActivated(boolean activated) {
        // Activating clears focus from the edit text before changing the state; deactivating
        // leaves focus as it is.
        if (activated) {
            editText.clearFocus();
        }

        super.setActivated(activated);
    }

    public void scrollToInput() {
        int[] location = new int[2];
        // The posted offset is the view's top y in the window, minus half the screen height, plus
        // 100dp in pixels. Example: top 1500px, screen 1920px and 100dp = 300px give 1500 − 960 +
        // 300 = 840.
        getLocationInWindow(location);
        // input框的高度 的一半 比 最外层view的一半 高多少
        EventBusHolder.getInstance().post(new CommentInputHeightEvent(location[1] - DisplayUtils.getScreenHeight() / 2 + DisplayUtils.dp2px(100.0F)));
    }

    public void onEvent(ShowErrorsEvent event) {
        boolean blockWordsFound;
        String text = getText();

        // Empty text returns early, leaving the block-word hint and the activated state as they
        // were.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // highlightWords reports whether any block word was found, and that one result drives the
        // hint, the activated state and the scroll request.
        blockWordsFound = TextViewUtils.highlightWords(editText, text, event.getBlockWords(), ResourceUtils.getColor(R.color.black));
        blockWordsHint.setVisibility(blockWordsFound ? VISIBLE : GONE);
        setActivated(blockWordsFound);
        if (blockWordsFound) {
            scrollToInput();
        }

    }

    public void onEvent(TouchEvent event) {
        // Acts only when the view is shown, the keyboard is up and the edit text has focus.
        if (!isShown()) {
            return;
        }

        if (!keyboardShown) {
            return;
        }

        MotionEvent motionEvent = event.getMotionEvent();
        if (editText.isFocused()) {

            Rect boundary = new Rect();
            getGlobalVisibleRect(boundary);

            // Raw touch coordinates are tested against this view's global visible rectangle. A
            // touch outside it hides the keyboard and posts DismissPopupEvent; a touch inside
            // leaves the keyboard alone.
            if (!boundary.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                KeyboardUtils.getInstance(getContext()).hideKeyboard(editText);
                EventBusHolder.getInstance().post(new DismissPopupEvent());
            }
        }
    }
}
