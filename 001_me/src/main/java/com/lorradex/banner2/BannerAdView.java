/*
 * A frame layout that shows one express ad view at a time and slides a replacement in
 * horizontally. The constructor builds and attaches the current view. loadNextView builds a hidden
 * second view, and when that view reports its size, it resizes this container and calls
 * switchToNext. switchToNext slides the current view out to the left while the next one enters
 * from the right, then swaps the references and discards the old view. Clicks and size changes
 * from the child views are forwarded to the outer listener with this container as the source view.
 */
package com.lorradex.banner2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.request.AdRequest;
import com.lorradex.tracking.LogTracker;

@VersionInfo(versions = {0, 1, 171, 72})
public class BannerAdView extends FrameLayout {

    public String adType = "banner_ad";
    public final Context context;
    public NativeExpressView curView;
    public NativeExpressView nextView;
    public ExpressInteractionListener expressListener;
    // Passed to AnimatorSet.setDuration in milliseconds; it stays 0 until setDuration is called.
    public int duration;
    // Set by switchToNext and cleared only when the enter animator ends, so a second switch cannot
    // start while a slide is still running.
    public boolean animating;

    public AdInfo adSlot;
    public AdRequest adConfig;
    public LogTracker videoListener;


    public BannerAdView(Context context, AdInfo adSlot, AdRequest adConfig) {
        super(context);
        this.context = context;

        this.adSlot = adSlot;
        this.adConfig = adConfig;
        initCurView();
    }


    public void initCurView() {
        curView = new NativeExpressView(context,adSlot,adConfig,adType);
        addView(curView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // The view is added as GONE so it does not cover the current view before the switch. Its size
    // callback is what triggers the switch: it resizes the container to the reported dp size, then
    // calls switchToNext.
    public void loadNextView(AdInfo adSlot, AdRequest adConfig) {
        nextView = new NativeExpressView(context,adSlot,adConfig,adType);
        nextView.setExpressInteractionListener(new ExpressInteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
                if (expressListener!=null){
                    expressListener.onAdClick(BannerAdView.this,type);
                }

            }

            @Override
            public void onAdSizeChanged(View view, float width, float height) {
                setSizeDp(width,height);
                switchToNext();
            }
        });
        ViewUtils2.setVisibility(nextView, View.GONE);
        addView(nextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoAdListener(LogTracker listener) {
        this.videoListener = listener;
    }

    // Only the view that is current at call time gets this wrapper. Views created later by
    // loadNextView keep the listener installed there, which forwards clicks only.
    public void setExpressInteractionListener(ExpressInteractionListener listener) {
        this.expressListener = listener;
        if (curView != null) {
            curView.setExpressInteractionListener(new ExpressInteractionListener() {
                @Override
                public void onAdClick(View view, int type) {
                    if (expressListener!=null){
                        expressListener.onAdClick(BannerAdView.this,type);
                    }

                }

                @Override
                public void onAdClick(View view, String s, int i) {
                    if (expressListener!=null){
                        expressListener.onAdClick(BannerAdView.this,s,i);
                    }

                }

                @Override
                public void onAdSizeChanged(View view, float width, float height) {
                    // A NativeExpressView reporting a fixed size keeps the container's current
                    // dimensions, but the outer listener is still told the new size.
                    if(!(view instanceof NativeExpressView&&((NativeExpressView) view).hasFixedSize()))
                        setSizeDp(width,height);
                    if (expressListener!=null){
                        expressListener.onAdSizeChanged(BannerAdView.this,width,height);
                    }
                }
            });
        }
    }

    public void setSizeDp(float widthDp, float heightDp) {
        int width = ViewUtils2.dpToPx(context, widthDp);
        int height = ViewUtils2.dpToPx(context, heightDp);
        ViewGroup.LayoutParams params = getLayoutParams();
        // When the view has no layout params yet, new ones are created. Their width and height are
        // still assigned on the next lines, and the result is applied.
        if (null == params) params = new ViewGroup.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
    public void pauseCurView(){
        if (null!=curView)
            curView.pause();
    }


    public void destroy() {
        if (null != curView) {
            this.removeView(curView);
            curView.destroy();
            curView = null;
        }
        if (null != nextView) {
            this.removeView(nextView);
            nextView.destroy();
            nextView = null;
        }
    }

    public NativeExpressView getCurView() {
        return curView;
    }

    public NativeExpressView getNextView() {
        return nextView;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
    private ObjectAnimator createExitAnimator(NativeExpressView view) {
        // With a width of 1080 px, translationX runs from 0 to -1080, moving the old view fully
        // past the left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -getWidth());

        return animator;
    }

    private ObjectAnimator createEnterAnimator(NativeExpressView view) {
        // Mirrors the exit animator: with a width of 1080 px, it runs from 1080 to 0, so both
        // views move together.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", getWidth(), 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }

    public void pauseNextView() {
        if (nextView!=null){
            nextView.pause();
        }
    }

    public void switchToNext() {
        if (animating) return;
        if (null != nextView && null != curView) {

            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.play(createExitAnimator(curView)).with(createEnterAnimator(nextView));
            animatorSet.setDuration(duration);
            animatorSet.start();

            // Shown only after the set starts, so it first appears at the enter animator's offset
            // rather than flashing over the current view.
            ViewUtils2.setVisibility(nextView, View.VISIBLE);
            animating = true;
            // swap the views and release the one that slid out
            NativeExpressView temp = curView;
            curView = nextView;
            nextView = temp;
            // temp is the old current view, which the check above guarantees is non-null. It is
            // removed and destroyed right after the animation set starts, not when the exit slide
            // ends.
            if (null != nextView) {
                this.removeView(nextView);
                nextView.destroy();
                nextView = null;
            }

        }
    }

    // True from loadNextView until the next switch or destroy clears the reference.
    public boolean hasNextView() {
        return nextView != null;
    }


}
