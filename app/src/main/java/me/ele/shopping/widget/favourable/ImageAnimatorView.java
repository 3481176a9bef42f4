package me.ele.shopping.widget.favourable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

/**
 * Image switcher that the favourable purchase view cycles its pictures through.
 */
public class ImageAnimatorView extends ImageSwitcher {

    public ImageAnimatorView(Context context) {
        super(context);
    }

    public ImageAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
