/*
 * Plays a Lottie animation whose JSON is fetched by url or local path through the Mist resource
 * provider, and reports the outcome through LoadCallback. setAnimationUrl records the url as the
 * current task, asks the provider for text content, and in its callback drops stale or repeated
 * results. It then parses the JSON on the main thread to read its w and h fields. loadAnimation
 * builds a composition from the same string, starts playback and shows the view, or hides the view
 * when there is no composition. Image assets embedded as base64 data URIs are decoded by
 * DataUriBitmapDelegate, and a throwable raised while drawing cancels the animation instead of
 * propagating.
 */
package me.ele.shopping.ui.home.toolbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;

import java.io.File;

import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;

import org.json.JSONObject;

public class HomeLottieView extends LottieAnimationView implements Animator.AnimatorListener {
    private static transient IpChange $ipChange;

    private static final String TAG = "HomeLottieView";
    /**
     * Read when a composition is applied and when the view is reattached; nothing in this class
     * assigns it, so both places treat the animation as looping.
     */
    private boolean loopAnimation = true;
    /**
     * Url of the latest setAnimationUrl call; provider results whose taskId differs from it are
     * ignored, so only the newest request can update the view.
     */
    private String mTaskId;
    /**
     * Reset to false by each setAnimationUrl call and set from the first result that matches the
     * task; once it is true, later deliveries for that task are dropped.
     */
    private boolean success = false;

    /**
     * Every constructor ends with init, so the render mode, image delegate and listener are
     * configured however the view is created or inflated.
     */
    public HomeLottieView(Context context) {
        super(context);
        init();
    }

