/*
 * Extends EasyEditText so its inner field is an AutoCompleteTextView whose drop-down size comes
 * from the dropDownWidth and dropDownHeight attributes. The constructor reads them after the
 * superclass is built, then applies them through getEditText. Both overrides first offer the call
 * to $ipChange when its id is supported, else run locally.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class EasyAutoCompleteEditText extends EasyEditText {
    private static transient IpChange $ipChange;
    /**
     * Order matters: indexes 0 and 1 in the TypedArray map to these two attributes.
     */
    private static final int[] ATTRS = {android.R.attr.dropDownWidth, android.R.attr.dropDownHeight};

    public EasyAutoCompleteEditText(Context context) {
        this(context, null, 0);
    }

    public EasyAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Width defaults to 250 dp converted to pixels when the attribute is not set.
        int dropDownWidth = a.getLayoutDimension(0, ScreenUtil2.dpToPx(250.0f));
        int dropDownHeight = a.getLayoutDimension(1, -2);
        // Values are copied out before recycling since the array must not be read afterwards.
        a.recycle();
        getEditText().setDropDownWidth(dropDownWidth);
        getEditText().setDropDownHeight(dropDownHeight);
        getEditText().setDropDownBackgroundDrawable(ContextCompat.getDrawable(context, 17170445));
    }

    @Override
    protected void setContextView() {
        if (!AndroidInstantRuntime.support($ipChange, "53184")) {
            LayoutInflater.from(getContext()).inflate(R.layout.easy_auto_complete_edit_text_layout, this, true);
        } else {
            $ipChange.ipc$dispatch("53184", new Object[]{this});
        }
    }

    @Override
    public AutoCompleteTextView getEditText() {
        if (AndroidInstantRuntime.support($ipChange, "53181")) {
            return (AutoCompleteTextView) $ipChange.ipc$dispatch("53181", new Object[]{this});
        }
        return (AutoCompleteTextView) super.getEditText();
    }
}
