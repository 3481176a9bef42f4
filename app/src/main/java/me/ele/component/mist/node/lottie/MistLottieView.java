/*
 * Wraps a Lottie animation view that fetches animation JSON through the Mist resource provider,
 * remotely for network URLs or locally for files and assets, then builds a composition and plays
 * it. Each request is tagged with a task id equal to the requested resource string, and callbacks
 * carrying another id are dropped. The fields key and loaded stop the same resource from loading
 * twice. Detaching from the window, or a debug skin-update broadcast, resets both so the next set
 * call fetches again. Playback and load events go to a LottieListener2, and the mounted display
 * node is held weakly for reuse checks.
 */
package me.ele.component.mist.node.lottie;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.RenderMode;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.util.KbdLog;

import java.io.File;
import java.lang.ref.WeakReference;

import me.ele.base.DebugConfig;

public class MistLottieView extends LottieAnimationView implements Animator.AnimatorListener, IViewReusable {

    private LottieListener2 listener;
    /**
     * JSON text from the last successful fetch; reset to null at the start of each set call.
     */
    private String animationJsonStr = null;

    /**
     * Mirrors the flag given to the superclass; it is reapplied after each new composition and
     * checked on attach to restart playback.
     */
    private boolean loop = true;

    /**
     * Set on animation start and cleared on end, so onComplete fires only for an end that follows
     * a recorded start.
     */
    private boolean isPlay = false;

    /**
     * Resource string currently loaded, and an equal input makes the set calls return early. It
     * becomes "none" after clearing and null after detach or the debug broadcast.
     */
    private String key;

    /**
     * Set when a load begins, so loadAnimation runs at most once until a set call, detach or the
     * debug broadcast resets it.
     */
    private boolean loaded = false;

    /**
     * Resource string of the latest request; a result whose taskId differs is ignored.
     */
    private String taskId;

    /**
     * Weak so that a recycled view does not keep its former node reachable.
     */
    private WeakReference<DisplayNode> mNodeRef;

    public MistLottieView(Context c) {
        super(c);
        this.setRenderMode(RenderMode.HARDWARE);
        // Image layers resolve through Base64AssetDelegate, which decodes base64 data URLs and
        // returns null for anything else.
        this.setImageAssetDelegate(new Base64AssetDelegate());
        this.setScaleType(ImageView.ScaleType.FIT_START);
        // The view listens to its own animator to track start and end for onComplete.
        addAnimatorListener(this);
    }

    public void play() {
        playAnimation();
    }

    @Override
    public void loop(boolean isLoop) {
        this.loop = isLoop;
        super.loop(isLoop);
    }

    public void setLottieListener(LottieListener2 listener) {
        this.listener = listener;
    }

