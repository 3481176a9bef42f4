/*
 * FrameLayout that rests at a base vertical translation and follows an offset from it for states 0
 * and 1.
 */
package me.ele.newretail.muise.view.scroll.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OverScrollView extends FrameLayout {

    private int defaultTranY;

    public OverScrollView(@NonNull Context context) {
        super(context);
    }

    public OverScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void followMove(int state, int x) {
        if (state == 1 || state == 0) {
            // Example: a base of 200 and x of 50 give translationY 150; any other state leaves the
            // translation as it is.
            setTranslationY((defaultTranY - x));
        }
    }

    /**
     * The base is stored at once, but applying it is posted to the view's queue.
     */
    public void setDefaultTranslationY(final int translationY) {
        defaultTranY = translationY;
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(translationY);
            }
        });
    }
}
