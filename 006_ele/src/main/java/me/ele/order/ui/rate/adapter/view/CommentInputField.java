/*
 * Builds the text-entry block for one rating comment. It holds an edit box, a length counter, a
 * blocked-word hint, a new-shop tip, and an image-rating view that appears only for shop comments.
 * Each edit goes through a text watcher, which posts empty/non-empty events on the shared
 * EventCenter, refreshes the counter and calls an optional content listener. Inserted tags are
 * spans that the delete key removes as a whole. While attached, the view listens for blocked-word
 * results and outside touches, and it tracks keyboard visibility to toggle the counter and cursor.
 */
package me.ele.order.ui.rate.adapter.view;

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

import butterknife.BindView;

import java.util.List;

import me.ele.ActivityUtil;
import me.ele.BlockWordsHighlighter;
import me.ele.ColorUtil;
import me.ele.DisplayUtil;
import me.ele.KeyboardHelper;
import me.ele.ResourceUtil;
import me.ele.TextUtil;
import me.ele.base.EventCenter;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.RatingDetail;
import me.ele.order.event.BlockWordsEvent;
import me.ele.order.event.CoinToolBarEvent;
import me.ele.order.event.CommentEmptyStateEvent;
import me.ele.order.event.KeyboardHiddenEvent;
import me.ele.order.event.ScrollToEvent;
import me.ele.order.event.TouchEvent;
import me.ele.order.ui.rate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.rate.adapter.shop.ImageRatingView;
import me.ele.order.ui.rate.adapter.shop.OnContentChangeListener;
import me.ele.order.ui.rate.adapter.shop.ShopRatingBar;

public class CommentInputField extends LinearLayout {

