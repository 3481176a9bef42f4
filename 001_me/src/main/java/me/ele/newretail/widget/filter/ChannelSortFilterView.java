/*
 * A NewretailSortFilterViewV2 with a public slot for a CHLFilterViewAnimationHelper. Its three
 * constructors chain to the three-argument one, which only calls the superclass.
 */
package me.ele.newretail.widget.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class ChannelSortFilterView extends NewretailSortFilterViewV2 {

    public CHLFilterViewAnimationHelper animationHelper;

    public ChannelSortFilterView(Context context) {
        this(context, null);
    }

    public ChannelSortFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelSortFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
