/*
 * The view behind LottieNode. It hosts one LottieAnimationView, loads animation JSON through
 * LottieHelper, and maps the node's "path", "loop", "scaleType" and "state" attributes onto
 * playback. A path change starts a load and blocks playback through canPlay until onLoad reports
 * success, at which point the last requested state is applied. Animator start and end callbacks
 * and the pause and resume commands are reported to the node as "animationstatechange" events, and
 * a failed load fires "error". Base64AssetDelegate decodes embedded images from base64 data URIs.
 */
package me.ele.newretail.muise.view.lottie;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.RenderMode;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;

import me.ele.newretail.muise.view.lottie.resource.LottieHelper;

public class LottieLayout extends FrameLayout implements Animator.AnimatorListener, LottieHelper.LoadCallback {
    /**
     * Static hook read at the start of each method: when AndroidInstantRuntime.support accepts it
     * with the method key, the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private MUSDKInstance mInstance;
    private LottieAnimationView mAnimationView;
    private LottieNode mComponent;
    /**
     * Path of the last requested load; updateAttr compares against it so the same path is not
     * loaded twice, and it is passed as the cache key to setAnimationFromJson.
     */
    String mPath;
    /**
     * Last non-empty state, kept so onLoad can apply it once loading finishes.
     */
    String mState;
    /**
     * Set to false by each new path and to true by a successful onLoad; changeAnimState does
     * nothing while it is false.
     */
    private boolean canPlay = false;

    public LottieLayout(@NonNull Context context) {
        super(context);
    }

