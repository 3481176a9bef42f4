package me.ele.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import java.lang.reflect.Field;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ScreenUtil2;

/**
 * Search bar that animates between a centred collapsed look and an expanded look with a back icon
 * on the left and a submit label on the right. The rounded background is painted in onDraw and the
 * search icon is moved with its left margin. State goes CLOSED, OPENING, OPENED, CLOSING, then
 * back to CLOSED.
 */
public class SearchView extends FrameLayout {

    private static final String DEFAULT_SEARCH_HINT = "搜索商家、商品";
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#666666");
    /**
     * Hint colour once fully opened: same RGB as the text colour, alpha 0x77.
     */
    private static final int DEFAULT_TEXT_HINT_COLOR = 0x77666666;

    /**
     * These fall back to 0 dp, so a view without padding draws the background from its own edges.
     */
    private static final int DEFAULT_PADDING_LEFT = ScreenUtil2.dpToPx(0f);
    private static final int DEFAULT_PADDING_TOP = ScreenUtil2.dpToPx(0f);
    private static final int DEFAULT_PADDING_RIGHT = ScreenUtil2.dpToPx(0f);
    private static final int DEFAULT_PADDING_BOTTOM = ScreenUtil2.dpToPx(0f);

    private static final int DEFAULT_MARGIN = ScreenUtil2.dpToPx(15f);
    private static final int DEFAULT_DURATION = 250;

    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_OPENED = 2;
    public static final int STATE_CLOSING = 3;

    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    private int mPaddingLeft;

    private boolean showBack = true;
    private boolean showSubmit = true;

    private ObjectAnimator mAnimator;
    private PropertyValuesHolder mHolderImgBackAlpha;
    private PropertyValuesHolder mHolderImgSearchPositionX;
    private PropertyValuesHolder mHolderBgPositionLeftX;
    private PropertyValuesHolder mHolderBgPositionRightX;
    private PropertyValuesHolder mHolderEtTextColor;

    private int mState = STATE_CLOSED;
    private int mWidth;
    private int mHeight;
    private float mImgBackAlpha = 0;
    private float mImgSearchPositionX;
    private float mBgPositionLeftX;
    private float mBgPositionRightX;
    private float mBgPositionXStart;
    private float mBgPositionXEnd;
    /**
     * Holds only the hint's alpha channel (0..0xFF); changeEtTextAlpha combines it with the RGB of
     * DEFAULT_TEXT_COLOR.
     */
    private int mEtHintColor = 0xFF;
    private float mImgSearchPivotX;
    private int mSearchBgHeight;
    private TimeInterpolator mInterpolator = new LinearInterpolator();

    private Paint mBgPaint;
    private Path mBgPath;
    private RectF mBgRectF;

    private LinearLayout mLytInner;
    private ImageView mImgBack;
    private TextView mTvSearch;
    private ImageView mImgSearch;
    private ClearEditText mEtSearch;

    private FrameLayout.LayoutParams mLpImgBack = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private FrameLayout.LayoutParams mLpLytInner = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams mLpImgSearch = new LinearLayout.LayoutParams(
            ScreenUtil2.dpToPx(14f), ScreenUtil2.dpToPx(14f));
    private LinearLayout.LayoutParams mLpEtSearch = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    private CharSequence mOldQueryText;
    private CharSequence mQueryHint = "";
    private CharSequence mQueryUrl = "";

    private OnQueryChangeListener mOnQueryChangeListener;
    private OnSearchViewClickListener mOnSearchViewClickListener;
    private OnAnimStatusListener mOnAnimStatusListener;
    private OnSearchFocusChangeListener mOnFocusChangeListener;
    private View mBlockView;

    public SearchView(Context context) {
        this(context, STATE_CLOSED);
    }

    /**
     * Only STATE_OPENED has an effect. The view still starts CLOSED and snaps open after its first
     * layout.
     */
    public SearchView(Context context, int state) {
        super(context);
        initView(state);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(STATE_CLOSED);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(STATE_CLOSED);
    }

