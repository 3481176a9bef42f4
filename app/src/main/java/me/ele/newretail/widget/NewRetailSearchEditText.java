/*
 * Search field that shrinks its hint text to a configured size and shows a clear icon on the right
 * only while there is text. A tap released inside that icon's area empties the field. The view
 * registers itself as its own TextWatcher: each change updates the icon and passes the trimmed
 * text to the optional listener.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import me.ele.R;

public class NewRetailSearchEditText extends AppCompatEditText implements TextWatcher {
    private Drawable mDeleteDrawable;
    /**
     * Hint size in pixels from the hintTextSize attribute, default common_dp_15; it stays 0 when
     * no attribute set is passed.
     */
    private int mTextSizeHint;
    private AfterTextChangeListener mAfterTextChangeListener;

    public NewRetailSearchEditText(Context context) {
        this(context, null);
    }

    public NewRetailSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRetailSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one-argument constructor passes null attrs, skipping this block.
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomHintSizeEditText);
            int defadultHintSize = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_15);
            mTextSizeHint = mTypedArray.getDimensionPixelOffset(R.styleable.CustomHintSizeEditText_hintTextSize, defadultHintSize);
            mTypedArray.recycle();
        }
        init();
    }

    private void init() {
        addListeners();
        // Bounds must be set by hand because setCompoundDrawables uses the drawable's own bounds;
        // here a 14dp square.
        mDeleteDrawable = getResources().getDrawable(R.drawable.newretail_search_clear);
        int width = (int) (getResources().getDimension(R.dimen.common_dp_14));
        Rect rect = new Rect(0, 0, width, width);
        mDeleteDrawable.setBounds(rect);

        // The span covers the whole hint, so only the hint shrinks and typed text keeps its size;
        // a hint set later is not resized.
        if (!TextUtils.isEmpty(getHint())) {
            String string = getHint().toString();
            SpannableString ss = new SpannableString(string);
            AbsoluteSizeSpan newSizeSpan = new AbsoluteSizeSpan(mTextSizeHint);
            ss.setSpan(newSizeSpan, 0, string.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setHint(ss);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void addListeners() {
        addTextChangedListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone lies between the total and plain right padding, the right drawable's
            // area. With width 300, paddingRight 10 and a 14px icon, totalPaddingRight is 24 and x
            // must fall in (276, 290). With no icon the two paddings match and the zone is empty.
            boolean istouch = ((event.getX() > (getWidth() - getTotalPaddingRight()))
                    && (event.getX() < ((getWidth() - getPaddingRight()))));
            if (istouch) {
                if (!TextUtils.isEmpty(getText().toString())) {
                    setText("");
                }
            }
        }

        // The event still reaches the parent, so focus and cursor handling continue after
        // clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText(""), so the icon disappears once the field is
        // cleared.
        showDeleteImg(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        dealInput(s);
    }

    private void showDeleteImg(CharSequence s) {
        // Only the left drawable is kept; top and bottom drawables are dropped.
        Drawable[] drawables = getCompoundDrawables();
        if (!TextUtils.isEmpty(s)) {
            setCompoundDrawables(drawables[0], null, mDeleteDrawable, null);
        } else {
            setCompoundDrawables(drawables[0], null, null, null);
        }
    }

    private void dealInput(Editable s) {
        // Whitespace-only input is reported as an empty string.
        String input = s.toString().trim();
        if (mAfterTextChangeListener != null) {
            mAfterTextChangeListener.onInput(input);
        }
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops reporting.
     */
    public void setmAfterTextChangeListener(AfterTextChangeListener mAfterTextChangeListener) {
        this.mAfterTextChangeListener = mAfterTextChangeListener;
    }

    public interface AfterTextChangeListener {
        void onInput(String input);
    }
}
