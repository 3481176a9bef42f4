/*
 * Centered text view for one rating tag. bindTag sets an icon or the tag text, appends the count
 * and stores the name for isSameTag, and setSelected tints any compound drawables to match the
 * selection.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.shopping.R;

public class TagTextView extends AppCompatTextView {
    private String tagName;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(DisplayUtils.dp2px(4));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Each non-null compound drawable is tinted white when selected and with the fixed ARGB
        // constant otherwise; SRC_ATOP keeps the drawable's own shape.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(selected ? Color.WHITE : 0xffa9adb3, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public void bindTag(String tag, int count) {
        // The two literal tags get a left icon and no setText call, so their existing text is
        // kept; any other tag replaces the text with its name.
        switch (tag) {
            case "推荐":
                setCompoundDrawablesWithIntrinsicBounds(getTagIcon(R.drawable.sp_icon_praise), null, null, null);
                break;
            case "吐槽":
                setCompoundDrawablesWithIntrinsicBounds(getTagIcon(R.drawable.sp_icon_tread), null, null, null);
                break;
            default:
                setText(tag);
        }
        if (count >= 0) {
            // Negative counts append nothing, and counts are capped: 12345 appends " 9999+" while
            // 42 appends " 42".
            append(count > 9999 ? " 9999+" : " " + count);
        }
        tagName = tag;
    }

    private Drawable getTagIcon(@DrawableRes int resId) {
        // mutate gives this view its own drawable state, so the color filter set in setSelected
        // does not tint other users of the same resource.
        return ResourceUtils.getDrawable(resId).mutate();
    }

    public boolean isSameTag(String tagName) {
        return StringUtils2.equals(this.tagName, tagName);
    }
}
