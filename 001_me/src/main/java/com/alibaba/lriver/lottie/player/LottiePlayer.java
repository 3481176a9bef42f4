/*
 * Hosts a Lottie animation view with an image placeholder on top, loads the animation JSON inline
 * or by download, fetches the image assets it names, then configures and optionally starts
 * playback. applyParams starts the chain: parseLottieFromUrl or prepareAssets run on an IO thread,
 * each asset counts down a shared latch, and setPlayerParams waits on that latch before applying
 * speed, repeat count and JSON on the main thread, or else falls back to the placeholder and
 * reports the failure. The play, pause, stop and goTo methods also go through waitLatchThenDo, so
 * commands issued during loading run once the latch opens or its wait ends. isLoadSuccess and
 * failedMessage carry download failures from the callbacks to that last step, and the image asset
 * delegate serves the decoded bitmaps from the params' asset map.
 */
package com.alibaba.lriver.lottie.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.utils.LottieValueAnimator;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.lottie.util.DownloadFileUtils;
import com.alibaba.lriver.utils.ReflectUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as one of its own animator listeners; apart from logging, its only listener
 * work is flipping the playback direction on each repeat when auto-reverse is set.
 */
public class LottiePlayer extends FrameLayout implements Animator.AnimatorListener, ILottiePlayer {
    private static final String TAG = "LottiePlayer";

    /**
     * Starts at zero, so latch waits made before any asset load return at once; prepareAssets
     * replaces it with a latch sized to the asset count.
     */
    protected CountDownLatch mBitmapLatch = new CountDownLatch(0);
    /**
     * Set by applyParams; setSpeed, setRepeatCount, setPlayerParams and the asset delegate
     * dereference it, so applyParams must come first.
     */
    protected LottieParams mParams;
    /**
     * Mirrors each listener added through addAnimatorListener, so destroy can detach them all from
     * the view.
     */
    protected List<Animator.AnimatorListener> listeners = new ArrayList<>();
    protected LottieAnimationView mLottieAnimationView;
    protected ImageView mPlaceholder;
    /**
     * Playing state captured by detach, read by attach to decide whether to reload and resume.
     */
    protected boolean mIsPlaying = false;
    /**
     * Resume point: pause and goToAndStop store it, play() starts from it, and goToAndPlay resets
     * it to 0.
     */
    protected float mProgress = 0.0f;
    private ILottieDataStatus mILottieDataStatus;
    // Cleared when loading Lottie data or its assets fails.
    private boolean isLoadSuccess = true;
    // Failed message when loading lottie.
    private String failedMessage = "";
    /**
     * Passed to every LottieHelper.getResourceWithUrl call; the one-argument constructor uses
     * "unknown".
     */
    private String source;

    /**
     * Serves the animation's image layers from the bitmaps collected in mParams' asset map, keyed
     * by the asset id from the JSON.
     */
    private ImageAssetDelegate mImageAssetDelegate = new ImageAssetDelegate() {
        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            String id = asset.getId();
            // An id can be absent, or mapped to null when its download failed in
            // getBitmapsFromAssets.
            LottieParams.Asset localAsset = mParams.getAssets().get(id);
            if (localAsset != null && localAsset.getBitmap() != null) {
                RVLogger.d(TAG, "fetchBitmap success");
                return localAsset.getBitmap();
            }
            RVLogger.e(TAG, "fetchBitmap failed");
            // Switches to the placeholder only when a placeholder URL was configured; otherwise
            // the animation keeps running with blank images.
            if (!TextUtils.isEmpty(mParams.getPlaceholder())) {
                downgradeToPlaceholder();
            }
            // A 1x1 alpha-only bitmap lets the layer still draw when the real image is missing.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
    };

    public LottiePlayer(Context context) {
        this(context, "unknown");
    }

    public LottiePlayer(Context context, String source) {
        super(context);
        this.source = source;
        mLottieAnimationView = new LottieAnimationView(context);
        mPlaceholder = new ImageView(context);
        addView(mLottieAnimationView);
        // Added after the animation view, so the placeholder sits on top until it is hidden.
        addView(mPlaceholder);
        // Goes through addAnimatorListener so this player is also tracked in the listeners list
        // and removed by destroy.
        addAnimatorListener(this);
        mLottieAnimationView.setImageAssetsFolder("");
        RVLogger.d(TAG, "new LottiePlayer.");
    }

    /**
     * Bounds a frame to [min, max]; for example clamp(120, 0, 90) gives 90 and clamp(-5, 0, 90)
     * gives 0.
     */
    public static int clamp(int curFrame, int min, int max) {
        return Math.max(min, Math.min(max, curFrame));
    }

