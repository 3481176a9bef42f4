/*
 * Fills its parent on a translucent background and hosts a Lottie loading animation that the
 * constructor inflates once. show starts the animation and makes it visible. hide cancels it and
 * removes it from layout.
 */
package me.ele.eleplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingView extends FrameLayout {
    private LottieAnimationView animationView;

    public LoadingView(Context context) {
        this(context,null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setBackgroundColor(ResourceUtil.getColor(getContext(), R.color.female_transparent_9));
        inflate(getContext(), R.layout.player_loading_layout, this);
        animationView = (LottieAnimationView) findViewById(R.id.player_iv_loading);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animation after the view leaves the window, even when
        // hide was never called.
        animationView.cancelAnimation();
    }

    public void show() {
        animationView.playAnimation();
        animationView.setVisibility(VISIBLE);
    }

    public void hide() {
        animationView.cancelAnimation();
        animationView.setVisibility(GONE);
    }
}
