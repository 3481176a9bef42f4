/*
 * Shows a square hand image centred in the frame and pulses it with an endless scale animation
 * that callers start and cancel. The constructor builds the image before the animator set that
 * targets it.
 */
package com.lorradex.cul;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorradex.drawable.DensityUtils;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.annotation.VersionInfo;

@VersionInfo
(
        value = {0x00, 0x01, 0xcf, 0x2f5}
)
public class ClickInteractView extends FrameLayout {

    public ImageView handImage;
    public AnimatorSet animatorSet;

    public ClickInteractView(Context context) {
        super(context);
        // Must run before initAnimator, because the animators bind to handImage when they are
        // created.
        initView();
        initAnimator();
    }

    private void initView() {
        handImage = new ImageView(getContext());
        ImageLoader2.loadImage(getContext(),"tt_white_hand",handImage, 320);
        // The same 20dp pixel size is used for width and height, so the image is square.
        int i = (int) DensityUtils.dp2px(getContext(),20f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i, i);
        layoutParams.gravity = Gravity.CENTER;
        addView(handImage,layoutParams);
    }

    private void initAnimator(){
        animatorSet = new AnimatorSet();
        // Five values give four even 500ms steps over 2000ms: it grows to 1.5 and returns by
        // 1000ms, then rests at 1 until 2000ms.
        float[] val = new float[]{1f, 1.5f, 1f, 1f,1f};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(handImage, "scaleX",val);
        scaleX.setDuration(2000);
        // Reversing joins the rests of adjacent passes, so each 2000ms rest falls between pairs of
        // back-to-back pulses.
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(handImage, "scaleY",val);
        scaleY.setDuration(2000);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.playTogether(scaleX,scaleY);
    }


    public void startAnimation() {
        // Guards against animatorSet being null, since the field is public and can be reassigned.
        if (animatorSet!=null){
            animatorSet.start();
        }
    }

    public void cancelAnimation() {
        if (animatorSet!=null){
            animatorSet.cancel();
        }
    }



}
