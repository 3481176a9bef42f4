/*
 * Adds a vertical slide to a PopupWindow. Each show variant calls the platform show first and then
 * starts a slide-in on the content view. dismiss does not close the window at once: it attaches a
 * slide-out and calls the platform dismiss only when that animation ends. The constructors pass
 * straight through to PopupWindow.
 */
package com.taobao.taopai.business.image.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public class AnimationPopupWindow extends PopupWindow {

    /**
     * Length in milliseconds of both the slide-in and the slide-out.
     */
    private static final int TRANSLATE_DURATION = 250;

    public AnimationPopupWindow(Context context) {
        super(context);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AnimationPopupWindow() {
        super();
    }

    public AnimationPopupWindow(View contentView) {
        super(contentView);
    }

    public AnimationPopupWindow(int width, int height) {
        super(width, height);
    }

    public AnimationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AnimationPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Started only after the window has been shown with its content view.
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void dismiss() {
        View contentView = getContentView();
        // Stops any slide-in that is still running before the slide-out is attached.
        contentView.clearAnimation();

        Animation animation = createTranslationOutAnimation();
        // setAnimation only attaches the animation, which then runs when the view next draws. The
        // window stays open until it finishes.
        contentView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real close happens here, so listeners given to setOnDismissListener run only
                // after the slide-out has played.
                AnimationPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });
    }

    private Animation createTranslationOutAnimation() {

        // Moves from the view's own position to one full view height above it (toY of -1 relative
        // to self). Fill-after holds it there so the content does not snap back before the window
        // is removed.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1
        );
        animation.setDuration(TRANSLATE_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createTranslationInAnimation() {
        // Starts one full view height above and slides down to its resting position. There is no
        // fill-after, because the end position is the view's normal place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(TRANSLATE_DURATION);
        return animation;
    }
}
