/*
 * Scales each ViewPager page vertically by its distance from the center and always keeps full
 * width.
 */
package me.ele.star.homepage.channel.widget.chonsen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales pages vertically from minScale at the sides to maxScale in the center.
 */
public class CardTransformer implements ViewPager.PageTransformer {
    public float maxScale = 1.0f;
    public float minScale = 0.85f;
    public ObjectAnimator animator = null;
    public Context context;

    public CardTransformer(Context context) {
        this.context = context;
    }

    @Override
    public void transformPage(View view, float position) {
        // Within one page of the center, the height scale runs linearly from maxScale at 0 to
        // minScale at ±1; position 0.5 gives 0.85 + 0.5 × 0.15 = 0.925. Pages farther out stay at
        // minScale.
        if (Math.abs(position) <= 1) {
            final float scale = minScale + (1 - Math.abs(position)) * (maxScale - minScale);
            view.setScaleX(1);
            view.setScaleY(scale);
        } else {
            view.setScaleX(1);
            view.setScaleY(minScale);
        }
    }
}
