/*
 * A full-size overlay holding a Lottie animation that plays while shown and is cancelled when
 * hidden or detached from the window.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.R;

public class LoadingView extends FrameLayout {

    @SuppressWarnings("all")
    private LottieAnimationView vLoadingView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Matches the parent in both dimensions so the animation is laid out over the whole video
        // area.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        inflate(getContext(), R.layout.spd2_video_layout_loading, this);
        vLoadingView = (LottieAnimationView) findViewById(R.id.loading_animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        vLoadingView.cancelAnimation();
    }

    public void show() {
        // The animation is started before the view is made visible, and hide reverses these steps
        // in the opposite order.
        vLoadingView.playAnimation();
        vLoadingView.setVisibility(VISIBLE);
    }

    public void hide() {
        vLoadingView.cancelAnimation();
        vLoadingView.setVisibility(GONE);
    }
}
