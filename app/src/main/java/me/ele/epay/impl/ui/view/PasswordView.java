/*
 * Renders a six-cell PIN entry field: an EditText whose text is masked, that accepts only digits,
 * and that paints its own grid with one dot per typed character. init sets up input behaviour and
 * paints. onMeasure trims the width so it splits into six equal cells, and onDraw uses that same
 * cell width to place lines and dots. After every edit the full text is reported to the registered
 * PasswordTypedListener.
 */
package me.ele.epay.impl.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import me.ele.pay.ui.util.DimenUtils;

public class PasswordView extends AppCompatEditText {

    /**
     * Used for the grid lines drawn in onDraw. Its colour comes from XML attributes or a fixed
     * default in init.
     */
    Paint borderPaint = new Paint();
    Paint dotPaint = new Paint();
    /**
     * Used as the circle radius, in pixels, when onDraw paints each dot.
     */
    int dotSize;
    PasswordTypedListener onPasswordTypedListener;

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
        // keep the cursor at the end of the input
        if (selStart < length()) {
            setSelection(length());
        }
    }

    public void init(Context context, AttributeSet attrs) {
        // onDraw never calls super, so the EditText's own text is never painted. The 1-unit text
        // size keeps text-based measurement small, and the hidden cursor keeps it out of sight.
        setBackgroundColor(0);
        setLongClickable(false);
        setClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setTextSize(1.0f);
        // Every callback declines to create or act, so no copy/paste action mode opens over the
        // field.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode arg0) {

            }

            @Override
            public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }
        });
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        // When XML attributes are given, the defaults are LTGRAY, DKGRAY and a 4-pixel radius.
        // When the view is built in code, it uses fixed grey colours and an 8dp radius.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
            borderPaint.setColor(ta.getColor(R.styleable.PasswordView_borderColor, Color.LTGRAY));
            // A stroke width of 0 draws hairlines that are one pixel wide regardless of canvas
            // scaling.
            borderPaint.setStrokeWidth(0);
            dotPaint.setAntiAlias(true);
            dotPaint.setColor(ta.getColor(R.styleable.PasswordView_dotColor, Color.DKGRAY));
            dotSize = ta.getDimensionPixelSize(R.styleable.PasswordView_dotSize, 4);
            ta.recycle();
        } else {
            borderPaint.setColor(Color.parseColor("#ffdddddd"));
            borderPaint.setStrokeWidth(0);
            dotPaint.setAntiAlias(true);
            dotPaint.setColor(Color.parseColor("#ff666666"));
            dotSize = DimenUtils.dpToPx(context, 8);
        }

        setInputType(InputType.TYPE_CLASS_PHONE);

        setBackgroundResource(android.R.color.transparent);
        setFilters(new InputFilter[]{new InputFilter() {

            // only digits are accepted
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // Strips every non-digit from each inserted chunk, so typed or pasted letters
                // vanish while the digits around them are kept.
                return src.toString().replaceAll("[^1234567890]", "");
            }
        }});

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // The listener receives the whole current text after every change, including
                // deletions, rather than only the changed part.
                if (onPasswordTypedListener != null) {
                    onPasswordTypedListener.onPasswordTyped(s == null ? "" : s.toString());
                }
            }
        });
    }

    /**
     * Example: a measured width of 400 gives (399 / 6) * 6 + 1 = 397. Each cell is then 66 pixels
     * wide, and the last border line at x = 396 still falls inside the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // round the width down so that it splits evenly into six cells
        setMeasuredDimension((getMeasuredWidth() - 1) / 6 * 6 + 1, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        // Recomputes the same cell width as onMeasure. For a width of 397 this gives 66.
        final int itemWidth = (getMeasuredWidth() - 1) / 6;
        canvas.drawLine(0, 0, width, 0, borderPaint);
        canvas.drawLine(0, height - 1, width, height - 1, borderPaint);
        // Seven vertical lines, for i from 0 to 6, bound the six cells.
        for (int i = 0; i <= 6; i++) {
            canvas.drawLine(itemWidth * i, 0, itemWidth * i, height - 1, borderPaint);
        }
        // One dot per character of the current text, centred in its cell. With 66-pixel cells, dot
        // i sits at x = 66 * i + 33 and at half the view's height.
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(itemWidth * i + itemWidth / 2, height / 2, dotSize, dotPaint);
        }
    }

    public void setOnPasswordTypedListener(PasswordTypedListener listener) {
        onPasswordTypedListener = listener;
    }

    public interface PasswordTypedListener {
        void onPasswordTyped(String password);
    }
}
