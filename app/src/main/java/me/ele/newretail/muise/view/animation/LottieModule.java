/*
 * Loads Lottie animations from a path, shows them as overlay views on the host Activity, and lets
 * callers play, pause, resume and remove them by a numeric id. loadAndShow posts work to a Handler
 * that reuses a weakly cached composition or fetches JSON through LottieHelper and parses it.
 * showAnimation then puts a transparent container over the Activity content view and registers a
 * new LottieAnimationView under a fresh id. createAnimation must come after that, since it looks
 * the view up by that id, sets loop, scale type and image decoding, starts playback and attaches
 * the view to the container. The composition cache and the id-to-view map are static, so every
 * module instance shares them, while the container, host view and id counter belong to one
 * instance.
 */
package me.ele.newretail.muise.view.animation;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import me.ele.newretail.muise.view.lottie.resource.LottieHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LottieModule {

    /**
     * Keyed by resource path; weak references let compositions be collected, and an entry whose
     * referent is gone is dropped on the next lookup for that path.
     */
    private static final Map<String, WeakReference<LottieComposition>> compositionCache = new HashMap<>();
    /**
     * Filled by showAnimation and read by every play, pause, resume and remove call, so ids from
     * different module instances land in the same map.
     */
    private static final Map<Integer, LottieAnimationView> animationViews = new HashMap<>();

    private final MUSInstance instance;
    /**
     * Bound to the Looper of the thread that builds the module; destroy sets it to null, which is
     * why loadAndShow checks destroyed before posting.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the most recently posted load, so destroy can cancel that one but not earlier
     * ones still queued.
     */
    private Runnable loadRunnable;
    /**
     * showAnimation increments before use, so the first id handed out is 2, then 3, and so on.
     */
    private int nextAnimationId = 1;
    /**
     * Set once by destroy; after that loadAndShow refuses new work and onAnimationEnd finishes the
     * view teardown.
     */
    private boolean destroyed = false;
    /**
     * Replaced by a new FrameLayout on each showAnimation; createAnimation attaches views to
     * whichever container is current.
     */
    private FrameLayout animationContainer;
    private ViewGroup hostView;

    public LottieModule(MUSInstance instance) {
        this.instance = instance;
    }

    /**
     * 动画加载并显示
     */
    public void loadAndShow(final JSONObject params, final LottieModule.Callback2 callback) {
        if (destroyed) {
            if (callback != null)
                callback.onError("异常错误");
            return;
        }
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                // A missing or empty path ends the load here without calling the callback.
                String path = (String) params.get("path");
                // Width and height may be absent; showAnimation turns null into -1, which is
                // MATCH_PARENT.
                final Integer width = (Integer) params.get("width");
                final Integer height = (Integer) params.get("height");
                if (path == null || TextUtils.isEmpty(path)) {
                    return;
                }

                // 如果缓存中拿得到，就直接读取缓存
                if (compositionCache.containsKey(path)) {
                    // The weak referent may already be collected; in that case the stale entry is
                    // removed and the JSON is loaded again.
                    LottieComposition composition = compositionCache.get(path).get();
                    if (composition != null) {
                        showAnimation(composition, width, height, callback);
                        return;
                    }
                    compositionCache.remove(path);
                }
                final String finalPath = path;
                // LottieHelper reports a success flag with the JSON text; any failure becomes the
                // generic error message.
                LottieHelper.getInstance().loadResource(path, new LottieHelper.LoadCallback() {
                    @Override
                    public void onLoad(boolean isSuccess, String json) {
                        if (!isSuccess) {
                            if (callback != null) {
                                callback.onError("异常错误");
                            }
                            return;
                        }
                        // showAnimation needs the instance's UI context to reach an Activity, so a
                        // missing one is reported before parsing.
                        if (LottieModule.this.instance == null || LottieModule.this.instance.getUIContext() == null) {
                            if (callback != null) {
                                callback.onError("异常错误");
                            }
                            return;
                        }

                        // The path doubles as Lottie's own cache key, so the same path maps to one
                        // parsed composition there as well.
                        LottieCompositionFactory.fromJsonString(json, finalPath)
                                .addListener(new LottieListener<LottieComposition>() {
                                    @Override
                                    public void onResult(LottieComposition o) {
                                        handleResult(o);
                                    }

                                    public void handleResult(LottieComposition composition) {
                                        if (composition == null) {
                                            return;
                                        }
                                        // Cached before showing, so a later loadAndShow for the
                                        // same path skips both download and parsing while the
                                        // composition is still reachable.
                                        compositionCache.put(finalPath, new WeakReference<>(composition));
                                        showAnimation(composition, width, height, callback);
                                    }
                                })
                                .addFailureListener(new LottieListener<Throwable>() {
                                    @Override
                                    public void onResult(Throwable o) {
                                        handleFailure(o);
                                    }

                                    public void handleFailure(Throwable throwable) {
                                        if (callback != null) {
                                            callback.onError("异常错误");
                                        }
                                    }
                                });
                    }
                });
            }
        };

        handler.post(loadRunnable);
    }

    /**
     * createAnimation 动画装配
     */
    public void createAnimation(JSONObject jsonParam, Callback2 callback) {
        // lottieId is the id that showAnimation passed to onSuccess.
        Integer lottieId = jsonParam.getInteger("lottieId");
        String mode = jsonParam.getString("mode");
        // Boolean.TRUE.equals treats a missing or null flag as false.
        boolean loop = Boolean.TRUE.equals(jsonParam.getBoolean("loop"));
        String scaleType = jsonParam.getString("scaleType");
        boolean removeOnComplete = Boolean.TRUE.equals(jsonParam.getBoolean("removeOnComplete"));
        if (lottieId == null) {
            if (callback != null)
                callback.onError("lottieId 不能为空");
            return;
        }

        if (!animationViews.containsKey(lottieId)) {
            if (callback != null)
                callback.onError("当前动画(" + lottieId + ")不存在");
            return;
        }

        LottieAnimationView view = animationViews.get(lottieId);
        if (view != null) {
            // Lets the view decode images embedded as base64 data URIs in the composition.
            view.setImageAssetDelegate(new Base64AssetDelegate());
            view.loop(loop);
            view.setScaleType(parseScaleType(scaleType));
            // 标记播放结束后是否移除
            view.setTag((!loop && removeOnComplete));
            view.playAnimation();

            // Detaching first lets the same view be added again without addView rejecting a child
            // that already has a parent.
            if (view.getParent() != null && view.getParent() == animationContainer && animationContainer != null) {
                animationContainer.removeView(view);
            }
            animationContainer.addView(view);
            if (callback != null)
                callback.onSuccess(null);
        } else {
            if (callback != null)
                callback.onError("当前动画(" + lottieId + ")不存在");
        }
    }

    /**
     * 恢复动画
     */
    public void resumeAnimation(int lottieId, Callback2 callback) {
        // The view must exist in the shared map; otherwise the callback gets the not-found
        // message.
        if (animationViews.containsKey(lottieId)) {
            LottieAnimationView view = animationViews.get(lottieId);
            if (view != null) {
                view.resumeAnimation();
                if (callback != null)
                    callback.onSuccess(null);
                return;
            }
        }
        if (callback != null)
            callback.onError("当前动画(" + lottieId + ")不存在");
    }

    /**
     * 暂停动画
     */
    public void pauseAnimation(int lottieId, Callback2 callback) {
        if (animationViews.containsKey(lottieId)) {
            LottieAnimationView view = animationViews.get(lottieId);
            if (view != null) {
                view.pauseAnimation();
                if (callback != null)
                    callback.onSuccess(null);
                return;
            }
        }
        if (callback != null)
            callback.onError("当前动画(" + lottieId + ")不存在");
    }

    /**
     * removeAnimation 移除动画
     */
    public void removeAnimation(int lottieId, Callback2 callback) {
        if (animationViews.containsKey(lottieId)) {
            LottieAnimationView view = animationViews.get(lottieId);
            if (view != null) {
                // Cancelling stops playback; the view stays in the map, so createAnimation can
                // attach and play it again.
                view.cancelAnimation();
                if (view.getParent() != null && animationContainer != null) {
                    animationContainer.removeView(view);
                    if (callback != null) {
                        callback.onError("当前动画(" + lottieId + ") 已经解绑");
                    }
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onError("当前动画(" + lottieId + ")不存在");
        }
    }

    /**
     * Supplies bitmaps only for image assets whose file name is a base64 data URI; any other name
     * yields null.
     */
    public static class Base64AssetDelegate implements ImageAssetDelegate {

        Base64AssetDelegate() {
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            String uri = asset.getFileName();
            if (!isBase64Uri(uri)) {
                return null;
            }
            byte[] strBase64;
            try {
                // Takes everything after the first comma, i.e. the base64 payload of the data URI;
                // malformed base64 yields null.
                strBase64 = Base64.decode(uri.substring(uri.indexOf(',') + 1), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            // With inScaled set, the decoded bitmap is treated as having a density of 160 dpi.
            options.inDensity = 160;
            // BitmapFactory returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(strBase64, 0, strBase64.length, options);
        }

        private boolean isBase64Uri(String uri) {
            // Requires a data: prefix and a base64, marker, so plain file names are skipped.
            return uri != null && uri.startsWith("data:") && uri.indexOf("base64,") > 0;
        }
    }

    /**
     * Returns the new animation id and passes it to onSuccess, or returns -1 after reporting an
     * error.
     */
    private int showAnimation(final LottieComposition composition, Integer width, Integer height, LottieModule.Callback2 callback) {
        try {
            width = null == width ? -1 : width;
            height = null == height ? -1 : height;
            // Only an Activity context gives access to the window content view that hosts the
            // overlay.
            if ((this.instance.getUIContext() instanceof Activity) && composition != null) {
                // The UI-thread block and the click handler read nextAnimationId as a field when
                // they run, not a copy taken here.
                nextAnimationId++;
                final Activity activity = (Activity) this.instance.getUIContext();
                // android.R.id.content is the frame that holds the Activity's content, so the
                // container is laid over the whole screen content.
                this.hostView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
                final Integer finalWidth = width;
                final Integer finalHeight = height;
                // runOnUiThread runs at once on the UI thread and otherwise posts, so the view may
                // not be in the map yet when onSuccess fires below.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hostView == null) {
                            return;
                        }
                        // Only the newest container stays in the host view; views registered
                        // earlier remain in the map.
                        if (animationContainer != null) {
                            if (animationContainer.getParent() == hostView) {
                                hostView.removeView(animationContainer);
                            }
                        }
                        animationContainer = new FrameLayout(activity);
                        animationContainer.setBackgroundColor(Color.TRANSPARENT);
                        // The container fills the host, and each animation view is sized inside it
                        // by the requested width and height.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        hostView.addView(animationContainer, params);

                        LottieAnimationView view = new LottieAnimationView(LottieModule.this.instance.getUIContext());
                        view.setComposition(composition);
                        view.setLayoutParams(new ViewGroup.LayoutParams(finalWidth.intValue(), finalHeight.intValue()));
                        // The listener carries the id so that end handling can find and remove
                        // this view.
                        view.addAnimatorListener(new AnimationListener(nextAnimationId));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject message = new JSONObject();
                                message.put("lottieId", nextAnimationId);
                                // Click events are sent to the script side as onLottieClick with
                                // the lottieId.
                                instance.sendInstanceMessage("MUISE", "onLottieClick", message);
                            }
                        });

                        animationViews.remove(nextAnimationId);
                        animationViews.put(nextAnimationId, view);
                    }
                });
                if (callback != null)
                    callback.onSuccess(nextAnimationId);
                return nextAnimationId;
            } else {
                if (composition == null) {
                    compositionCache.remove(composition);
                }
                if (callback != null)
                    callback.onError(composition == null ? "当前动画资源异常" : " 当前musInstance的容器不是activity");
            }
        } catch (Exception e) {
            // Any exception in setup is reported as the generic error, and -1 is returned.
            if (callback != null)
                callback.onError("异常错误");
        }
        return -1;
    }

    /**
     * One instance per view, created with that view's id so end events map back to the shared view
     * map.
     */
    public class AnimationListener implements Animator.AnimatorListener {

        private final int id;

        public AnimationListener(int id) {
            this.id = id;
        }


        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animationViews.containsKey(id)) {
                LottieAnimationView view = animationViews.get(id);
                // The tag was set by createAnimation; removeAnimation is called with no callback,
                // so nothing is reported.
                if (view != null && Boolean.TRUE.equals(view.getTag())) {
                    removeAnimation(id, null);
                }
            }

            // After destroy, the first end event that finds nothing still animating clears the map
            // and removes the container.
            if (destroyed) {
                if (isAllStopped()) {
                    animationViews.clear();
                    if (animationContainer != null && hostView != null && animationContainer.getParent() == hostView) {
                        hostView.removeView(animationContainer);
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Matching is case-insensitive on names without underscores, e.g. "centerCrop" becomes
     * CENTERCROP and maps to CENTER_CROP; null, empty or unknown values give FIT_CENTER.
     */
    private ImageView.ScaleType parseScaleType(String scaleType) {
        if (scaleType == null || TextUtils.isEmpty(scaleType)) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        switch (scaleType.toUpperCase()) {
            case "CENTER": {
                return ImageView.ScaleType.CENTER;
            }
            case "CENTERCROP": {
                return ImageView.ScaleType.CENTER_CROP;
            }
            case "FITXY": {
                return ImageView.ScaleType.FIT_XY;
            }
            case "FITSTART": {
                return ImageView.ScaleType.FIT_START;
            }
            case "FITEND": {
                return ImageView.ScaleType.FIT_END;
            }
            case "CENTERINSIDE": {
                return ImageView.ScaleType.CENTER_INSIDE;
            }
            default:
                return ImageView.ScaleType.FIT_CENTER;
        }

    }

    /**
     * The flag is set first so loadAndShow stops accepting work, and the pending runnable is
     * removed before the handler is nulled.
     */
    public void destroy() {
        destroyed = true;
        if (loadRunnable != null) {
            handler.removeCallbacks(loadRunnable);
            loadRunnable = null;
        }
        handler = null;
        // The cache is static, so clearing it affects every module instance.
        compositionCache.clear();
        // If any view is still animating, teardown is left to AnimationListener.onAnimationEnd.
        if (isAllStopped()) {
            animationViews.clear();
            if (animationContainer != null && hostView != null && animationContainer.getParent() == hostView) {
                hostView.removeView(animationContainer);
            }
        }
    }

    /**
     * True when no registered view is animating; an empty map also counts as stopped.
     */
    private boolean isAllStopped() {
        for (Integer id : animationViews.keySet()) {
            if (id == null) {
                return true;
            }
            LottieAnimationView view = animationViews.get(id);
            if (view != null && view.isAnimating()) {
                return false;
            }
        }
        return true;
    }

    /**
     * onSuccess gets the new id from showAnimation and null from the other calls; onError gets a
     * message.
     */
    public interface Callback2 {
        void onSuccess(Object o);

        void onError(String msg);
    }
}