    private void setPlaceHolder(String url) {
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(TAG, "setPlaceHolder: url is empty.");
            return;
        }
        // Shown as soon as a placeholder URL is set, before the image itself arrives.
        mPlaceholder.setVisibility(VISIBLE);

        // Any animation frame update hides the placeholder, so it covers the view only until
        // playback produces a frame.
        mLottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPlaceholder.setVisibility(GONE);
            }
        });

        LottieHelper.getResourceWithUrl(source, url, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onSuccess(InputStream inputStream) throws Exception {
                // Decoded on the download callback's thread; only the view update is posted to the
                // main thread.
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // A failed decode leaves the placeholder visible but without an image.
                if (bitmap == null) {
                    RVLogger.e(TAG, "setPlaceHolder -> onGetResponse: decode bitmap failed.");
                    return;
                }
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        mPlaceholder.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onError(String message) {
                RVLogger.e(TAG, "setPlaceHolder -> " + message);
            }
        });
    }

    @Override
    public void play() {
        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "play()");
                trace("play");
                // Resumes from mProgress, which pause stored; for example pausing at 0.4 makes the
                // next play() start at 0.4.
                goToAndPlay(mProgress);
            }
        });
    }

    @Override
    public void play(float startProgress, float endProgress) {
        // Both ends are clamped to [0, 1] before the latch wait, so play(-0.5f, 2f) plays the full
        // range 0 to 1.
        final float finalStartProgress = Math.min(Math.max(startProgress, 0), 1);
        final float finalEndProgress = Math.min(Math.max(endProgress, 0), 1);

        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "play(" + finalStartProgress + "f, " + finalEndProgress + "f)");
                trace("playFromMinToMaxProgress");
                // Reversed or equal bounds do nothing; play(0.8f, 0.2f) neither sets a range nor
                // starts playback.
                if (finalEndProgress > finalStartProgress) {
                    mLottieAnimationView.setMinAndMaxProgress(finalStartProgress, finalEndProgress);
                    mLottieAnimationView.playAnimation();
                }
            }
        });
    }

    @Override
    public void play(final int startFrame, final int endFrame) {
        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "play(" + startFrame + ", " + endFrame + ")");
                trace("playFromMinToMaxFrame");
                if (endFrame > startFrame) {
                    // With the frame_clamp switch on, both frames are bounded to the composition's
                    // own frame range; otherwise they are passed through unchanged.
                    if (LRiverUtil.enable("frame_clamp")) {
                        try {
                            LottieComposition composition = getLottieComposition();

                            // With no composition the bounds are plus and minus Float.MAX_VALUE,
                            // whose int casts saturate to the int extremes, so clamp leaves both
                            // frames unchanged.
                            float clampStart = composition == null ? -Float.MAX_VALUE : composition.getStartFrame();
                            float clampEnd = composition == null ? Float.MAX_VALUE : composition.getEndFrame();

                            // For a composition of frames 0 to 60, play(10, 90) becomes frames 10
                            // to 60.
                            int correctedStart = clamp(startFrame, (int) clampStart, (int) clampEnd);
                            int correctedEnd = clamp(endFrame, (int) clampStart, (int) clampEnd);

                            RVLogger.d(TAG, "play " + correctedStart + " " + correctedEnd);
                            mLottieAnimationView.setMinAndMaxFrame(correctedStart, correctedEnd);
                        } catch (Throwable t) {
                            RVLogger.e(TAG, t);
                            // Any failure while clamping falls back to the requested frames as
                            // given.
                            mLottieAnimationView.setMinAndMaxFrame(startFrame, endFrame);
                        }
                    } else {
                        mLottieAnimationView.setMinAndMaxFrame(startFrame, endFrame);
                    }

                    mLottieAnimationView.playAnimation();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        // Reads the view directly without waiting on the asset latch, so it can report false while
        // a queued play is still pending.
        return mLottieAnimationView.isAnimating();
    }

    @Override
    public void pause() {
        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "pause()");
                trace("pause");
                // Progress is saved before pausing so a later play() resumes from this point.
                mProgress = mLottieAnimationView.getProgress();
                mLottieAnimationView.pauseAnimation();
            }
        });
    }

    @Override
    public void stop() {
        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "stop()");
                trace("stop");
                // Progress is reset to 0 before cancelling, so the view shows the first frame
                // after a stop.
                mLottieAnimationView.setProgress(0);
                mLottieAnimationView.cancelAnimation();
            }
        });
    }

    @Override
    public void goToAndStop(float progress) {
        final float finalProgress = Math.min(Math.max(progress, 0), 1);
        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "goToAndStop(" + finalProgress + ")");
                trace("goToAndStop");
                // Cancelled first so the progress set next is not overwritten by a running
                // animation.
                mLottieAnimationView.cancelAnimation();
                setProgress(finalProgress);
                // Stored so a later play() starts from the stopped position rather than from 0.
                mProgress = finalProgress;
            }
        });
    }

    @Override
    public void goToAndPlay(float progress) {
        final float finalProgress = Math.min(Math.max(progress, 0), 1);
        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "goToAndPlay(" + finalProgress + ")");
                trace("goToAndPlay");
                // Playback starts before the progress is set, so the animation jumps to the target
                // progress and continues from there.
                mLottieAnimationView.playAnimation();
                setProgress(finalProgress);
                // Cleared so the saved resume point applies only once.
                mProgress = 0;
            }
        });
    }

    @Override
    public void setProgress(float progress) {
        // Out-of-range values are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        float finalProgress = Math.min(Math.max(progress, 0), 1);
        mLottieAnimationView.setProgress(finalProgress);
    }

    @Override
    public float getProgress() {
        return mLottieAnimationView.getProgress();
    }

    @Override
    public void setSpeed(float speed) {
        // Also stored in mParams because onAnimationRepeat negates the stored speed to reverse
        // direction.
        mParams.setSpeed(speed);
        mLottieAnimationView.setSpeed(speed);
        trace("setSpeed");
    }

    @Override
    public void setRepeatCount(int count) {
        mParams.setRepeatCount(count);
        // Negative counts mean endless looping; zero or more turn looping off and then set the
        // exact count on the inner animator.
        if (count < 0) {
            mLottieAnimationView.loop(true);
        } else {
            mLottieAnimationView.loop(false);
            _sendRepeat(count);
        }
    }

    /**
     * Reaches the view's LottieDrawable and its LottieValueAnimator by reflection on fields named
     * lottieDrawable and animator to set the repeat count; any failure is logged and the count is
     * left unchanged.
     */
    private void _sendRepeat(int repeatCount) {
        if (mLottieAnimationView != null) {
            try {
                LottieDrawable lottieDrawable = ReflectUtil.getField(LottieAnimationView.class, "lottieDrawable", mLottieAnimationView);
                LottieValueAnimator animator = ReflectUtil.getField(LottieDrawable.class, "animator", lottieDrawable);
                animator.setRepeatCount(repeatCount);
                RVLogger.d(TAG, "_sendRepeat success");
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }
    }

    /**
     * Reads the view's composition field by reflection; returns null when there is no view or the
     * read throws.
     */
    private LottieComposition getLottieComposition() {
        if (mLottieAnimationView != null) {
            try {
                LottieComposition composition = ReflectUtil.getField(LottieAnimationView.class, "composition", mLottieAnimationView);
                RVLogger.d(TAG, "getLottieComposition success");
                return composition;
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }
        return null;
    }

    @Override
    public long getDuration() {
        trace("getDuration");
        return mLottieAnimationView.getDuration();
    }

    @Override
    public void downgradeToPlaceholder() {
        // Posted to the main thread because it is also called from the asset delegate and from
        // download callbacks.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                trace("downgradeToPlaceholder");
                RVLogger.d(TAG, "downgradeToPlaceholder().");
                mLottieAnimationView.cancelAnimation();
                mLottieAnimationView.setVisibility(GONE);
                mPlaceholder.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void applyParams(String url, LottieParams params) {
        // A null params is logged and ignored, leaving any previously applied params in place.
        if (params == null) {
            RVLogger.e(TAG, "applyParams: params is null.");
            return;
        }
        RVLogger.d(TAG, "applyParams -> " + params.toString());
        mParams = params;
        // The placeholder is requested first so it can show while the animation JSON and assets
        // load.
        setPlaceHolder(mParams.getPlaceholder());
        // Inline JSON skips the download; otherwise the JSON is fetched from the path, and with no
        // path nothing is loaded and no ready or failed callback fires.
        if (mParams.getLottieJson() != null) {
            prepareAssets(mParams.getLottieJson());
        } else {
            String mLottiePath = mParams.getPath();
            if (TextUtils.isEmpty(mLottiePath)) {
                RVLogger.d(TAG, "applyParams: path is empty.");
                if (TextUtils.isEmpty(mParams.getDjangoId())) {
                    RVLogger.e(TAG, "applyParams: djangoId is empty.");
                }
            } else {
                parseLottieFromUrl(source, mLottiePath);
            }
        }
    }

    @Override
    public void attach() {
        // Reloads from the stored params and resumes only when the player was playing at the last
        // detach.
        if (mIsPlaying) {
            applyParams(source, mParams);
            play();
        }
    }

    @Override
    public void detach() {
        // Recorded before pause, because the pause runs asynchronously and the view state could
        // change afterwards.
        mIsPlaying = isPlaying();
        pause();
    }

    @Override
    public void destroy() {
        // Removes each tracked listener from both the view and the list through the iterator, so
        // the list is emptied without concurrent modification.
        Iterator<Animator.AnimatorListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Animator.AnimatorListener listener = iterator.next();
            mLottieAnimationView.removeAnimatorListener(listener);
            iterator.remove();
        }
        mLottieAnimationView.cancelAnimation();
        // Dropped so pending load results no longer reach the status listener.
        mILottieDataStatus = null;
    }

    @Override
    public LottieAnimationView getLottie() {
        return mLottieAnimationView;
    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        // Tracked here as well as on the view so destroy can remove it later.
        listeners.add(listener);
        mLottieAnimationView.addAnimatorListener(listener);
    }

    @Override
    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        listeners.remove(listener);
        mLottieAnimationView.removeAnimatorListener(listener);
    }

    /**
     * Final step of loading: after the asset latch opens, configures and feeds the view, or falls
     * back to the placeholder, and notifies mILottieDataStatus either way.
     */
    private void setPlayerParams() {
        waitLatchThenDo(new Runnable() {
            @Override
            public void run() {
                if (isLoadSuccess) {
                    if (LRiverUtil.enable("lottie_useHardwareAcceleration")) {
                        mLottieAnimationView.setRenderMode(RenderMode.AUTOMATIC);
                    }
                    // The delegate is set before the JSON, so the images loaded into mParams'
                    // asset map are used when the composition is built.
                    mLottieAnimationView.setImageAssetDelegate(mImageAssetDelegate);
                    setSpeed(mParams.getSpeed());
                    setRepeatCount(mParams.getRepeatCount());
                    mParams.isOptimize();

                    // Auto-reverse needs an odd repeat count so the passes pair up forward and
                    // back; a repeat count of 1 becomes 3, giving four passes that end where they
                    // began.
                    if (mParams.isAutoReverse()) {
                        setRepeatCount(mParams.getRepeatCount() * 2 + 1);
                    }

                    // The path is passed as the cache key for the parsed composition.
                    mLottieAnimationView.setAnimationFromJson(mParams.getLottieJson().toString(), mParams.getPath());
                    if (mParams.isAutoPlay()) {
                        play();
                    }
                    RVLogger.d(TAG, "onDataReady");
                    trace("createSuccess");
                    if (mILottieDataStatus != null) {
                        mILottieDataStatus.onDataReady();
                    }
                } else {
                    // Reached after any asset or JSON failure; the first recorded message is
                    // passed to onDataFailed.
                    downgradeToPlaceholder();
                    RVLogger.d(TAG, "onDataFailed: " + failedMessage);
                    trace("createFail");
                    if (mILottieDataStatus != null) {
                        mILottieDataStatus.onDataFailed(failedMessage);
                    }
                }
            }
        });
    }

    /**
     * Each call counts the latch down exactly once, on success or failure, so setPlayerParams
     * waits until every asset has answered.
     */
    private void getBitmapsFromAssets(final String id, final String u) {
        if (u.contains(";base64,")) {
            // Takes everything after the ";base64," marker, which is 8 characters long, as the
            // encoded payload.
            String base64String = u.substring((u.indexOf(";base64,") + 8));
            RVLogger.d(TAG, "base64 -> " + base64String);
            byte[] decode = null;
            try {
                decode = Base64.decode(base64String, Base64.NO_WRAP);
            } catch (Exception e) {
                RVLogger.e(TAG, e.toString());
            }
            // A decode error or empty result marks the load as failed, keeping any earlier failure
            // message.
            if (decode == null || decode.length == 0) {
                isLoadSuccess = false;
                if (TextUtils.isEmpty(failedMessage)) {
                    failedMessage = "Base64 decode failed.";
                }
                RVLogger.e(TAG, "getBitmapsFromAssets: base64 decode failed.");
            }
            // The asset is stored even after a failed decode, so the id is present in the map
            // either way.
            mParams.getAssets().put(id, new LottieParams.Asset(decode));
            mBitmapLatch.countDown();
        } else {
            String url;
            // With no assets path but a local Lottie file, images are resolved inside that file
            // path; for example u "img_0.png" under /data/anim gives "file:/data/anim/img_0.png".
            if (TextUtils.isEmpty(mParams.getAssetsPath()) && mParams.getLottieFile() != null) {
                url = "file:" + mParams.getLottieFile().getAbsolutePath() + File.separator + u;
            } else {
                // Plain concatenation with no separator, so the assets path must already end with
                // one.
                url = mParams.getAssetsPath() + u;
            }
            RVLogger.d(TAG, "url -> " + url);
            LottieHelper.getResourceWithUrl(source, url, new DownloadFileUtils.WrapResponseListener() {
                @Override
                public void onSuccess(InputStream inputStream) throws Exception {
                    mParams.getAssets().put(id, new LottieParams.Asset(inputStream));
                    mBitmapLatch.countDown();
                }

                @Override
                public void onError(String message) {
                    isLoadSuccess = false;
                    if (TextUtils.isEmpty(failedMessage)) {
                        failedMessage = message;
                    }

                    RVLogger.e(TAG, "getBitmapsFromAssets -> " + message);
                    // Mapped to null so the asset delegate returns its fallback bitmap for this
                    // id.
                    mParams.getAssets().put(id, null);
                    mBitmapLatch.countDown();
                }

            });
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        RVLogger.d(TAG, "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RVLogger.d(TAG, "onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        RVLogger.d(TAG, "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        RVLogger.d(TAG, "onAnimationRepeat");
        if (mParams == null) {
            return;
        }
        // Each repeat flips the sign of the stored speed, so with speed 1 the passes run at 1, -1,
        // 1, and so on.
        if (mParams.isAutoReverse()) {
            float speed = mParams.getSpeed() * -1;
            setSpeed(speed);
        }
    }

    /**
     * On download failure, processError routes the error through setPlayerParams so the
     * placeholder and onDataFailed still happen.
     */
    private void parseLottieFromUrl(String source, String url) {
        LottieHelper.getResourceWithUrl(source, url, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onSuccess(InputStream inputStream) throws Exception {
                parseLottie(inputStream);
            }

            @Override
            public void onError(String message) {
                processError("parseLottieFromUrl failed");
            }
        });
    }

    private void parseLottie(InputStream inputStream) throws IOException, JSONException {
        // The buffer is sized from available() and filled with a single read; the bytes are
        // decoded with the platform default charset and parsed to JSON.
        int size = inputStream.available();
        byte[] bytes = new byte[size];
        inputStream.read(bytes);
        String jsonStr = new String(bytes);
        mParams.setLottieJson(new JSONObject(jsonStr));
        // Stored JSON is parsed before prepareAssets, since setPlayerParams later reads it back
        // from mParams.
        prepareAssets(mParams.getLottieJson());
    }

    private void prepareAssets(final JSONObject lottieJson) {
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                // With no assets key, or no entries found, there is nothing to wait for, so
                // setPlayerParams runs against the current latch.
                if (!lottieJson.has("assets")) {
                    setPlayerParams();
                    return;
                }
                HashMap<String, String> map = LottieHelper.getAssetsFromJson(lottieJson);
                if (map.isEmpty()) {
                    setPlayerParams();
                    return;
                }

                // The new latch is installed before any download starts, so every asset callback
                // counts down this latch.
                mBitmapLatch = new CountDownLatch(map.size());

                Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String id = entry.getKey();
                    String u = entry.getValue();
                    RVLogger.d(TAG, "lottie asset -> " + id + ": " + u);
                    getBitmapsFromAssets(id, u);
                }

                // Called right after the downloads are started; it waits on the latch rather than
                // on the loop.
                setPlayerParams();
            }
        });
    }

    private void waitLatchThenDo(final Runnable success) {
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                // Waits up to 10 seconds for the assets, then runs the action on the main thread.
                try {
                    // The boolean returned on timeout is ignored, so after 10 seconds the action
                    // runs even if assets are still missing.
                    mBitmapLatch.await(10, TimeUnit.SECONDS);
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.run();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    RVLogger.e(TAG, "latch timeout", e);
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Interrupted while waiting: report failure and fall back to the placeholder
                            trace("createFail");
                            if (mILottieDataStatus != null) {
                                mILottieDataStatus.onDataFailed(failedMessage);
                            }
                            downgradeToPlaceholder();
                        }
                    });
                }
            }
        });
    }

    public void setLottieDataStatus(ILottieDataStatus status) {
        mILottieDataStatus = status;
    }

    private void trace(String type) {
        if (mParams == null) {
            return;
        }
    }

    /**
     * Unlike the asset callbacks, this overwrites any earlier message, then reuses setPlayerParams
     * so failure follows the same fallback and notification path.
     */
    private void processError(String message) {
        RVLogger.e(TAG, message);
        isLoadSuccess = false;
        failedMessage = message;
        setPlayerParams();
    }
}
