/*
 * Implements a Mist flex addon that shows a Lottie animation. handleStyle stores the "anim",
 * "anim-url" and "loop-animation" values in fields, and applyAttribute later pushes them onto a
 * reused MistLottieView. The view reports playback back through the LottieListener2 callbacks.
 * Each callback fires template events only while that view is still mounted on this addon's
 * display node. A static flag shared by every instance can turn the applying step off.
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

public class LottieAddon extends AbsAddonStub implements MistLottieView.LottieListener2 {

    private static boolean enabled = true;

    private String animationAsset;
    private String animationUrl;
    /**
     * Defaults to looping until a "loop-animation" style arrives.
     */
    private boolean loopAnimation = true;

    /**
     * Returned by eventNames; each callback below also fires a matching "-once" event after the
     * plain one.
     */
    private static final String[] EVENT_NAMES =
            new String[]{
                    "on-play",
                    "on-pause",
                    "on-load",
                    "on-complete"
            };

    @Override
    public View createView(Context ctx, DisplayAddonNode addonNode) {
        return new MistLottieView(ctx);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode addonNode) {
        // Every Lottie addon returns the same key, so the framework may hand a view created for
        // one node to another.
        return "lottie-view";
    }

    @Override
    public void applyAttribute(View v, DisplayAddonNode displayNode) {
        if (!enabled) {
            return;
        }
        MistLottieView lottieView = (MistLottieView) v;
        // Points the view's callbacks at this addon, so events raised on a recycled view reach the
        // addon applied to it.
        lottieView.setLottieListener(this);
        lottieView.loop(loopAnimation);
        // URL takes precedence, so a node with both "anim" and "anim-url" loads the URL. With
        // neither set, the old animation is cleared so a recycled view stops showing it.
        if (!TextUtils.isEmpty(animationUrl)) {
            lottieView.setAnimationUrl(animationUrl);
        } else if (!TextUtils.isEmpty(animationAsset)) {
            lottieView.setAnimationLocal(animationAsset);
        } else {
            lottieView.clearExistAnimation();
        }
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        return true;
    }

    private View findMountedView(DisplayNode node) {
        View v = node.getViewReference();
        // A view recycled onto another node gives null here, so its callbacks fire no events on
        // this node.
        if (v instanceof IViewReusable && node == ((IViewReusable) v).getMountedNode()) {
            return v;
        }
        return null;
    }

    @Override
    public boolean handleAttribute(String attributeKey, Object value) {
        return false;
    }

    @Override
    public boolean handleStyle(String styleKey, Object value) {
        if ("anim".equals(styleKey)) {
            if (value instanceof String) {
                this.animationAsset = (String) value;
            }
            // The key is consumed even when the value is not a String; the field then keeps its
            // previous value.
            return true;
        } else if ("anim-url".equals(styleKey)) {
            if (value instanceof String) {
                this.animationUrl = (String) value;
            }
            return true;
        } else if ("loop-animation".equals(styleKey)) {
            // Only Boolean.TRUE enables looping; a string "true", null or any other value turns it
            // off.
            this.loopAnimation = Boolean.TRUE.equals(value);
            return true;
        }
        return false;
    }

    @Override
    public String[] eventNames() {
        return EVENT_NAMES;
    }

    @Override
    public void onPlay(boolean resume) {
        KbdLog.d("LottieAddon.on-play >>> resume=" + resume);
        View v = findMountedView(getDisplayNode());
        if (v != null) {
            getDisplayNode().triggerTemplateEvent(v, "on-play", null);
            getDisplayNode().triggerTemplateEvent(v, "on-play-once", null);
        }
    }

    @Override
    public void onPause() {
        KbdLog.d("LottieAddon.on-pause >>> pause");
        View v = findMountedView(getDisplayNode());
        if (v != null) {
            getDisplayNode().triggerTemplateEvent(v, "on-pause", null);
            getDisplayNode().triggerTemplateEvent(v, "on-pause-once", null);
        }
    }

    @Override
    public void onLoad(boolean load, String msg) {
        KbdLog.d("LottieAddon.on-load >>> load=" + load + " msg:" + msg);
        View v = findMountedView(getDisplayNode());
        if (v != null) {
            // Fired whether load is true or false; the flag and msg are only logged, not passed
            // on.
            getDisplayNode().triggerTemplateEvent(v, "on-load", null);
            getDisplayNode().triggerTemplateEvent(v, "on-load-once", null);
        }
    }

    @Override
    public void onComplete() {
        View v = findMountedView(getDisplayNode());
        if (v != null) {
            getDisplayNode().triggerTemplateEvent(v, "on-complete", null);
            getDisplayNode().triggerTemplateEvent(v, "on-complete-once", null);
        }
    }

    /**
     * 全局开关，关闭时 applyAttribute 不做任何处理
     */
    public static void setEnabled(boolean enabled) {
        LottieAddon.enabled = enabled;
    }

    public static boolean isEnabled() {
        return LottieAddon.enabled;
    }
}