    /**
     * Every play, including the automatic ones after loading and on attach, reports onPlay(false);
     * only resumeAnimation reports true.
     */
    @Override
    public void playAnimation() {
        super.playAnimation();
        if (this.listener != null) {
            this.listener.onPlay(false);
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        if (this.listener != null) {
            this.listener.onPlay(true);
        }
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
        if (this.listener != null) {
            this.listener.onPause();
        }
    }

    public void setAnimationUrl(final String kbdRes) {
        // Both fields are cleared before comparing with key, so a call for the already loaded
        // resource returns without reloading but still leaves loaded false and the JSON null.
        loaded = false;
        animationJsonStr = null;

        KbdLog.d("Lottie >>>> setAnimationUrl. attachCount=" + getWindowAttachCount());
        if (TextUtils.equals(kbdRes, key)) {
            return;
        }
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.value = kbdRes;
        // Requests the content as text, which the callback casts to String.
        resParam.put("content", "text");
        // A later set call overwrites this, so callbacks from earlier requests fail the taskId
        // check below.
        this.taskId = kbdRes;
        Config.ResProvider.Callback callback = new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult result) {
                KbdLog.d("Lottie >>>> setAnimationUrl received.");
                // A null result reports a failed load and leaves the current animation in place.
                if (result == null) {
                    if (listener != null) {
                        listener.onLoad(false, "result is null!");
                    }
                    return;
                }
                // A missing taskId becomes the string "null" and so normally fails the match.
                String taskId = String.valueOf(result.get("taskId"));
                if (!TextUtils.equals(MistLottieView.this.taskId, taskId)) {

                    return;
                }
                // The listener hears the outcome before the composition is parsed, so on-load does
                // not mean the animation is already showing.
                if (listener != null) {
                    listener.onLoad(result.success, result.errorMsg);
                }
                if (result.success) {
                    try {
                        MistLottieView.this.animationJsonStr = (String) result.value;
                        loadAnimation((String) result.value, kbdRes);
                        // key is recorded only after loadAnimation returns; if it throws, clearing
                        // sets key to "none" instead.
                        key = kbdRes;
                    } catch (Throwable t) {
                        // The callback may arrive off the main thread, so clearing goes through
                        // the UI-thread variant.
                        clearExistAnimationOnUiThread();
                    }
                } else {
                    clearExistAnimationOnUiThread();
                }
            }
        };
        // Network URLs use obtainRemote; anything else is treated as a file path and requested
        // only if the file exists, otherwise no callback runs and the old animation stays.
        if (URLUtil.isNetworkUrl(kbdRes)) {
            MistCore.getInstance().getConfig().getResProvider().obtainRemote("file", resParam, callback, true);
        } else {
            try {
                File f = new File(kbdRes);
                if (f.exists()) {
                    MistCore.getInstance().getConfig().getResProvider().obtainLocal("file", resParam, callback, true);
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    public void clearExistAnimationOnUiThread() {
        // View changes belong on the main thread, so clearExistAnimation runs directly there and
        // is posted from any other thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MistContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearExistAnimation();
                }
            });
        } else {
            clearExistAnimation();
        }
    }

    /**
     * Loads an empty JSON object under the key "none" and hides the view; if loaded is already
     * true, loadAnimation returns at once and only the hiding takes effect.
     */
    public void clearExistAnimation() {
        key = "none";
        try {
            loadAnimation("{}", key);
            this.setVisibility(INVISIBLE);
        } catch (Throwable t) {
            KbdLog.e("error occur while clear lottie. ", t);
        }
    }

    public void setAnimationLocal(final String kbdRes) {
        loaded = false;
        animationJsonStr = null;

        KbdLog.d("Lottie >>>> setAnimationLocal. attachCount=" + getWindowAttachCount());
        if (TextUtils.equals(kbdRes, key)) {
            return;
        }
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.value = kbdRes;
        resParam.put("content", "text");
        // Same flow as setAnimationUrl, but always through obtainLocal with the asset flag set,
        // and load errors are logged.
        resParam.put("asset", true);
        this.taskId = kbdRes;
        MistCore.getInstance().getConfig().getResProvider().obtainLocal("file", resParam, result -> {
            KbdLog.d("Lottie >>>> setAnimationLocal received.");
            if (result == null) {
                if (listener != null) {
                    listener.onLoad(false, "result is null!");
                }
                return;
            }
            String taskId = String.valueOf(result.get("taskId"));
            if (!TextUtils.equals(MistLottieView.this.taskId, taskId)) {
                return;
            }
            if (listener != null) {
                listener.onLoad(result.success, result.errorMsg);
            }
            if (result.success) {
                try {
                    animationJsonStr = (String) result.value;
                    loadAnimation((String) result.value, kbdRes);
                    key = kbdRes;
                } catch (Throwable t) {
                    KbdLog.e("error occur while loading lottie local. res=" + kbdRes, t);
                    clearExistAnimationOnUiThread();
                }
            } else {
                clearExistAnimationOnUiThread();
            }
        }, true);
    }

    /**
     * Parsing is asynchronous; the success listener cancels any running animation, installs the
     * composition, reapplies loop, rewinds to progress 0, plays and shows the view.
     */
    private void loadAnimation(String lottieJson, String kbdRes) throws Throwable {
        if (loaded) {
            return;
        }
        KbdLog.d("Lottie >>>> animation load invoked.");
        try {
            // Set before parsing starts, so a second call while the first is still parsing returns
            // early.
            loaded = true;
            LottieCompositionFactory.fromJsonString(lottieJson, (String) null).addListener((composition) -> {
                KbdLog.d("Lottie >>>> animation load success.");
                if (composition != null) {
                    cancelAnimation();
                    setComposition(composition);
                    MistLottieView.this.loop(loop);
                    MistLottieView.this.setProgress(0f);
                    MistLottieView.this.playAnimation();

                    this.setVisibility(VISIBLE);
                } else {
                    cancelAnimation();
                    this.setVisibility(GONE);
                }
            });
        } catch (Throwable t) {
            KbdLog.e("error occur while load animation.", t);
        }

    }

    /**
     * Image layers carry their pixels inline as data URLs such as
     * "data:image/png;base64,<payload>"; everything after the first comma is decoded.
     */
    public static class Base64AssetDelegate implements ImageAssetDelegate {

        Base64AssetDelegate() {
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            String dataUrl = asset.getFileName();
            byte[] data;
            if (isBase64DataUrl(dataUrl)) {
                try {
                    data = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    // Malformed base64 yields no bitmap instead of letting the exception escape
                    // into Lottie.
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                options.inDensity = 160;

                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            return null;
        }

        private boolean isBase64DataUrl(String url) {
            // Requires the "data:" prefix and a "base64," marker after position 0; plain file
            // names return false, so fetchBitmap yields null.
            return url != null && url.startsWith("data:") && url.indexOf("base64,") > 0;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KbdLog.d("Lottie >>>> attach");
        registDevPreview();
        // Only looping animations are restarted when the view is attached again.
        if (loop) {
            playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KbdLog.d("Lottie >>>> detach");
        unRegistDevPreview();
        // Clearing key and loaded means the next set call after reattach or reuse fetches and
        // loads the resource again.
        key = null;
        loaded = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isPlay = true;
    }


    public interface LottieListener2 {

        void onPlay(boolean resumed);

        void onPause();

        void onLoad(boolean success, String errorMsg);

        void onComplete();

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ignores an end with no recorded start since the last end, so onComplete fires once per
        // run.
        if (!isPlay) {
            return;
        }
        isPlay = false;
        if (listener != null) {
            listener.onComplete();
        }

    }

    /**
     * In debug builds a skin-update broadcast forgets the loaded resource, so the same URL or
     * asset is fetched again on the next set call.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            key = null;
            loaded = false;
        }
    };

    private void registDevPreview() {
        // Active only when DebugConfig.enabled; registration on attach is paired with
        // unregistration on detach under the same check.
        if (!DebugConfig.enabled) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("On-Dev-Skin-Updated");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegistDevPreview() {
        if (!DebugConfig.enabled) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void setMountedNode(DisplayNode node) {
        // LottieAddonNode.findMountedView reads this back and fires events only when it is the
        // addon's own node.
        mNodeRef = new WeakReference<>(node);

    }

    @Override
    public DisplayNode getMountedNode() {
        // Null when no node was mounted yet or the node has been garbage collected.
        return mNodeRef != null ? mNodeRef.get() : null;
    }
}
