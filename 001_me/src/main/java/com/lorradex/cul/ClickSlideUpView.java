/*
 * Adds a factory-made arrow layout to the slide-up container and bobs it up and down while fading
 * it a little, looping until cancelled. The button label is looked up inside that arrow layout, so
 * initContent must add the layout before searching for it.
 */
package com.lorradex.cul;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import com.lorradex.animation3.ViewFactory;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.annotation.VersionInfo;

@VersionInfo
(
        value = {0x00, 0x01, 0xcf, 0x598}
)
public class ClickSlideUpView extends SlideUpView {

    public TextView buttonText;//按钮上文字
    public View slideView;
    public AnimatorSet animatorSet = new AnimatorSet();


    public ClickSlideUpView(Context context) {
        super(context);
        initContent(context);
    }



    public void setButtonText(String btnText){
        // Null or empty text is ignored and the label keeps its current text.
        if (buttonText!=null&&!TextUtils.isEmpty(btnText)){
            buttonText.setText(btnText);
        }
    }

    private void initContent(Context context){
        slideView = ViewFactory.createArrowView(context);
        addView(slideView);
        // Turned off so the arrow still draws when the translation moves it outside this view's
        // bounds.
        setClipChildren(false);
        buttonText = findViewById(2097610748);
    }

    private void startArrowAnimation(){
        ObjectAnimator translationY = ObjectAnimator.ofFloat(slideView, "translationY", 0F, DensityUtils.dp2px(getContext(),-3F));
        // CycleInterpolator(1) turns each 1000 ms loop into one sine wave. The arrow moves up 3 dp
        // at 250 ms, returns at 500 ms, goes down 3 dp at 750 ms and is home at 1000 ms. The alpha
        // animator follows the same curve, dipping to 0.8 and then rising past 1.
        translationY.setInterpolator(new CycleInterpolator(1f));
        translationY.setDuration(1000);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(slideView, "alpha", 1F, 0.8f);
        alpha.setDuration(1000);
        alpha.setInterpolator(new CycleInterpolator(1f));
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.playTogether(translationY,alpha);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    @Override
    public void startAnimation() {
        startArrowAnimation();
    }

    @Override
    public void cancelAnimation() {
        animatorSet.cancel();
    }

    @Override
    public void bindContext(Context context) {

    }
}
