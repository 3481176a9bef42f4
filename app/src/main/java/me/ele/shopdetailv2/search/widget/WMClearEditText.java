/*
 * An edit text with a clear control that shows only while the field is focused and not empty, and
 * that empties the text and error when tapped. The control is either a right compound drawable,
 * which onTouch hit-tests, or an external ImageView passed to setClearImageView, which then
 * replaces the drawable path. init registers the view as its own touch, focus and text listener.
 * The public setters only store the caller's listeners, which run after the view's own handling.
 * Every show or hide decision goes through setClearIconVisible.
 */
package me.ele.shopdetailv2.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * 可一键清空输入值
 */
public class WMClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Wrapped and tinted once in init. Its visible flag is the shared record of whether the
     * control is showing, and onTouch reads it before treating a touch as a clear tap.
     */
    private Drawable clearDrawable;
    /**
     * Null until setClearImageView gets a non-null view. Once set, the compound drawable is never
     * drawn and onTouch skips its hit test.
     */
    private ImageView mEditorClearIv;
    private OnFocusChangeListener onFocusChangeListener;
    private OnTouchListener onTouchListener;

    public WMClearEditText(Context context) {
        super(context);
        init();
    }

    public WMClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WMClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Only stores the listener. The real focus listener is this view, registered in init, and
        // onFocusChange forwards to the stored one after updating the icon.
        this.onFocusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.onTouchListener = l;
    }

    private void init() {
        clearDrawable = DrawableCompat.wrap(ResourceHelper.getDrawable(R.drawable.ic_clear));
        // Tinted with the hint color list, so the icon follows the hint color in each state.
        DrawableCompat.setTintList(clearDrawable, getHintTextColors());
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // These super calls bypass the overrides above, which would otherwise just store the view
        // as its own delegate.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hit zone is the strip at the right edge as wide as the icon. For example, width 600,
        // right padding 20 and icon width 48 give x > 532.
        int x = (int) event.getX();
        if (mEditorClearIv == null) {
            if (clearDrawable.isVisible() && x > getWidth()
                    - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.setError(null);
                    this.setText(null);
                }
                // Every event inside the zone is consumed, not only up, so the touch cannot move
                // the cursor; clearing happens only on ACTION_UP.
                return true;
            }
        }
        // Outside the zone, or with an external view, the caller's listener decides. Without one
        // this returns false and normal editing handles the touch.
        return onTouchListener != null && onTouchListener.onTouch(v, event);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignored while unfocused, because losing focus hides the icon and it must stay hidden
        // until focus returns.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setClearIconVisible(boolean visible) {
        // Records the state on the drawable itself for onTouch; false asks not to restart any
        // drawable animation.
        clearDrawable.setVisible(visible, false);
        setCompoundDrawables(null, null, (visible && this.mEditorClearIv == null) ? clearDrawable : null, null);
        if (this.mEditorClearIv != null) {
            if (visible)
                this.mEditorClearIv.setVisibility(VISIBLE);
            else this.mEditorClearIv.setVisibility(GONE);
        }

    }

    /**
     * 支持外部设置清除按钮
     *
     * @param mEditorClearIv
     */
    public void setClearImageView(ImageView mEditorClearIv) {
        try {
            if (mEditorClearIv != null && clearDrawable != null) {
                this.mEditorClearIv = mEditorClearIv;
                this.mEditorClearIv.setImageDrawable(clearDrawable);
                this.mEditorClearIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMClearEditText.this.setError(null);
                        WMClearEditText.this.setText(null);
                    }
                });
            }

            // Hides the control right after the switch, whatever the current text and focus. This
            // also runs when the argument is null.
            setClearIconVisible(false);
        } catch (Exception e) {
            WmMonitorUtils.logLogicMonitorError("WMClearEditText#setClearImageView", e);
        }
    }
}
