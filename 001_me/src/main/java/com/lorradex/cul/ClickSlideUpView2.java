/*
 * Adds a three-arrow layout and a button label to the slide-up container, then animates the
 * arrows' gray tint in a staggered loop. An int animator calls setAlphaColor with values from 0 to
 * 60, and that setter tints each arrow. The three arrow fields must therefore be found before
 * startAnimation runs.
 */
package com.lorradex.cul;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorradex.animation3.ViewFactory;
import com.lorradex.annotation.VersionInfo;

@VersionInfo
(
        value = {0x00, 0x01, 0xcf, 0x67e}
)
public class ClickSlideUpView2 extends SlideUpView {

    public ImageView firstArrow;
    public ImageView secondArrow;
    public ImageView thirdArrow;
    public TextView buttonText;//按钮上文字
    public AnimatorSet animatorSet = new AnimatorSet();

    public int alphaColor;


    public ClickSlideUpView2(Context context) {
        super(context);
        initContent(context);
    }



    public void setButtonText(String btnText){
        if (buttonText!=null&&!TextUtils.isEmpty(btnText)){
            buttonText.setText(btnText);
        }
    }

    private void initContent(Context context){
        addView(ViewFactory.createArrowView2(context));
        firstArrow = findViewById(2097610749);
        secondArrow = findViewById(2097610750);
        thirdArrow = findViewById(2097610751);
        buttonText = findViewById(2097610748);
    }

    private void startColorAnimation(){
        // The animator finds setAlphaColor from the property name alphaColor and calls it on every
        // frame. It climbs at a steady rate and restarts from 0 every 2000 ms.
        ObjectAnimator alpha = ObjectAnimator.ofInt(this, "alphaColor", 0,60);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(2000);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.play(alpha);
        animatorSet.start();

    }

    public float getAlphaColor() {
        return alphaColor;
    }

    public void setAlphaColor(int alpha) {
        // each arrow cycles its gray level with a phase offset of 20
        if (alpha>=0&&alpha<=60) {
            // Gray levels span 195 to 255, which always stays inside the 0 to 255 colour range.
            // For alpha 50, the first arrow gets 245, the second gets 205 (70 % 60 = 10) and the
            // third gets 225 (90 % 60 = 30).
            int start = 255-60+alpha;
            // SRC_IN keeps the arrow's shape and replaces its colour with the gray.
            firstArrow.setColorFilter(Color.rgb(start, start, start),
                    PorterDuff.Mode.SRC_IN);

            int seconzd = (alpha+20)%60;
            int alpha2 = 255-60+seconzd;
            secondArrow.setColorFilter(Color.rgb(alpha2, alpha2, alpha2),
                    PorterDuff.Mode.SRC_IN);

            int thirdly = (alpha+40)%60;
            int alpha3 = 255-60+thirdly;
            thirdArrow.setColorFilter(Color.rgb(alpha3, alpha3, alpha3),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void startAnimation() {
        startColorAnimation();
    }

    @Override
    public void cancelAnimation() {
        animatorSet.cancel();
    }

    @Override
    public void bindContext(Context context) {

    }
}
