/*
 * Lets the layout take a different height when the user flag held by SearchGlobal is set. The two
 * constructors that take attributes read the optional elderHeight attribute. setLayoutParams then
 * writes that height into the incoming params whenever the flag is set and a height was supplied.
 */
package me.ele.search.views.elder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.search.SearchGlobal;

@SuppressLint("AppCompatCustomView")
public class SupportElderRelativeLayout extends RelativeLayout {

    /**
     * Integer.MIN_VALUE marks that no elder height was given, which is also the case for the
     * single-argument constructor.
     */
    private int mElderHeight = Integer.MIN_VALUE;

    public SupportElderRelativeLayout(Context context) {
        super(context);
    }

    public SupportElderRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SupportElderRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SupportElderRelativeLayout);
        if (ta == null) {
            return;
        }
        mElderHeight = ta.getDimensionPixelOffset(
                R.styleable.SupportElderRelativeLayout_elderHeight, Integer.MIN_VALUE);
        ta.recycle();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        final boolean userFlagSet = SearchGlobal.getInstance(getContext()).isUserFlagSet();
        // Checking against WRAP_CONTENT (-2) accepts MATCH_PARENT and WRAP_CONTENT as elder values
        // and rejects only the MIN_VALUE sentinel.
        if (userFlagSet && mElderHeight >= ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = mElderHeight;
        }
    }
}