    private void initView(int state) {
        setUpPaint();
        // Setting a background drawable makes FrameLayout call onDraw, which paints the rounded
        // background under the children.
        setBackgroundColor(Color.TRANSPARENT);

        mLytInner = new LinearLayout(getContext());
        mLytInner.setOrientation(LinearLayout.HORIZONTAL);
        mLytInner.setGravity(Gravity.CENTER);

        mImgSearch = new ImageView(getContext());
        mImgSearch.setImageResource(R.drawable.application_search_icon);
        mImgSearch.setLayoutParams(mLpImgSearch);

        mEtSearch = new ClearEditText(getContext());
        mEtSearch.setSingleLine();
        mEtSearch.setTextColor(DEFAULT_TEXT_COLOR);
        mEtSearch.setTextSize(13);
        mEtSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setHint(DEFAULT_SEARCH_HINT);
        mEtSearch.setHintTextColor(DEFAULT_TEXT_COLOR);
        mEtSearch.setBackgroundColor(Color.TRANSPARENT);
        mEtSearch.setCursorVisible(false);
        mLpEtSearch.gravity = Gravity.CENTER_VERTICAL;
        mLpEtSearch.setMargins(ScreenUtil2.dpToPx(5f), 0, 0, 0);
        mEtSearch.setLayoutParams(mLpEtSearch);
        // Sets the cursor drawable through a private TextView field. Any failure is swallowed, so
        // the cursor keeps its default look.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEtSearch, R.drawable.shape_blue_cursor);
        } catch (Exception ignored) {
        }
        mEtSearch.addTextChangedListener(mTextWatcher);

        mLytInner.removeAllViews();
        mLytInner.addView(mImgSearch);
        mLytInner.addView(mEtSearch);
        mLpLytInner.gravity = Gravity.CENTER_VERTICAL;
        addView(mLytInner, mLpLytInner);

