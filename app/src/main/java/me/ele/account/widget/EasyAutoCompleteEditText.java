/*
 * Wraps an EasyEditText whose inner field is an AutoCompleteTextView and sizes that field's
 * suggestion drop-down from XML attributes. Both shorter constructors delegate to the
 * three-argument one. It reads the attributes only after the super constructor returns.
 */
package me.ele.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import me.ele.R;
import me.ele.base.widget.EasyEditText;
import me.ele.DisplayUtils;

public class EasyAutoCompleteEditText extends EasyEditText {

    /**
     * Index 0 is the drop-down width and index 1 the height, matching the getLayoutDimension calls
     * below.
     */
    private static final int[] DROP_DOWN_ATTRS = new int[]{android.R.attr.dropDownWidth, android.R.attr.dropDownHeight};

    public EasyAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public EasyAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DROP_DOWN_ATTRS);
        // When dropDownWidth is absent, it falls back to 250dp converted to pixels.
        // getLayoutDimension also accepts match_parent and wrap_content.
        int dropDownWidth = typedArray.getLayoutDimension(0, DisplayUtils.dpToPx(getContext(), 250.0F));
        int dropDownHeight = typedArray.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        typedArray.recycle();
        getEditText().setDropDownWidth(dropDownWidth);
        getEditText().setDropDownHeight(dropDownHeight);
        getEditText().setDropDownBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.easy_auto_complete_edit_text_layout, this, true);
    }

    @Override
    public AutoCompleteTextView getEditText() {
        // The cast throws ClassCastException unless the inflated field is an AutoCompleteTextView.
        return (AutoCompleteTextView) super.getEditText();
    }

}