    public LottieLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void mount(LottieNode component, MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12296")) {
            change.ipc$dispatch("12296", new Object[]{this, component, instance});
            return;

        }
        this.mInstance = instance;
        this.mComponent = component;
        // The animation view is created only when absent, which means the first mount or a mount
        // after unmount; the listener and image delegate are attached once at creation.
        if(mAnimationView == null) {
            mAnimationView = new LottieAnimationView(getContext());
            mAnimationView.setRenderMode(RenderMode.AUTOMATIC);
            mAnimationView.addAnimatorListener(this);
            mAnimationView.setImageAssetDelegate(new Base64AssetDelegate());
        }
        updateAttr(component);
        // Added only when it has no parent, so repeated mounts do not add it twice.
        if (mAnimationView.getParent() == null) {
            addView(mAnimationView);
        }
    }

    public void unmount(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12370")) {
            change.ipc$dispatch("12370", new Object[]{this, instance});
            return;

        }

        if (mAnimationView.isAnimating()) {
            mAnimationView.cancelAnimation();
        }

        // Clearing these turns later updateAttr, changeAnimState, onLoad and event calls into
        // no-ops.
        mAnimationView = null;
        mInstance = null;
    }

    public void updateAttr(LottieNode component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12381")) {
            change.ipc$dispatch("12381", new Object[]{this, component});
            return;

        }

        String path = (String) component.getAttribute("path");
        // Anything but Boolean.TRUE, including null, means no looping.
        boolean isLoop = Boolean.TRUE.equals(component.getAttribute("loop"));
        String scaleType = (String) component.getAttribute("scaleType");
        String state = (String) component.getAttribute("state");

        // Each call re-reads all four attributes from the node, so a loop, scale type or state
        // stored before a path takes effect on the first call that has a path.
        if (path != null && !TextUtils.isEmpty(path) && mAnimationView != null) {

            // Sending the same path again skips the reload and only updates loop, scale type and
            // state.
            if (!path.equals(mPath)) {
                canPlay = false;
                mPath = path;
                LottieHelper.getInstance().loadResource(path, this);
            }


            mAnimationView.loop(isLoop);

            if (scaleType != null && !TextUtils.isEmpty(scaleType)) {
                mAnimationView.setScaleType(LottieHelper.getInstance().parseScaleType(scaleType));
            }

            // A null or empty state leaves mState and playback unchanged.
            if (!TextUtils.isEmpty(state)) {
                mState = state;
                changeAnimState(state);
            }
        }

    }

    private void changeAnimState(final String state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12271")) {
            change.ipc$dispatch("12271", new Object[]{this, state});
            return;

        }

        // Before loading completes the request is dropped here, but mState still holds it for
        // onLoad.
        if (state != null && !TextUtils.isEmpty(state) && mAnimationView != null && canPlay) {
            // The command runs later from the view's message queue, so run checks mAnimationView
            // again in case unmount cleared it in between.
            post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "12402")) {
                        change.ipc$dispatch("12402", new Object[]{this});
                        return;

                    }

                    if (mAnimationView != null) {
                        // Matching ignores case, so "start" and "Start" both play; unknown states
                        // do nothing.
                        switch (state.toUpperCase()) {
                            case "START":
                                // Restarts from the beginning; the "start" event comes from
                                // onAnimationStart.
                                mAnimationView.setProgress(0);
                                mAnimationView.playAnimation();
                                break;
                            case "PAUSE":
                                // AnimatorListener has no pause or resume callback, so these two
                                // cases report their state directly.
                                mAnimationView.pauseAnimation();
                                setEventToNode(state.toLowerCase());
                                break;
                            case "RESUME":
                                mAnimationView.resumeAnimation();
                                setEventToNode(state.toLowerCase());
                                break;
                            case "END":
                                mAnimationView.cancelAnimation();
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12343")) {
            change.ipc$dispatch("12343", new Object[]{this, animator});
            return;

        }

        setEventToNode("start");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12326")) {
            change.ipc$dispatch("12326", new Object[]{this, animator});
            return;

        }

        setEventToNode("end");
    }

    /**
     * A cancel reports no event of its own.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12318")) {
            change.ipc$dispatch("12318", new Object[]{this, animator});
            return;

        }

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12337")) {
            change.ipc$dispatch("12337", new Object[]{this, animator});
            return;

        }

    }

    @Override
    public void onLoad(boolean status, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12349")) {
            change.ipc$dispatch("12349", new Object[]{this, status, content});
            return;

        }

        // A load result that arrives after unmount, or before mount, is dropped.
        if (mAnimationView == null || mComponent == null) {
            return;
        }
        if (status) {
            try {
                // canPlay is set first so the changeAnimState call just below passes its check.
                canPlay = true;
                mAnimationView.setAnimationFromJson(content, mPath);
                changeAnimState(mState);
            } catch (Exception e) {
                // Failures while parsing are rethrown unchecked rather than reported as "error",
                // which only a failed load status fires.
                throw new RuntimeException(e);
            }
        } else {
            fireErrorEvent();
        }
    }

    private void setEventToNode(String state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12356")) {
            change.ipc$dispatch("12356", new Object[]{this, state});
            return;

        }

        // Events are sent only while mounted to an instance with a component.
        if (mComponent != null && mInstance != null) {
            JSONObject detail = new JSONObject();
            detail.put("state", state);
            mInstance.fireEventOnNode(mComponent.getNodeId(), "animationstatechange", detail);
        }
    }

    private void fireErrorEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12283")) {
            change.ipc$dispatch("12283", new Object[]{this});
            return;

        }

        if (mInstance != null && mComponent != null) {
            JSONObject detail = new JSONObject();
            mInstance.fireEventOnNode(mComponent.getNodeId(), "error", detail);
        }
    }

    public class Base64AssetDelegate implements ImageAssetDelegate {
        private static transient IpChange $ipChange;

        Base64AssetDelegate() {
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12433")) {
                return (Bitmap) change.ipc$dispatch("12433", new Object[]{this, asset});
            }

            // The asset's file name holds the data URI, for example
            // "data:image/png;base64,<payload>"; the text after the first comma is decoded.
            String base64Data = asset.getFileName();
            if (isBase64DataUri(base64Data)) {
                try {
                    String base64PartUri = base64Data.substring(base64Data.indexOf(',') + 1);
                    byte[] imageBytes = Base64.decode(base64PartUri, Base64.DEFAULT);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = true;
                    // Marks the source image as 160 dpi for BitmapFactory's density handling.
                    options.inDensity = 160;
                    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            } else {
                return null;
            }
        }

        private boolean isBase64DataUri(String uri) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12441")) {
                return (Boolean) change.ipc$dispatch("12441", new Object[]{this, uri});
            }

            // indexOf greater than 0 requires "base64," to appear after the start of the string.
            return uri != null && uri.startsWith("data:") && uri.indexOf("base64,") > 0;
        }
    }
}
