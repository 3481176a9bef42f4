/*
 * A six-cell password box built on EditText. Its real text is hidden (transparent background,
 * size-1 text, no cursor, masked), and onDraw paints a grid with one dot per entered character
 * instead. Input passes through PasswordInputFilter and PasswordTextWatcher, both given this view,
 * and setOnPasswordTypedListener stores a listener in a package-visible field. onSelectionChanged
 * pins the caret to the end and the selection action mode gets its own callback, so editing
 * happens only at the end of the text.
 */
package me.ele.pay.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import me.ele.pay.Styleable;

public class PasswordView extends EditText {
    Paint borderPaint = new Paint();
    Paint dotPaint = new Paint();
    /**
     * Dot radius in pixels; it stays 0 when the view is built without attributes.
     */
    int dotSize;
    PasswordTypedListener onPasswordTypedListener;

    public PasswordView(Context context) {
        super(context);
        initView(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any caret placed before the end snaps back to the end, so typing and deleting act on the
        // last character.
        if (selStart < length()) {
            setSelection(length());
        }
    }

    public void initView(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.TRANSPARENT);
        setLongClickable(false);
        setClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false); // 光标不显示
        setTextSize(1); // 字号1
        setCustomSelectionActionModeCallback(new PasswordSelectionCallback(this));
        setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Without attrs the paints keep their default colours and dotSize stays 0, so the dots
        // have radius 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.PasswordView);

            borderPaint.setColor(ta.getColor(Styleable.PasswordView_borderColor, Color.LTGRAY));
            // A stroke width of 0 draws one-pixel hairlines.
            borderPaint.setStrokeWidth(0);

            dotPaint.setAntiAlias(true);
            dotPaint.setColor(ta.getColor(Styleable.PasswordView_dotColor, Color.DKGRAY));
            // The fallback of 4 is in pixels, not dp.
            dotSize = ta.getDimensionPixelSize(Styleable.PasswordView_dotSize, 4);

            ta.recycle();
        }

        setInputType(InputType.TYPE_CLASS_PHONE); // 软键盘
        setBackgroundResource(android.R.color.transparent); // 背景text view中显示格子与圆点
        setFilters(new InputFilter[]{new PasswordInputFilter(this)});
        addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Trims the width to six equal whole-pixel cells plus one pixel for the closing line: a
        // measured 400 becomes (399 / 6) * 6 + 1 = 397, with 66-pixel cells.
        setMeasuredDimension((getMeasuredWidth() - 1) / 6 * 6 + 1, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the EditText's own text is never painted; the grid and
        // dots replace it.
        int height = getHeight();
        int width = getWidth();
        int cell = (getMeasuredWidth() - 1) / 6;

        canvas.drawLine(0, 0, width, 0, borderPaint);
        canvas.drawLine(0, height - 1, width, height - 1, borderPaint);
        // Lines at cell * i for i from 0 to 6 give seven vertical lines bounding six cells.
        for (int i = 0; i <= 6; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height - 1, borderPaint);
        }

        for (int i = 0; i < getText().length(); i++) {
            // Dot i is centred in cell i: with 66-pixel cells and height 60, the third dot sits at
            // (2 * 66 + 33, 30) = (165, 30).
            canvas.drawCircle(cell * i + cell / 2, height / 2, dotSize, dotPaint);
        }
    }

    public void setOnPasswordTypedListener(PasswordTypedListener onPasswordTypedListener) {
        this.onPasswordTypedListener = onPasswordTypedListener;
    }
}
