/*
 * Reacts to content-area inset changes by resizing up to four curtain layers in the view's
 * layer-list background. Each curtain covers the strip between the view's edge and the content
 * rectangle given by l, t, r and b. Layers are found by id, and any that are missing are skipped.
 * Other backgrounds are left untouched. The drawable is then re-applied so the view redraws with
 * the new insets.
 */
package com.taobao.taopai.business.record;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.util.DrawableCompat1;

import me.ele.R;

public class ViewfinderBinding implements ContentAreaLayoutBinding.OnInsetChangeListener {
    private final View view;

    public ViewfinderBinding(View view) {
        this.view = view;
    }

    @Override
    public void onInsetChange(View v, int l, int t, int r, int b) {
        Drawable bg = this.view.getBackground();
        if (!(bg instanceof LayerDrawable)) {
            return;
        }

        LayerDrawable layerDrawable = (LayerDrawable) bg;
        // Mutating first keeps the inset changes from reaching other drawables that share this
        // one's constant state.
        layerDrawable.mutate();

        int frameWidth = this.view.getWidth();
        int frameHeight = this.view.getHeight();

        int iL = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_left);
        if (iL >= 0) {
            // A right inset of width minus l makes the left curtain span 0 to l. For example, with
            // width 1080 and l 60, the inset is 1020 and the curtain covers 60 px. The other three
            // curtains follow the same rule against their own edges.
            layerDrawable.setLayerInset(iL, 0, 0, frameWidth - l, 0);
        }
        int iR = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_right);
        if (iR >= 0) {
            layerDrawable.setLayerInset(iR, frameWidth - r, 0, 0, 0);
        }
        int iT = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_top);
        if (iT >= 0) {
            layerDrawable.setLayerInset(iT, 0, 0, 0, frameHeight - t);
        }
        int iB = DrawableCompat1.findIndexByLayerId(layerDrawable, R.id.curtain_bottom);
        if (iB >= 0) {
            layerDrawable.setLayerInset(iB, 0, frameHeight - b, 0, 0);
        }
        DrawableCompat1.invalidate(layerDrawable);
        // Clearing and re-setting the background makes the view take the drawable again, so its
        // layers are laid out with the new insets.
        this.view.setBackground(null);
        this.view.setBackground(layerDrawable);
    }
}
