/*
 * Displays text in an icon font loaded from the app's triver_iconfont.ttf asset. The typeface is
 * read once into a static field that all instances share. getTypeface is overridden to return that
 * shared font, or null if loading failed. The font is applied with font padding removed when the
 * view is attached and cleared when it is detached.
 */
package com.alibaba.triver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@SuppressLint("AppCompatCustomView")
public class TriverIconFontTextView extends TextView {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Loaded on the first getTypeface call and reused by every instance; a failed load leaves it
     * null, so the next call tries again.
     */
    private static Typeface mIconFontTypeFace;
    private static final String TAG = "TriverIconFontTextView";

    public TriverIconFontTextView(Context context) {
        super(context);
    }

    public TriverIconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TriverIconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TriverIconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172176")) {
            change.ipc$dispatch("172176", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Applying the font at attach time replaces any typeface set earlier, for example from
        // layout attributes, with the shared icon font.
        setTypeface(getTypeface());
        // Removes the extra space TextView adds above and below the font's glyphs, so the icon
        // fills the view's height more tightly.
        setIncludeFontPadding(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172187")) {
            change.ipc$dispatch("172187", new Object[]{this});
            return;
        }
        // Only this view's reference is cleared; the static cache still holds the font for the
        // next attach.
        setTypeface(null);
        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172167")) {
            return (Typeface) change.ipc$dispatch("172167", new Object[]{this});
        }
        if (mIconFontTypeFace == null) {
            try {
                // A missing or unreadable asset throws; the message is logged as a warning and
                // null is returned for this call.
                mIconFontTypeFace = Typeface.createFromAsset(getContext().getAssets(), "triver_iconfont.ttf");
            }catch (Exception e) {
                RVLogger.w(TAG, e.getMessage());
            }
        }
        return mIconFontTypeFace;
    }
}
