/*
 * PopupWindow that slides its content view down from above its own top edge when shown and slides
 * it back up before it really closes. Every show overload calls the platform method first and then
 * starts a new slide-in animation on the content view. dismiss starts a slide-out animation and
 * calls the platform dismiss only when that animation reports its end, so dismiss listeners fire
 * after the slide finishes. Both slides move the view by its own full height over the same
 * duration. Every show and dismiss path uses the content view without a null check, so it must be
 * set before any of them is called.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * PopupWindow with translation anim
 */
public class AnimationPopupWindow extends PopupWindow {
	 private static transient /* synthetic */ IpChange $ipChange;

	// duration time
	private static final int TRANSLATE_DURATION = 250;

	/**
	 * The constructors only pass their arguments to PopupWindow; this class adds no state of its
	 * own.
	 */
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

	/**
	 * A window built this way has no content view yet, and one must be set before it is shown or
	 * dismissed.
	 */
	public AnimationPopupWindow() {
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

	/**
	 * The slide starts after the platform call returns, so the window is already showing when its
	 * content begins to move into place.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114984")) {
			 ipChange.ipc$dispatch("114984", new Object[]{this,parent,gravity,x,y});
			 return;
		 }

		super.showAtLocation(parent, gravity, x, y);
		getContentView().startAnimation(createTranslationInAnimation());
	}

	@Override
	public void showAsDropDown(View anchor) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114975")) {
			 ipChange.ipc$dispatch("114975", new Object[]{this,anchor});
			 return;
		 }

		super.showAsDropDown(anchor);
		getContentView().startAnimation(createTranslationInAnimation());
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114978")) {
			 ipChange.ipc$dispatch("114978", new Object[]{this,anchor,xoff,yoff});
			 return;
		 }

		super.showAsDropDown(anchor, xoff, yoff);
		getContentView().startAnimation(createTranslationInAnimation());
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114981")) {
			 ipChange.ipc$dispatch("114981", new Object[]{this,anchor,xoff,yoff,gravity});
			 return;
		 }

		super.showAsDropDown(anchor, xoff, yoff, gravity);
		getContentView().startAnimation(createTranslationInAnimation());
	}

	/**
	 * The platform dismiss is not called here; it is deferred to onAnimationEnd below, so the
	 * window and its dismiss listener stay live until the slide-out finishes.
	 */
	@Override
	public void dismiss() {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114974")) {
			 ipChange.ipc$dispatch("114974", new Object[]{this});
			 return;
		 }

		final View contentView = getContentView();
		// Any slide-in still running is cleared first, so the out animation is the only one
		// attached to the view.
		contentView.clearAnimation();
		Animation out = createTranslationOutAnimation();
		contentView.setAnimation(out);
		out.setAnimationListener(new Animation.AnimationListener() {

			 private static transient /* synthetic */ IpChange $ipChange;

			// Only the end event matters; start and repeat need no action.
			@Override
			public void onAnimationStart(Animation animation) {

				 IpChange ipChange = $ipChange;
				 if (AndroidInstantRuntime.support(ipChange,"115023")) {
					 ipChange.ipc$dispatch("115023", new Object[]{this,animation});
					 return;
				 }

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				 IpChange ipChange = $ipChange;
				 if (AndroidInstantRuntime.support(ipChange,"115017")) {
					 ipChange.ipc$dispatch("115017", new Object[]{this,animation});
					 return;
				 }

				// Calls the PopupWindow version directly, because calling this class's dismiss
				// here would start another slide-out instead of closing the window.
				AnimationPopupWindow.super.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

				 IpChange ipChange = $ipChange;
				 if (AndroidInstantRuntime.support(ipChange,"115022")) {
					 ipChange.ipc$dispatch("115022", new Object[]{this,animation});
					 return;
				 }

			}
		});
	}

	/**
	 * The view moves from its own position to minus one full height. For a 600 px tall view it
	 * ends at y = -600, just above its top edge.
	 */
	private Animation createTranslationOutAnimation() {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114970")) {
			 return (Animation)ipChange.ipc$dispatch("114970", new Object[]{this});
		 }

		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
		translateAnimation.setDuration(TRANSLATE_DURATION);
		// Fill-after keeps the view at its end position, so it does not jump back into sight
		// before the window closes.
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	/**
	 * The view moves from minus one full height to zero and so ends where it would rest normally,
	 * which is why no fill-after is needed.
	 */
	private Animation createTranslationInAnimation() {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114964")) {
			 return (Animation)ipChange.ipc$dispatch("114964", new Object[]{this});
		 }

		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(TRANSLATE_DURATION);
		return translateAnimation;
	}

}
