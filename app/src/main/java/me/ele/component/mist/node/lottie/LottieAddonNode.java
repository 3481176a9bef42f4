/*
 * Connects a Mist template addon to MistLottieView. handleStyle stores the "anim", "anim-url" and
 * "loop-animation" styles, and applyAttribute then pushes them to the view, preferring the URL
 * over the local asset. The addon also registers itself as the view's listener and turns playback
 * callbacks into template events. Each event fires in a plain and an "-once" form, and only while
 * the view is still mounted on this addon's display node. A static switch shared by all instances
 * can stop animations from being applied.
 */
package me.ele.component.mist.node.lottie;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.KbdLog;

public class LottieAddonNode extends AbsAddonStub implements MistLottieView.LottieListener2 {

	private String animAsset;

	private String animUrl;

	/**
	 * Defaults to looping; handleStyle sets it false for any value other than Boolean.TRUE,
	 * including the string "true".
	 */
	private boolean loopAnimation = true;

	/**
	 * Names returned by eventNames; the "-once" variants fired by the callbacks are not in this
	 * list.
	 */
	private static final String[] supportedEvents = {
			"on-play",
			"on-pause",
			"on-load",
			"on-complete"
	};

	/**
	 * Static, so setAnimationEnabled affects every instance; when false, applyAttribute leaves the
	 * view untouched, including its listener.
	 */
	private static boolean animationEnabled = true;

	@Override
	public View createView(Context context, DisplayAddonNode addonNode) {
		return new MistLottieView(context);
	}

	@Override
	public boolean handleStyle(String s, Object o) {
		if ("anim".equals(s)) {
			if (o instanceof String) {
				this.animAsset = (String) o;
			}
			// The style counts as handled even when the value is not a String, and the previous
			// asset is then kept.
			return true;
		} else if ("anim-url".equals(s)) {
			if (o instanceof String) {
				this.animUrl = (String) o;
			}
			return true;
		} else if ("loop-animation".equals(s)) {
			this.loopAnimation = Boolean.TRUE.equals(o);
			return true;
		}
		return false;
	}

	@Override
	public String[] eventNames() {
		return supportedEvents;
	}

	@Override
	public void applyAttribute(View view, DisplayAddonNode addonNode) {
		if (animationEnabled) {
			((MistLottieView) view).setLottieListener(this);
			((MistLottieView) view).loop(loopAnimation);
			if (!TextUtils.isEmpty(this.animUrl)) {
				((MistLottieView) view).setAnimationUrl(this.animUrl);
			} else if (!TextUtils.isEmpty(this.animAsset)) {
				((MistLottieView) view).setAnimationLocal(this.animAsset);
			} else {
				((MistLottieView) view).clearExistAnimation();
			}
		}

	}

	private View findMountedView(DisplayNode node) {
		View view = node.getViewReference();
		// A reused view may now be mounted on another node; the identity check keeps events from
		// being fired for the wrong node.
		if (view instanceof IViewReusable
				&& node == ((IViewReusable) view).getMountedNode()) {
			return view;
		}

		return null;
	}

	@Override
	public void onPlay(boolean resume) {
		KbdLog.d("LottieAddon.on-play >>> resume=" + resume);
		View view = findMountedView(this.getDisplayNode());
		if (view != null) {
			this.getDisplayNode().triggerTemplateEvent(view, "on-play", null);
			this.getDisplayNode().triggerTemplateEvent(view, "on-play-once", null);
		}
	}

	@Override
	public void onPause() {
		KbdLog.d("LottieAddon.on-pause >>> pause");
		View view = findMountedView(this.getDisplayNode());
		if (view != null) {
			this.getDisplayNode().triggerTemplateEvent(view, "on-pause", null);
			this.getDisplayNode().triggerTemplateEvent(view, "on-pause-once", null);
		}
	}

	@Override
	public void onLoad(boolean success, String errorMsg) {
		KbdLog.d("LottieAddon.on-load >>> load=" + success + " msg:" + errorMsg);
		View view = findMountedView(this.getDisplayNode());
		if (view != null) {
			this.getDisplayNode().triggerTemplateEvent(view, "on-load", null);
			this.getDisplayNode().triggerTemplateEvent(view, "on-load-once", null);
		}
	}

	@Override
	public void onComplete() {
		View view = findMountedView(this.getDisplayNode());
		if (view != null) {
			this.getDisplayNode().triggerTemplateEvent(view, "on-complete", null);
			this.getDisplayNode().triggerTemplateEvent(view, "on-complete-once", null);
		}
	}

	public static void setAnimationEnabled(boolean status) {
		animationEnabled = status;
	}

	public static boolean isAnimationEnabled() {
		return animationEnabled;
	}

	/**
	 * One shared key for every instance lets MistLottieView instances be recycled across nodes,
	 * matching isReusable returning true.
	 */
	@Override
	public Object getViewTypeKey(DisplayAddonNode addonNode) {
		return "lottie-view";
	}

	@Override
	public boolean handleAttribute(String s, Object o) {
		return false;
	}

	@Override
	public boolean isReusable(DisplayAddonNode addonNode) {
		return true;
	}
}