    /**
     * Upper bound shown in the counter text; insertTag writes the same value literally in its own
     * length check.
     */
    private static final int MAX_LENGTH = 140;
    /**
     * Foreground colour for the label part of an inserted tag; the trailing space stays
     * uncoloured.
     */
    public static final int TAG_COLOR = ColorUtil.parse("#1c69b2");
    @BindView(R.id.tip_container)
    TextView newShopTip;
    @BindView(R.id.tip_view)
    EditText editText;
    @BindView(R.id.tip_icon_view)
    TextView lengthCounter;
    @BindView(R.id.countOperation)
    ImageRatingView imageRatingView;
    @BindView(R.id.tv_price)
    TextView blockWordsHint;
    private boolean imageRateEnabled = true;
    /**
     * Records the length before each edit so afterTextChanged can tell when the text passes
     * through empty.
     */
    final TextWatcher textWatcher = new TextWatcher() {

        private int lengthBefore;
        private int lengthAfter;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lengthBefore = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            lengthAfter = s.length();
            // 内容在空与非空之间切换时通知
            if (lengthBefore * lengthAfter == 0) {
                EventCenter.getInstance().post(new CommentEmptyStateEvent());
            }
            if (isShopComment && lengthBefore * lengthAfter == 0) {
                // Shop comments also tell the coin toolbar whether text appeared or vanished: 0→3
                // sends true, 3→0 sends false.
                EventCenter.getInstance().post(new CoinToolBarEvent(CoinToolBarViewHolder.CoinSource.TEXT, lengthAfter > lengthBefore));
            }
            // Reads the live text length, so 12 characters shows "12/140个字".
            lengthCounter.setText(String.format("%d/%d个字", editText.getText().toString().length(), MAX_LENGTH));
            if (contentChangeListener != null) {
                contentChangeListener.onContentChanged();
            }
        }
    };
    private boolean isShopComment;
    /**
     * Consumes a key-down with code 67 only when deleteTag really removed a tag. The short-circuit
     * order means deleteTag runs only for that key on key-down, and every other key or miss falls
     * through to the edit box's own handling.
     */
    final OnKeyListener deleteKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyCode == 67 && event.getAction() == KeyEvent.ACTION_DOWN && deleteTag();
        }
    };
    /**
     * Written by the keyboard listener; the TouchEvent handler ignores every touch while it is
     * false.
     */
    private boolean keyboardVisible;
    private OnContentChangeListener contentChangeListener;

    public CommentInputField(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CommentInputField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentInputField);
        isShopComment = typedArray.getBoolean(R.styleable.CommentInputField_is_shop_comment, false);
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.od_view_comment_input_field, this);
        ViewInjector.inject(this);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus clears the blocked-word activated state. This does not loop,
                    // because the setActivated override clears focus only when activating.
                    setActivated(false);
                    lengthCounter.setVisibility(View.VISIBLE);
                } else {
                    lengthCounter.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(deleteKeyListener);

        if (isShopComment) {
            imageRatingView.setVisibility(VISIBLE);
        } else {
            imageRatingView.setVisibility(GONE);
        }
        // Starts with the hint for LIKE's point (4), which is the positive one.
        onPointChanged(VoteGroupView.VoteState.LIKE.getPoint());

        // Hooks the hosting activity's window. Keyboard shown or hidden drives keyboardVisible,
        // counter visibility and the cursor.
        KeyboardHelper.from(getContext()).setListener(ActivityUtil.getActivity(this).getWindow(), new KeyboardHelper.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShown() {
                keyboardVisible = true;
                lengthCounter.setVisibility(VISIBLE);
                editText.setCursorVisible(true);
            }

            @Override
            public void onKeyboardHidden() {
                keyboardVisible = false;
                // Clearing focus here also fires the focus listener above, which hides the counter
                // as well.
                if (editText.isFocused()) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                }
                lengthCounter.setVisibility(INVISIBLE);
            }
        });
    }

    public void setLengthCounterVisible(int visible) {
        lengthCounter.setVisibility(visible);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Stores the flag that onPointChanged consults later, and applies it to the image view
     * immediately.
     */
    public void setImageRateEnable(boolean enable) {
        imageRateEnabled = enable;

        if (enable) {
            imageRatingView.setVisibility(VISIBLE);
        } else {
            imageRatingView.setVisibility(GONE);
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * A point of 3 or more gets the positive hint, and anything lower gets the negative one. With
     * VoteState points, NONE (0) and DOWN_VOTE (2) are negative, while LIKE (4) and UP_VOTE (5)
     * are positive. The image view shows only when imageRateEnabled and isShopComment are both
     * true.
     */
    public void onPointChanged(int point) {
        if (point >= 3) {
            editText.setHint(isShopComment ? "餐点味道好，包装也仔细，下次还会点~" : "说说哪里好，鼓励一下我吧～");
        } else {
            editText.setHint(isShopComment ? "食材不新鲜，味道太咸，不推荐这家" : "您的建议会督促我做得更好~");
        }

        if (imageRateEnabled && isShopComment) {
            imageRatingView.setVisibility(VISIBLE);
        } else {
            imageRatingView.setVisibility(GONE);
        }
    }

    public List<RatingApi.RatingRequest.ImageRating> getImageRatings() {
        return imageRatingView.getPresenter().getImageRatings();
    }

    public void bindData(RatingDetail ratingData, ShopRatingBar.RatingLevel downStarOption, boolean goodsModify) {
        // The new-shop tip needs a new shop and goodsModify false.
        boolean showNewShopIcon = ratingData.getShop().isNew() && !goodsModify;
        newShopTip.setVisibility(showNewShopIcon ? VISIBLE : GONE);
        onPointChanged(downStarOption.getPoint());

        // Runs after onPointChanged, so here visibility follows isShopComment alone and replaces
        // what imageRateEnabled decided.
        imageRatingView.setVisibility(isShopComment ? VISIBLE : GONE);
        imageRatingView.bindData(ratingData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for the onEvent handlers only while attached; onDetachedFromWindow
        // unregisters.
        EventCenter.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregister(this);
        editText.setFocusable(false);
    }

    public void setContentChangeListener(OnContentChangeListener listener) {
        contentChangeListener = listener;
    }

    @Override
    public void setActivated(boolean activated) {
        // Activating, which means blocked words were found, drops the edit box focus; deactivating
        // leaves focus alone.
        if (activated) {
            editText.clearFocus();
        }
        super.setActivated(activated);
    }

    /**
     * Posts an offset that puts this view's top half a screen up, plus 100 dp. For example, with
     * the top at 1500 px, a 1920 px screen and 100 dp = 300 px, the offset is 1500 − 960 + 300 =
     * 840.
     */
    public void scrollToSelf() {
        int[] editTextPosition = new int[2];
        getLocationInWindow(editTextPosition);
        EventCenter.getInstance().post(new ScrollToEvent(editTextPosition[1] - DisplayUtil.getScreenHeight() / 2 + DisplayUtil.dp2px(100.0f)));
    }

    /**
     * Inserts item plus one space at the cursor as a single tag. The colour span covers only the
     * item, but the TagSpan covers item and space, so deleteTag removes both together. Nothing is
     * inserted if the total would exceed 140: 138 existing plus a one-character item and a space
     * (2) fits, but 139 + 2 does not.
     */
    public void insertTag(CharSequence item) {
        Editable editable = editText.getText();
        CharSequence openTagFormat = item + " ";
        // Computed from the selection before inserting, so the cursor lands just after the tag's
        // space.
        int selectedPosition = openTagFormat.length() + editText.getSelectionStart();
        if (editable.length() + openTagFormat.length() <= 140) {
            SpannableString span = new SpannableString(openTagFormat);
            span.setSpan(new ForegroundColorSpan(TAG_COLOR), 0, item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new TagSpan(), 0, openTagFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start = editText.getSelectionStart();
            editable.insert(start, span);

            editText.setSelection(selectedPosition);
        }
    }

    public void onEvent(BlockWordsEvent event) {
        String text = getText();
        // Empty text returns early, so the hint and activated state keep whatever they were.
        if (TextUtil.isEmpty(text)) return;

        boolean detected = BlockWordsHighlighter.highlight(editText, text, event.getBlockWords(), ResourceUtil.getColor(R.color.black));

        // Hint and activated state both follow this result, so a clean re-check clears an earlier
        // warning.
        blockWordsHint.setVisibility(detected ? VISIBLE : GONE);
        setActivated(detected);
        //如果检测到屏蔽词，则需要滚动到对应的地方
        if (detected) {
            scrollToSelf();
        }
    }

    // 收起键盘
    public void onEvent(TouchEvent event) {
        // Ignores touches while this view is hidden or the keyboard is already down.
        if (!isShown() || !keyboardVisible) return;

        MotionEvent e = event.getMotionEvent();
        if (editText.isFocused()) {
            Rect r = new Rect();
            getGlobalVisibleRect(r);
            // Raw screen coordinates are compared with this view's global visible rectangle. A
            // touch outside it hides the keyboard and announces that.
            if (!r.contains((int) e.getRawX(), (int) e.getRawY())) {
                KeyboardHelper.from(getContext()).hideKeyboard(editText);
                EventCenter.getInstance().post(new KeyboardHiddenEvent());
            }
        }
    }

    // 光标位于标签内或标签末尾时，整体删除该标签
    private boolean deleteTag() {
        // Acts only on a collapsed cursor, so a range selection deletes normally. The cursor
        // counts as inside a tag when it is strictly between the tag's ends or exactly at its end,
        // but not at its start. For example, with a tag at 4–7, cursor 5, 6 or 7 removes 4–7,
        // while cursor 4 does not. Only the first matching span is deleted.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();

        if (selectionEnd != selectionStart) {
            return false;
        }

        for (TagSpan span : getTagSpans()) {
            if ((selectionStart < span.end && selectionStart > span.start) || selectionStart == span.end) {
                Editable editable = editText.getText();
                editable.delete(span.start, span.end);
                editable.removeSpan(span);
                return true;
            }
        }

        return false;
    }

    /**
     * Refreshes each span's cached start/end from the current text, so deleteTag compares against
     * positions after all earlier edits. It returns an empty array rather than null.
     */
    private TagSpan[] getTagSpans() {
        Editable editable = editText.getText();
        TagSpan[] spans = editable.getSpans(0, editable.length(), TagSpan.class);
        if (spans != null && spans.length > 0) {
            for (TagSpan span : spans) {
                span.start = editable.getSpanStart(span);
                span.end = editable.getSpanEnd(span);
            }
        } else
            spans = new TagSpan[0];

        return spans;
    }

    /**
     * Marker span with no styling; its start and end fields hold valid values only right after
     * getTagSpans runs.
     */
    public static class TagSpan {

        // 标签后追加的分隔符
        public static final String SEPARATOR = " ";

        private int start;
        private int end;

    }


}
