/*
 * Lets a TextView use a separate text size when the user flag held by SearchGlobal is set. At
 * inflation, a positive elderTextSize attribute is applied in pixels. Code can also choose between
 * two dp sizes through setTextSizeWithElder, which reads the flag at call time.
 */
package me.ele.search.views.elder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.DebugLog;
import me.ele.search.SearchGlobal;

@SuppressLint("AppCompatCustomView")
public class SupportElderTextView extends TextView {

    private static final String TAG = "SupportElderTextView";

    public SupportElderTextView(Context context) {
        super(context);
    }

    public SupportElderTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SupportElderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SupportElderTextView);
        if (ta == null) {
            return;
        }
        // The default of -1 fails the check below, so a missing attribute leaves the inflated text
        // size untouched.
        int defTextSizePx = ta.getDimensionPixelOffset(R.styleable.SupportElderTextView_elderTextSize, -1);
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet() && defTextSizePx > 0) {
            try {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSizePx);
            } catch (Exception ex) {
                // A failure is only logged, so the code still reaches recycle.
                DebugLog.logDebug(TAG, ex.getMessage());
            }
        }
        ta.recycle();
    }

    public void setTextSizeWithElder(int defaultSize, int supportElderSize) {
        final boolean userFlagSet = SearchGlobal.getInstance(getContext()).isUserFlagSet();
        // Both sizes are in dp, unlike the attribute path, which uses pixels.
        int textSize = userFlagSet ? supportElderSize : defaultSize;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

}
