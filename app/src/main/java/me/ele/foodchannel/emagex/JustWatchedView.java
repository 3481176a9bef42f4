/*
 * A FrameLayout that inflates the channel_just_watched layout into itself; the one- and
 * two-argument constructors chain to the three-argument one with null attributes and a default
 * style of 0.
 */
package me.ele.foodchannel.emagex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import me.ele.R;

public class JustWatchedView extends FrameLayout {

    public JustWatchedView(@NonNull Context context) {
        this(context, null);
    }

    public JustWatchedView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustWatchedView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.channel_just_watched, this);
    }
}
