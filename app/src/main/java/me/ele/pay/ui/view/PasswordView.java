/*
 * Edit text that takes a six-digit numeric code and draws it as six bordered cells with one dot
 * per typed digit. A filter limits input to digits, the cursor is pinned to the end and the
 * copy/paste menu is disabled. As a result, the only edits are appends and deletions at the end. A
 * text watcher reports the first six digits to the listener once enough have been typed. The
 * measured width is snapped so that six cells divide it evenly, and onDraw relies on that.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import me.ele.R;

/**
 * password input view
 */
public class PasswordView extends AppCompatEditText {

    /**
     * Colors and dot size are set only from XML attributes; a view built without attributes keeps
     * default paints and a dot radius of 0.
     */
    Paint borderPaint = new Paint();

    Paint dotPaint = new Paint();

    /**
     * Dot radius in pixels, passed to drawCircle.
     */
    int dotSize;

    OnPasswordTypedListener onPasswordTypedListener;

    public PasswordView(Context context) {
        super(context);
        init(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any selection placed before the end is moved back to the end, so digits can't be
        // inserted or removed in the middle of the code.
        if (selStart < this.length()) {
            this.setSelection(this.length());
        }
    }

    public void init(Context context, AttributeSet attrs) {
        setBackgroundColor(0);
        setLongClickable(false);
        setClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
        setTextSize(1.0f);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste menu appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
            borderPaint.setColor(ta.getColor(R.styleable.PasswordView_borderColor, Color.LTGRAY));
            borderPaint.setStrokeWidth(0.0f);
            dotPaint.setAntiAlias(true);
            dotPaint.setColor(ta.getColor(R.styleable.PasswordView_dotColor, Color.DKGRAY));
            dotSize = ta.getDimensionPixelSize(R.styleable.PasswordView_dotSize, 4);
            ta.recycle();
        }
        // Phone input type brings up a numeric keypad; the filter below still strips any
        // non-digits that keypad can produce, such as '+' or '*'.
        this.setInputType(InputType.TYPE_CLASS_PHONE);
        this.setBackgroundResource(android.R.color.transparent);
        this.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4) {
                // Returns the source with every non-digit removed; for example, a pasted "12-34"
                // becomes "1234".
                return paramCharSequence.toString().replaceAll("[^1234567890]", "");
            }
        }});
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change while the text holds six or more digits, always with the
                // first six, so the listener may be called more than once for the same code.
                if (s.length() >= 6 && onPasswordTypedListener != null) {
                    onPasswordTypedListener.onPasswordTyped(s.subSequence(0, 6).toString());
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rounds the width down to six equal cells plus one pixel for the right border; for
        // example, a measured 200 gives 199 / 6 = 33 per cell, so the width becomes 33 * 6 + 1 =
        // 199.
        setMeasuredDimension((getMeasuredWidth()-1) / 6 * 6 + 1,getMeasuredHeight());
    }

    /**
     * The superclass is never called, so the text itself is not painted; only the borders and dots
     * drawn here appear.
     */
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Uses the same cell width as onMeasure, so the seventh divider at 6 * cell lands on the
        // last pixel column.
        int paddingWidth = (getMeasuredWidth()-1) / 6;
        canvas.drawLine(0, 0, width, 0, borderPaint);
        canvas.drawLine(0, height - 1, width, height - 1, borderPaint);
        for (int i = 0; i <= 6; i++) {
            int startX = paddingWidth * i;
            canvas.drawLine(startX, 0, startX, height - 1, borderPaint);
        }

        // Draws one dot per character, centered in its cell: with 33-pixel cells the first dot
        // sits at x 16 and the second at x 49.
        for (int i = 0; i < getText().length(); ++i) {
            canvas.drawCircle(i * paddingWidth + paddingWidth / 2, height / 2, dotSize, dotPaint);
        }

    }



    public void setOnPasswordTypedListener(OnPasswordTypedListener onPasswordTypedListener) {
        this.onPasswordTypedListener = onPasswordTypedListener;
    }

    public interface OnPasswordTypedListener {
        public void onPasswordTyped(String password);
    }
}
