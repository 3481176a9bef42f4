/*
 * An image view that empties the linked WMClearEditText's text and error when a touch ends on it.
 * Until a field is linked, or for any event other than ACTION_UP, it behaves as a plain ImageView.
 */
package me.ele.shopdetailv2.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class WMEditTextClearIcon extends ImageView {

    private WMClearEditText mWMClearEditText;

    public WMEditTextClearIcon(Context context) {
        super(context);
    }

    public WMEditTextClearIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WMEditTextClearIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WMEditTextClearIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The link must be set before touches have any effect, and it is held until replaced.
     */
    public void setParentWMClearEditText(WMClearEditText mWMClearEditText) {
        this.mWMClearEditText = mWMClearEditText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Only ACTION_UP clears and is consumed. Down, move and cancel fall through to the
            // default handling below, as does any exception, which is only printed.
            if (mWMClearEditText != null)
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mWMClearEditText.setError(null);
                    mWMClearEditText.setText(null);
                    return true;
                }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return super.onTouchEvent(event);
    }
}