        mImgBack = new ImageView(getContext());
        mImgBack.setImageResource(R.drawable.ic_ab_back_material);
        mImgBack.setColorFilter(Color.WHITE);
        mImgBack.setScaleType(ImageView.ScaleType.CENTER);
        mImgBack.setAlpha(0f);
        mImgBack.setVisibility(INVISIBLE);
        mImgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSearchViewClickListener != null) {
                    mOnSearchViewClickListener.onBackClick();
                }
                // The back button notifies the listener first and then drops focus from the edit
                // text.
                clearFocus();
            }
        });
        mLpImgBack.gravity = Gravity.CENTER_VERTICAL;
        mLpImgBack.setMargins(DEFAULT_MARGIN, 0, 0, 0);
        addView(mImgBack, mLpImgBack);

        mTvSearch = new TextView(getContext());
        mTvSearch.setText("搜索");
        mTvSearch.setTextColor(Color.WHITE);
        mTvSearch.setTextSize(15);
        mTvSearch.setVisibility(INVISIBLE);
        mTvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSearchViewClickListener != null) {
                    mOnSearchViewClickListener.onSubmitClick();
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.setMargins(DEFAULT_MARGIN, 0, DEFAULT_MARGIN, 0);
        mTvSearch.setLayoutParams(layoutParams);
        addView(mTvSearch);

        // A zero-height view never shows or receives touches. It only serves as a focus target
        // while setBlockFocus(true) is on.
        mBlockView = new View(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.TOP;
        mBlockView.setLayoutParams(params);
        addView(mBlockView);

        // Makes the frame itself focusable, so focus leaving the edit text has somewhere to land.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mEtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (mOnFocusChangeListener != null) {
                        mOnFocusChangeListener.onFocusGained();
                    }
                    mEtSearch.setCursorVisible(true);
                } else {
                    if (mOnFocusChangeListener != null) {
                        mOnFocusChangeListener.onFocusLost();
                    }
                    mEtSearch.setCursorVisible(false);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a listener took the search action. Otherwise the IME
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mOnSearchViewClickListener != null) {
                        mOnSearchViewClickListener.onSubmitClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // Widths and sizes are only known after layout. The listener is removed first so the snap
        // to opened runs once.
        if (state == STATE_OPENED) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewUtils.removeOnGlobalLayoutListener(SearchView.this, this);
                    mState = STATE_OPENED;
                    changesWhenOpened();
                }
            });
        }
    }

    private void setUpPaint() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(0xfff5f5f5);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPath = new Path();
        mBgRectF = new RectF();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by super first; only this view's own size is then overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(ScreenUtil2.dpToPx(200f), widthMeasureSpec),
                measureSize(ScreenUtil2.dpToPx(36f), heightMeasureSpec));
    }

    /**
     * Default 200 dp by 36 dp. AT_MOST caps it: an AT_MOST of 150 dp gives 150 dp. EXACTLY never
     * goes below it: an EXACTLY of 150 dp still gives 200 dp.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = Math.max(defaultSize, specSize);
                break;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // A padding of 0 or less falls back to the defaults.
        mPaddingLeft = getPaddingLeft() <= 0 ? DEFAULT_PADDING_LEFT : getPaddingLeft();
        mPaddingTop = getPaddingTop() <= 0 ? DEFAULT_PADDING_TOP : getPaddingTop();
        mPaddingRight = getPaddingRight() <= 0 ? DEFAULT_PADDING_RIGHT : getPaddingRight();
        mPaddingBottom = getPaddingBottom() <= 0 ? DEFAULT_PADDING_BOTTOM : getPaddingBottom();

        mWidth = w;
        mHeight = h;
        mSearchBgHeight = mHeight - mPaddingTop - mPaddingBottom;
        // Both X values are inset by half the background height, and drawRoundBg adds that half
        // back. Example: w=360, h=36, padding 0, margin 15 gives start 33, end 327, and a drawn
        // rect from 15 to 345. The division by 2 is integer division.
        mBgPositionXStart = mPaddingLeft + mSearchBgHeight / 2 + DEFAULT_MARGIN;
        mBgPositionXEnd = mWidth - mPaddingRight - mSearchBgHeight / 2 - DEFAULT_MARGIN;

        mBgPositionLeftX = mBgPositionXStart;
        mBgPositionRightX = mBgPositionXEnd;
    }

    /**
     * Property names are resolved by reflection to setM.../getM... below, e.g. "mImgBackAlpha"
     * maps to setMImgBackAlpha. Renaming those accessors stops the animation from updating
     * anything. Opening shifts the left edge right by the back icon width plus a margin, and the
     * right edge left by the submit text width plus a margin. Closing reverses both.
     */
    private void setUpProperties(boolean isOpened) {
        if (isOpened) {
            mHolderImgBackAlpha = PropertyValuesHolder.ofFloat("mImgBackAlpha", 0f, 1.0f);
            mHolderImgSearchPositionX = PropertyValuesHolder.ofFloat(
                    "mImgSearchPositionX", mImgSearchPivotX, mBgPositionXStart + mSearchBgHeight / 2 + DEFAULT_MARGIN);
            mHolderBgPositionLeftX = PropertyValuesHolder.ofFloat("mBgPositionLeftX",
                    mBgPositionXStart, mBgPositionXStart + mImgBack.getMeasuredWidth() + DEFAULT_MARGIN);
            mHolderBgPositionRightX = PropertyValuesHolder.ofFloat("mBgPositionRightX",
                    mBgPositionXEnd, mBgPositionXEnd - getTextViewWidth(mTvSearch) - DEFAULT_MARGIN);
            mHolderEtTextColor = PropertyValuesHolder.ofInt("mEtHintColor", 0xFF, 0x7A);
        } else {
            mHolderImgBackAlpha = PropertyValuesHolder.ofFloat("mImgBackAlpha", 1.0f, 0f);
            // The closing start point is the icon's left as it is when this runs, i.e. at the end
            // of the opening animation.
            mHolderImgSearchPositionX = PropertyValuesHolder.ofFloat(
                    "mImgSearchPositionX", mImgSearch.getLeft(), mImgSearchPivotX);
            mHolderBgPositionLeftX = PropertyValuesHolder.ofFloat("mBgPositionLeftX",
                    mBgPositionXStart + mImgBack.getMeasuredWidth() + DEFAULT_MARGIN, mBgPositionXStart);
            mHolderBgPositionRightX = PropertyValuesHolder.ofFloat("mBgPositionRightX",
                    mBgPositionXEnd - getTextViewWidth(mTvSearch) - DEFAULT_MARGIN, mBgPositionXEnd);
            mHolderEtTextColor = PropertyValuesHolder.ofInt("mEtHintColor", 0x7A, 0xFF);
        }

        mAnimator = ObjectAnimator.ofPropertyValuesHolder(this, mHolderImgBackAlpha, mHolderImgSearchPositionX,
                mHolderBgPositionLeftX, mHolderBgPositionRightX, mHolderEtTextColor).setDuration(DEFAULT_DURATION);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator only sets the fields, so each frame they are pushed into layout
                // params and alphas here.
                moveWidget();
                changeImgBackAlpha();
                changeEtTextAlpha();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRoundBg(canvas);
    }

    public void openSearch() {
        // Calls are ignored unless fully closed, so a running animation is never restarted.
        if (mState != STATE_CLOSED) {
            return;
        }
        mState = STATE_OPENING;
        mEtSearch.requestFocus();
        SoftKeyboardHelper.showKeyboard(getContext(), mEtSearch);
        mLytInner.setGravity(Gravity.CENTER_VERTICAL);
        // Records the collapsed icon position. Opening starts from it and closing returns to it.
        mImgSearchPivotX = mImgSearch.getLeft();
        setUpProperties(true);

        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (showBack) {
                    mImgBack.setVisibility(VISIBLE);
                }
                mTvSearch.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mState = STATE_OPENED;
                if (mOnAnimStatusListener != null) {
                    mOnAnimStatusListener.onAnimOpened();
                }
                changesWhenOpened();
                // Prepares the closing animator now, with fresh listeners. closeSearch reuses it
                // as is.
                setUpProperties(false);
            }
        });

        mAnimator.start();
    }

    public void closeSearch() {
        // Calls are ignored unless fully opened.
        if (mState != STATE_OPENED) {
            return;
        }
        mState = STATE_CLOSING;
        SoftKeyboardHelper.hideKeyboard(getContext(), mEtSearch);
        mEtSearch.clearFocus();
        mLytInner.setGravity(Gravity.CENTER_VERTICAL);

        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Clearing the text also fires onQueryChange with an empty string if the query was
                // non-empty.
                mEtSearch.setText(""); // clear text
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mState = STATE_CLOSED;
                if (mOnAnimStatusListener != null) {
                    mOnAnimStatusListener.onAnimClosed();
                }
                // Returning to WRAP_CONTENT lets the text shrink back so the centred collapsed
                // layout applies again.
                mLpEtSearch.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                requestLayout();
                mEtSearch.setHintTextColor(DEFAULT_TEXT_COLOR);
                mEtSearch.setCursorVisible(false);
                mImgBack.setVisibility(INVISIBLE);
                mTvSearch.setVisibility(INVISIBLE);
            }
        });

        mAnimator.start();
    }

    /**
     * Snaps every value to its opened end state. It is used both after the opening animation and
     * for the STATE_OPENED constructor path.
     */
    private void changesWhenOpened() {
        if (showBack) {
            mImgBack.setVisibility(VISIBLE);
            mImgBack.setAlpha(1f);
        }
        if (showSubmit) {
            mTvSearch.setVisibility(VISIBLE);
            mTvSearch.setAlpha(1f);
        }
        mEtSearch.setHintTextColor(DEFAULT_TEXT_HINT_COLOR);
        mEtSearch.setCursorVisible(true);
        mBgPositionLeftX = mBgPositionXStart + DEFAULT_MARGIN + mImgBack.getMeasuredWidth();
        mBgPositionRightX = mBgPositionXEnd - DEFAULT_MARGIN - getTextViewWidth(mTvSearch);
        mImgSearchPositionX = mBgPositionLeftX;

        mLytInner.setGravity(Gravity.CENTER_VERTICAL);
        changeEtWidth();
        moveWidget();
        invalidate();
    }

    private void moveWidget() {
        // Without the back icon the icon is pulled left by one margin to fill its space.
        mLpImgSearch.setMargins((int) mImgSearchPositionX - (showBack ? 0 : DEFAULT_MARGIN), 0, 0, 0);
        mImgSearch.setLayoutParams(mLpImgSearch);
    }

    private void drawRoundBg(Canvas canvas) {
        mBgRectF.set(mBgPositionLeftX - mSearchBgHeight / 2, mPaddingTop,
                mBgPositionRightX + mSearchBgHeight / 2, mHeight - mPaddingBottom);
        // The corner radius is only 1 dp, so the ends stay nearly square despite the half-height
        // insets.
        canvas.drawRoundRect(mBgRectF, ScreenUtil2.dpToPx(1f), ScreenUtil2.dpToPx(1f), mBgPaint);
    }

    private void changeEtTextAlpha() {
        mEtSearch.setHintTextColor(Color.argb(mEtHintColor,
                Color.red(DEFAULT_TEXT_COLOR), Color.green(DEFAULT_TEXT_COLOR), Color.blue(DEFAULT_TEXT_COLOR)));
    }

    private void changeImgBackAlpha() {
        mImgBack.setAlpha(mImgBackAlpha);
        mTvSearch.setAlpha(mImgBackAlpha);
    }

    /**
     * Example with w=360, padding 0, back 24, submit text 30, icon 14, margin 15, bg height 36, 5
     * dp=5: 360-24-30-14-15-(15+18+5)*2 = 201.
     */
    private void changeEtWidth() {
        mLpEtSearch.width = mWidth - mPaddingLeft - mImgBack.getMeasuredWidth()
                - getTextViewWidth(mTvSearch) - mImgSearch.getMeasuredWidth()
                - DEFAULT_MARGIN - (DEFAULT_MARGIN + mSearchBgHeight / 2 + ScreenUtil2.dpToPx(5f)) * 2;
        mEtSearch.setLayoutParams(mLpEtSearch);
    }

    @Override
    public void clearFocus() {
        mEtSearch.clearFocus();
    }

    @Override
    public boolean hasFocus() {
        return mEtSearch.hasFocus();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            SearchView.this.onTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable text) {
        }
    };

    private void onTextChanged(CharSequence newText) {
        // Notifies only when the text differs from the last value seen. The last value is updated
        // on every change, including duplicates.
        mEtSearch.getText();
        if (null != mOnQueryChangeListener && !TextUtils.equals(newText, mOldQueryText)) {
            mOnQueryChangeListener.onQueryChange(newText.toString());
        }
        mOldQueryText = newText.toString();
    }

    /**
     * setText fires onQueryChange as usual. A submit is attempted only for non-empty text, and
     * onSubmitQuery further requires non-blank text.
     */
    public void setQuery(CharSequence query, boolean submit) {
        mEtSearch.setText(query);
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    private void onSubmitQuery() {
        CharSequence query = mEtSearch.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (mOnQueryChangeListener != null) {
                mOnQueryChangeListener.onQuerySubmit(query.toString());
            }
        }
    }

    public CharSequence getQuery() {
        return mEtSearch.getText();
    }

    public void setHint(CharSequence hint) {
        mEtSearch.setHint(hint == null ? "" : hint);
    }

    /**
     * Stored only for callers to read back. The displayed hint is changed by setHint. The getters
     * never return null.
     */
    public void setQueryHint(CharSequence queryHint, CharSequence queryUrl) {
        mQueryHint = queryHint == null ? "" : queryHint;
        mQueryUrl = queryUrl == null ? "" : queryUrl;
    }

    public String getQueryHint() {
        return mQueryHint == null ? "" : mQueryHint.toString();
    }

    public String getQueryUrl() {
        return mQueryUrl == null ? "" : mQueryUrl.toString();
    }

    /**
     * The new width is measured with the paint, so this works before layout. The right edge and
     * edit width are recomputed only when the text actually changes.
     */
    public void setSubmitText(CharSequence text) {
        if (!TextUtils.equals(mTvSearch.getText(), text)) {
            mTvSearch.setText(text == null ? "" : text);
            mBgPositionRightX = mBgPositionXEnd - DEFAULT_MARGIN - getTextViewWidth(mTvSearch);
            changeEtWidth();
            invalidate();
        }
    }

    public void setSubmitTextColor(@ColorRes int color) {
        mTvSearch.setTextColor(ResourceHelper.getColor(color));
    }

    public void setSubmitTextVisible(boolean visible) {
        // The right edge is shifted relative to its current value. The early return keeps repeated
        // calls from shifting it twice.
        if (visible == showSubmit) {
            return;
        }
        showSubmit = visible;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvSearch.getLayoutParams();
        if (visible) {
            layoutParams.setMargins(DEFAULT_MARGIN, 0, DEFAULT_MARGIN, 0);
            mBgPositionRightX = mBgPositionRightX - DEFAULT_MARGIN - getTextViewWidth(mTvSearch);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            mBgPositionRightX = mBgPositionRightX + DEFAULT_MARGIN + getTextViewWidth(mTvSearch);
        }
        mTvSearch.setLayoutParams(layoutParams);
        mTvSearch.setVisibility(visible ? VISIBLE : GONE);
        invalidate();
    }

    public void setBackVisible(boolean visible) {
        // The early return keeps repeated calls with the same value from reapplying margins and
        // visibility.
        if (visible == showBack) {
            return;
        }
        showBack = visible;
        mLpImgBack.setMargins(visible ? DEFAULT_MARGIN : 0, 0, 0, 0);
        mImgBack.setLayoutParams(mLpImgBack);
        mImgBack.setVisibility(visible ? VISIBLE : GONE);
        // Same margin rule as moveWidget, applied at once so the icon follows the back icon's
        // removal.
        mLpImgSearch.setMargins((int) mImgSearchPositionX - (showBack ? 0 : DEFAULT_MARGIN), 0, 0, 0);
        mImgSearch.setLayoutParams(mLpImgSearch);
    }

    /**
     * Measures only the text glyphs, without padding or drawables, truncated to int.
     */
    private int getTextViewWidth(TextView textView) {
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    public void applyFocus() {
        mEtSearch.setCursorVisible(true);
        mEtSearch.requestFocus();
        SoftKeyboardHelper.showKeyboard(getContext(), mEtSearch);
    }

    public void setBlockFocus(boolean blockFocus) {
        mBlockView.setFocusable(blockFocus);
        mBlockView.setFocusableInTouchMode(blockFocus);
    }

    public EditText getEditText() {
        return mEtSearch;
    }

    /**
     * Exposed so callers can run their own animations in step with this one.
     */
    public int getDuration() {
        return DEFAULT_DURATION;
    }

    public int getState() {
        return mState;
    }

    public TimeInterpolator getInterpolator() {
        return mInterpolator;
    }

    public float getMImgBackAlpha() {
        return mImgBackAlpha;
    }

    public void setMImgBackAlpha(float mImgBackAlpha) {
        this.mImgBackAlpha = mImgBackAlpha;
    }

    public float getMImgSearchPositionX() {
        return mImgSearchPositionX;
    }

    public void setMImgSearchPositionX(float mImgSearchPositionX) {
        this.mImgSearchPositionX = mImgSearchPositionX;
    }

    public float getMBgPositionLeftX() {
        return mBgPositionLeftX;
    }

    public void setMBgPositionLeftX(float mBgPositionLeftX) {
        this.mBgPositionLeftX = mBgPositionLeftX;
    }

    public float getMBgPositionRightX() {
        return mBgPositionRightX;
    }

    public void setMBgPositionRightX(float mBgPositionRightX) {
        this.mBgPositionRightX = mBgPositionRightX;
    }

    public int getMEtHintColor() {
        return mEtHintColor;
    }

    public void setMEtHintColor(int mIntEtHintColor) {
        this.mEtHintColor = mIntEtHintColor;
    }

    public void setOnSearchViewClickListener(
            OnSearchViewClickListener mOnSearchViewClickListener) {
        this.mOnSearchViewClickListener = mOnSearchViewClickListener;
    }

    public void setOnQueryChangeListener(
            OnQueryChangeListener mOnQueryChangeListener) {
        this.mOnQueryChangeListener = mOnQueryChangeListener;
    }

    public void setOnAnimStatusListener(
            OnAnimStatusListener mOnAnimStatusListener) {
        this.mOnAnimStatusListener = mOnAnimStatusListener;
    }

    public void setOnFocusChangeListener(
            OnSearchFocusChangeListener mOnFocusChangeListener) {
        this.mOnFocusChangeListener = mOnFocusChangeListener;
    }

    /**
     * onQueryChange fires on every distinct text change. onQuerySubmit fires only from setQuery
     * with submit and non-blank text; the IME search key calls onSubmitClick instead.
     */
    public interface OnQueryChangeListener {
        void onQuerySubmit(String query);
        void onQueryChange(String newText);
    }

    public interface OnSearchViewClickListener {
        void onBackClick();
        void onSubmitClick();
    }

    public interface OnAnimStatusListener {
        void onAnimOpened();
        void onAnimClosed();
    }

    public interface OnSearchFocusChangeListener {
        void onFocusGained();
        void onFocusLost();
    }
}
