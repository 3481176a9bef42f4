/*
 * Wraps a single drawable resource in a layer drawable that always reports itself stateful and
 * sets its alpha from the pressed and enabled states.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

public class StateAlphaDrawable extends LayerDrawable {

    private static final int ENABLED_ALPHA = 255;
    private static final int PRESSED_ALPHA = 128;

    private StateAlphaDrawable(Drawable[] layers) {
        super(layers);
    }

    public static StateAlphaDrawable create(Context context, @DrawableRes int id) {
        Drawable[] drawables = new Drawable[1];
        drawables[0] = ContextCompat.getDrawable(context, id);
        return new StateAlphaDrawable(drawables);
    }

    @Override
    protected boolean onStateChange(int[] states) {
        // States apply in array order, so the later one wins: {enabled, pressed} gives 128 and
        // {pressed, enabled} gives 255. If neither state is present, the alpha stays as it was.
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                setAlpha(PRESSED_ALPHA);
            } else if (state == android.R.attr.state_enabled) {
                setAlpha(ENABLED_ALPHA);
            }
        }

        return true;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