    public HomeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When the runtime reports support for this id, the call is handed to change and the body
        // below is skipped; each method in this file starts with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49912")) {
            change.ipc$dispatch("49912", new Object[]{this});
            return;
        }
        setRenderMode(RenderMode.HARDWARE);

        // Gives image assets whose file name is a data URI a bitmap source; for any other file
        // name the delegate returns null.
        setImageAssetDelegate(new DataUriBitmapDelegate());
        // The view listens to its own animator; the four listener methods below do nothing beyond
        // the guard.
        addAnimatorListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49923")) {
            change.ipc$dispatch("49923", new Object[]{this, canvas});
            return;
        }
        // A throwable from Lottie drawing is caught so that drawing the frame does not crash, and
        // cancelAnimation stops the animator from requesting more frames that would fail the same
        // way.
        try {
            super.onDraw(canvas);
        } catch (Throwable th) {
            cancelAnimation();
            Log.e(TAG, "floor2: HomeLottieView render fail", th);
        }
    }

    /**
     * onFailure is delivered from runnables posted to MainThread2, and onSuccess from the Lottie
     * composition listener; onReady and isCancelled are never called from this class.
     */
    public interface LoadCallback {

        void onSuccess(int intrinsicWidth, int intrinsicHeight);

        void onFailure(String cause);

        void onReady();

        boolean isCancelled();
    }

    /**
     * Loads the lottie JSON from a network url or a local file through Mist's resource provider.
     */
    public void setAnimationUrl(final String url, final LoadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49924")) {
            change.ipc$dispatch("49924", new Object[]{this, url, callback});
            return;
        }
        // The resource is requested as text, and the single callback rc serves both the remote and
        // the local branch.
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.value = url;
        resParam.put("content", "text");

        // The url is recorded before the request is sent, so a slow response to an earlier call
        // carries a different taskId and is discarded.
        mTaskId = url;
        success = false;
        Config.ResProvider.Callback rc = new Config.ResProvider.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onCallback(final Config.ResProvider.ResResult result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "50038")) {
                    change1.ipc$dispatch("50038", new Object[]{this, result});
                    return;
                }
                Log.i(TAG, "setAnimationUrl received");
                // A null result is reported as a failure without touching mTaskId or success, so a
                // later result for the same task can still succeed.
                if (result == null) {
                    HomePageThreads.MainThread2.runOrPost(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "49225")) {
                                change2.ipc$dispatch("49225", new Object[]{this});
                                return;
                            }
                            if (callback != null) {
                                callback.onFailure("result is null!");
                            }

                        }
                    });
                    return;
                }

                // A duplicate delivery after a success is dropped before the task check is made.
                if (success) {
                    Log.i(TAG, "setAnimationUrl received has success, intercept");
                    return;
                }

                // String.valueOf turns a missing taskId into the text null, which does not match
                // an ordinary url, so such a result is dropped with no callback.
                if (!TextUtils.equals(mTaskId, String.valueOf(result.get("taskId")))) {
                    return;
                }
                // success takes the provider's own flag, so a failed result still leaves room for
                // a later result of the same task.
                success = result.success;
                // A successful result whose value is not a String goes to the else branch and
                // reports result.errorMsg.
                if (result.success && result.value instanceof String) {
                    final String value = (String) result.value;

                    HomePageThreads.MainThread2.runOrPost(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "49193")) {
                                change2.ipc$dispatch("49193", new Object[]{this});
                                return;
                            }
                            try {

                                // The JSON is parsed here only to read the top-level w and h;
                                // getInt throws when either is missing, and the catch turns that
                                // into the has Exception failure. For example, w=375 and h=0
                                // reports w=0 or h=0 and loads nothing.
                                JSONObject jsonObject = new JSONObject(value);
                                // With a null callback, nothing past the JSONObject runs and no
                                // animation is loaded.
                                if (callback != null) {
                                    int w = jsonObject.getInt("w");
                                    int h = jsonObject.getInt("h");
                                    if (w <= 0 || h <= 0) {
                                        callback.onFailure("w=0 or h=0");
                                    } else {
                                        // The raw string is passed on so that Lottie parses it
                                        // again; w and h pass through unchanged to onSuccess as
                                        // the intrinsic size.
                                        loadAnimation(value, url, callback, w, h);
                                    }
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                                if (callback != null) {
                                    callback.onFailure("has Exception");
                                }
                            }
                        }
                    });


                } else {
                    HomePageThreads.MainThread2.runOrPost(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "49166")) {
                                change2.ipc$dispatch("49166", new Object[]{this});
                                return;
                            }
                            if (callback != null) {
                                callback.onFailure(result.errorMsg);
                            }
                        }
                    });

                }
            }
        };

        // Only http and https urls go to obtainRemote; anything else is treated as a file path.
        if (URLUtil.isNetworkUrl(url)) {
            // http https走的是远程接口

            MistCore.getInstance().getConfig().getResProvider().obtainRemote("file", resParam, rc, true);
        } else {
            // When the path does not exist, or File throws, no request is sent and the callback is
            // never invoked, so the view keeps whatever it was showing.
            try {
                File file = new File(url);
                if (file.exists()) {
                    // 其他走的是file接口
                    MistCore.getInstance().getConfig().getResProvider().obtainLocal("file", resParam, rc, true);
                }
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    private void loadAnimation(String json, final String url, final LoadCallback callback, final int w, final int h) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49916")) {
            change.ipc$dispatch("49916", new Object[]{this, json, url, callback, w, h});
            return;
        }
        Log.i(TAG, "setAnimationUrl loadAnimation");
        // A null cache key makes Lottie parse the string without caching it. Only a result
        // listener is attached, so callback hears nothing from this step if Lottie reports a
        // failure instead of a result.
        LottieCompositionFactory.fromJsonString(json, (String) null).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "49913")) {
                    change1.ipc$dispatch("49913", new Object[]{HomeLottieView.this, callback, w, h, lottieComposition});
                    return;
                }

                Log.i(TAG, "setAnimationUrl loadAnimation load success");

                if (lottieComposition != null) {
                    // The running animation is cancelled before the new composition is set, and
                    // progress is reset to 0 so that playback starts from the first frame.
                    cancelAnimation();
                    setComposition(lottieComposition);
                    loop(loopAnimation);
                    setProgress(0);
                    playAnimation();
                    setVisibility(View.VISIBLE);

                    if (callback != null) {
                        callback.onSuccess(w, h);
                    }
                } else {
                    // A null composition hides the view, so no earlier frame stays on screen.
                    cancelAnimation();
                    setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onFailure("lottieComposition is null");
                    }
                }

            }
        });


    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49921")) {
            change.ipc$dispatch("49921", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
        // Reattaching restarts playback because loopAnimation is always true here; detaching does
        // nothing beyond the superclass.
        if (loopAnimation) {
            playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49922")) {
            change.ipc$dispatch("49922", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49917")) {
            change.ipc$dispatch("49917", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49918")) {
            change.ipc$dispatch("49918", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49919")) {
            change.ipc$dispatch("49919", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49920")) {
            change.ipc$dispatch("49920", new Object[]{this, animation});
        }
    }

    /**
     * Supplies bitmaps for image assets whose file name is a base64 data URI, such as
     * data:image/png;base64, followed by the payload. It returns null for other names, for
     * malformed base64, or when BitmapFactory cannot decode the bytes.
     */
    public static class DataUriBitmapDelegate implements ImageAssetDelegate {

        private static transient IpChange $ipChange;

        DataUriBitmapDelegate() {
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50019")) {
                return (Bitmap) change.ipc$dispatch("50019", new Object[]{this, asset});
            }

            String filename = asset.getFileName();
            if (isBase64DataUri(filename)) {
                byte[] data;
                try {
                    // Everything after the first comma is taken as the payload; malformed base64
                    // throws IllegalArgumentException, which is turned into a null bitmap.
                    data = Base64.decode(filename.substring(filename.indexOf(',') + 1), Base64.DEFAULT);
                } catch (IllegalArgumentException exception) {
                    return null;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inScaled and inDensity only describe the source density of the bytes; no target
                // density is set on these options.
                opts.inScaled = true;
                opts.inDensity = 160;
                return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }
            return null;
        }

        private boolean isBase64DataUri(String uri) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50024")) {
                return (Boolean) change.ipc$dispatch("50024", new Object[]{this, uri});
            }

            // The check requires the data: prefix plus a base64, marker somewhere after the first
            // character; the marker's exact position is not checked.
            return uri != null && uri.startsWith("data:") && uri.indexOf("base64,") > 0;
        }
    }
}
