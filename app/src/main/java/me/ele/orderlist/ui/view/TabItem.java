/*
 * Reads a tab's text, icon and optional custom layout id from its XML attributes into final
 * fields, once, at construction.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import me.ele.R;

public final class TabItem extends View {

    final CharSequence mText;
    final Drawable mIcon;
    final int mCustomLayout;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.TabItem);
        mText = a.getText(R.styleable.TabItem_android_text);
        mIcon = a.getDrawable(R.styleable.TabItem_android_icon);
        // Defaults to 0 when the layout attribute is absent.
        mCustomLayout = a.getResourceId(R.styleable.TabItem_android_layout, 0);
        // Recycled only after all three reads, since the array must not be used once recycled.
        a.recycle();
    }
}
