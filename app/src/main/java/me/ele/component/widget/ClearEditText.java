/*
 * An edit text that shows a tinted clear icon at its right end while it is focused and holds text,
 * and empties the field when that icon is tapped. In init the widget registers itself as its own
 * touch, focus and text listener. Listeners that callers set are only stored, and onFocusChange
 * and onTouch call them after the icon logic has run.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Wrapped copy of the clear icon. onTouch checks its visible flag, so setClearIconVisible
     * keeps that flag in step with the compound drawable.
     */
    private Drawable clearDrawable;
    private OnFocusChangeListener onFocusChangeListener;
    private OnTouchListener onTouchListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stores the caller's listener rather than replacing the widget's own one, which init
     * registered through super.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    private void init() {
        clearDrawable = DrawableCompat.wrap(ResourceHelper.getDrawable(R.drawable.ic_clear));
        DrawableCompat.setTintList(clearDrawable, getHintTextColors());
        // setCompoundDrawables draws with whatever bounds the drawable already has, so they are
        // set once here to its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int touchPosition = (int) motionEvent.getX();
        // The hit zone is a strip as wide as the icon, just inside the right padding. With a width
        // of 500, padding of 20 and a 40px icon, any x above 440 counts. Every event in that zone
        // is consumed, so the caller's listener never sees it, and the text is cleared only on
        // ACTION_UP.
        if (clearDrawable.isVisible() && touchPosition > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText(null);
            }
            return true;
        }
        if (onTouchListener != null) {
            return onTouchListener.onTouch(view, motionEvent);
        }
        return false;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int count, int after) {
        // Text set while the field is unfocused leaves the icon hidden.
        if (isFocused()) {
            setClearIconVisible(sequence.length() > 0);
        }
    }

    private void setClearIconVisible(boolean show) {
        clearDrawable.setVisible(show, false);
        setCompoundDrawables(null, null, show ? clearDrawable : null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
