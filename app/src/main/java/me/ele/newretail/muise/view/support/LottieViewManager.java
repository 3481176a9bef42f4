/*
 * Loads Lottie animations described by JSON for a MUSInstance, shows them in a transparent
 * full-size FrameLayout laid over the activity's content view, and controls them by integer id.
 * loadLottie posts work to a Handler, which reuses a weakly cached composition or fetches JSON
 * through LottieHelper and parses it; addLottieView then builds the view on the UI thread and
 * reports its id. showAnimation must come next, because it attaches and starts the view; resume,
 * pause and remove act on that same id. The composition cache and the id-to-view map are static,
 * so every manager shares them. destroy cancels the pending load and clears views once none is
 * running; otherwise AnimationIdListener does that cleanup when an animation ends.
 */
package me.ele.newretail.muise.view.support;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import me.ele.newretail.muise.view.lottie.helper.LottieHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LottieViewManager {
    /**
     * Keyed by resource path. The values are weak so a composition can be collected once no view
     * holds it; a cleared entry is dropped and the path is fetched again.
     */
    private static final Map<String, WeakReference<LottieComposition>> compositionCache = new HashMap<>();
    /**
     * Maps each animation id to its view. Entries are added inside addLottieView's UI runnable and
     * are emptied only by clear, in destroy or AnimationIdListener.
     */
    private static final Map<Integer, LottieAnimationView> lottieViews = new HashMap<>();

    /**
     * new Handler() binds to the Looper of the thread that builds the manager. destroy sets it to
     * null, and the destroyed flag keeps loadLottie from posting after that.
     */
    private Handler handler = new Handler();

    private final MUSInstance instance;
    /**
     * The activity's android.R.id.content view, looked up again on every addLottieView; it hosts
     * container.
     */
    private ViewGroup parentView;

    /**
     * Incremented before each view is built, so the first id handed out is 2.
     */
    private int nextAnimationId = 1;
    /**
     * Set by destroy. loadLottie rejects new work while it is set, and onAnimationEnd checks it to
     * decide on final cleanup.
     */
    private boolean destroyed = false;

    public LottieViewManager(MUSInstance instance) {
        this.instance = instance;
    }

    /**
     * Returns at once; the lookup, fetch and parse run later on handler. On success the callback's
     * onResult2 gets the new id from addLottieView. A missing or empty path ends the task without
     * calling the callback.
     */
    public void loadLottie(final JSONObject json, final LottieCallback callback) {
        if (this.destroyed) {
            if (callback != null) {
                callback.onError("异常错误");
            }
            return;
        }

        // Kept in a field so destroy can remove it from the handler queue before it runs.
        this.loadRunnable = new Runnable() {
            @Override
            public void run() {
                String path = (String) json.get("path");
                // Width and height may be absent; addLottieView turns null into -1.
                Integer width = (Integer) json.get("width");
                Integer height = (Integer) json.get("height");
                if (path == null || TextUtils.isEmpty(path)) {
                    return;
                }
                // A live cached composition skips both the fetch and the parse.
                if (compositionCache.containsKey(path)) {
                    final WeakReference<LottieComposition> cached = compositionCache.get(path);
                    final LottieComposition composition = cached.get();
                    if (composition != null) {
                        addLottieView(composition, width, height, callback);
                        return;
                    }
                    compositionCache.remove(path);
                }
                LottieHelper.getInstance().loadResource(path, new LottieHelper.LoadCallback() {
                    @Override
                    public void onLoad(boolean success, String jsonString) {
                        if (success) {
                            // The instance or its UI context can disappear while the resource
                            // loads, so this is checked before parsing.
                            if (instance == null || instance.getUIContext() == null) {
                                if (callback != null) {
                                    callback.onError("异常错误");
                                }
                                return;
                            }
                            // The path doubles as Lottie's own cache key; the result or the
                            // failure arrives through the listeners below.
                            LottieCompositionFactory.fromJsonString(jsonString, path)
                                    .addListener(new LottieListener<LottieComposition>() {
                                        @Override
                                        public void onResult(LottieComposition lottieComposition) {
                                            handleComposition(lottieComposition);
                                        }

                                        public void handleComposition(LottieComposition composition) {
                                            if (composition != null) {
                                                // Caching is done before building the view, so a
                                                // later load of the same path finds the composition.
                                                compositionCache.put(path, new WeakReference<>(composition));
                                                addLottieView(composition, width, height, callback);
                                            }
                                        }
                                    })
                                    .addFailureListener(new LottieListener<Throwable>() {
                                        @Override
                                        public void onResult(Throwable throwable) {
                                            handleFailure(throwable);
                                        }

                                        public void handleFailure(Throwable e) {
                                            if (callback != null) {
                                                callback.onError("异常错误");
                                            }
                                        }
                                    });
                        } else {
                            if (callback != null) {
                                callback.onError("异常错误");
                            }
                        }
                    }
                });
            }
        };
        this.handler.post(this.loadRunnable);
    }

    private Runnable loadRunnable;

    /**
     * Reads mode, loop, scaleType and removeOnComplete, applies them to the stored view,
     * re-attaches it to container and starts it. container must already exist, and addLottieView
     * creates it.
     */
    public void showAnimation(JSONObject json, LottieCallback callback) {
        Integer id = json.getInteger("lottieId");
        String mode = json.getString("mode");
        // Boolean.TRUE.equals treats a missing or null flag as false.
        boolean loop = Boolean.TRUE.equals(json.getBoolean("loop"));
        String scaleType = json.getString("scaleType");
        boolean removeOnComplete = Boolean.TRUE.equals(json.getBoolean("removeOnComplete"));
        if (id == null) {
            if (callback != null) {
                callback.onError("lottieId 不能为空");
            }
            return;
        }

        if (lottieViews.containsKey(id)) {
            LottieAnimationView lottieAnimationView = lottieViews.get(id);
            if (lottieAnimationView != null) {
                // Lets image assets embedded as base64 data URIs be decoded inline.
                lottieAnimationView.setImageAssetDelegate(new Base64ImageAssetDelegate());
                lottieAnimationView.loop(loop);
                lottieAnimationView.setScaleType(parseScaleType(scaleType));
                // the tag marks views to remove once a non-looping animation ends
                lottieAnimationView.setTag(loop || !removeOnComplete ? false : true);
                lottieAnimationView.playAnimation();

                // addView throws if the child already has a parent, so the view is detached first;
                // re-adding also puts it on top of its siblings.
                if (lottieAnimationView.getParent() != null && lottieAnimationView.getParent() == this.container) {
                    this.container.removeView(lottieAnimationView);
                }
                this.container.addView(lottieAnimationView);
                if (callback != null) {
                    callback.onResult2(null);
                }
            } else if (callback != null) {
                callback.onError("当前动画(" + id + ")不存在");
            }
        } else if (callback != null) {
            callback.onError("当前动画(" + id + ")不存在");
        }
    }

    /**
     * A missing key and a null entry both produce onError; otherwise onResult2(null) follows the
     * resume.
     */
    public void resumeAnimation(int id, LottieCallback callback) {
        if (lottieViews.containsKey(id)) {
            LottieAnimationView lottieAnimationView = lottieViews.get(id);
            if (lottieAnimationView != null) {
                lottieAnimationView.resumeAnimation();
                if (callback != null) {
                    callback.onResult2(null);
                }
            } else if (callback != null) {
                callback.onError("当前动画(" + id + ")不存在");
            }
        } else if (callback != null) {
            callback.onError("当前动画(" + id + ")不存在");
        }
    }

    /**
     * Same lookup and reporting as resumeAnimation, but pauses the view.
     */
    public void pauseAnimation(int id, LottieCallback callback) {
        if (lottieViews.containsKey(id)) {
            LottieAnimationView lottieAnimationView = lottieViews.get(id);
            if (lottieAnimationView != null) {
                lottieAnimationView.pauseAnimation();
                if (callback != null) {
                    callback.onResult2(null);
                }
            } else if (callback != null) {
                callback.onError("当前动画(" + id + ")不存在");
            }
        } else if (callback != null) {
            callback.onError("当前动画(" + id + ")不存在");
        }
    }

    /**
     * Cancels the animation and detaches the view from container, but keeps its map entry, so
     * showAnimation can show the same id again.
     */
    public void removeAnimation(int id, LottieCallback callback) {
        if (lottieViews.containsKey(id)) {
            LottieAnimationView lottieAnimationView = lottieViews.get(id);
            if (lottieAnimationView != null) {
                lottieAnimationView.cancelAnimation();
                if (lottieAnimationView.getParent() != null && this.container != null) {
                    this.container.removeView(lottieAnimationView);
                    if (callback != null) {
                        callback.onError("当前动画(" + id + ") 已经解绑");
                    }
                }
                if (callback != null) {
                    callback.onResult2(null);
                }
            } else if (callback != null) {
                callback.onError("当前动画(" + id + ")不存在");
            }
        } else if (callback != null) {
            callback.onError("当前动画(" + id + ")不存在");
        }
    }

    /**
     * One container per manager; each addLottieView replaces it with a new one.
     */
    private FrameLayout container;

    /**
     * Returns the new id, or -1 on failure. Null sizes become -1, which equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so a JSON without width and height gives a view that
     * fills container.
     */
    private int addLottieView(final LottieComposition composition, final Integer width, final Integer height, LottieCallback callback) {
        try {
            final Integer widthValue = width == null ? -1 : width;
            final Integer heightValue = height == null ? -1 : height;
            // Only an Activity context has a window to attach the overlay to.
            if (this.instance.getUIContext() instanceof Activity && composition != null) {
                // The id is incremented on the calling thread, so the callback and the return
                // value get it before the UI runnable registers the view.
                this.nextAnimationId++;
                Activity activity = (Activity) this.instance.getUIContext();

                parentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (parentView == null) {
                            return;
                        }

                        // Removing the previous container also takes views from earlier loads off
                        // screen, so only the newest container is shown.
                        if (container != null && container.getParent() == parentView) {
                            parentView.removeView(container);
                        }
                        container = new FrameLayout(activity);
                        // Colour 0 is fully transparent, so content below stays visible.
                        container.setBackgroundColor(0);

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        parentView.addView(container, layoutParams);
                        LottieAnimationView lottieAnimationView = new LottieAnimationView(instance.getUIContext());

                        lottieAnimationView.setComposition(composition);
                        lottieAnimationView.setLayoutParams(new android.view.ViewGroup.LayoutParams(widthValue, heightValue));

                        // The listener receives the id's value now, when the view is created.
                        lottieAnimationView.addAnimatorListener(new AnimationIdListener(nextAnimationId));
                        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject json = new JSONObject();
                                json.put("lottieId", nextAnimationId);
                                instance.sendInstanceMessage("MUISE", "onLottieClick", json);
                            }
                        });
                        lottieViews.remove(nextAnimationId);
                        lottieViews.put(nextAnimationId, lottieAnimationView);
                    }
                });
                if (callback != null) {
                    callback.onResult2(nextAnimationId);
                }
                return nextAnimationId;
            } else {
                if (composition == null) {
                    compositionCache.remove(composition);
                }
                if (callback != null) {
                    callback.onError(composition == null ? "当前动画资源异常" : " 当前musInstance的容器不是activity");
                }
                return -1;
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("异常错误");
            }
        }
        return -1;
    }

    /**
     * Matching ignores case and uses names without underscores. For example, "centerCrop" becomes
     * "CENTERCROP" and maps to CENTER_CROP. Null, empty or unknown names give FIT_CENTER.
     */
    private ScaleType parseScaleType(String scaleType) {
        if (scaleType == null || TextUtils.isEmpty(scaleType)) {
            return ScaleType.FIT_CENTER;
        }
        switch (scaleType.toUpperCase()) {
            case "CENTER":
                return ScaleType.CENTER;
            case "CENTERCROP":
                return ScaleType.CENTER_CROP;
            case "FITXY":
                return ScaleType.FIT_XY;
            case "FITSTART":
                return ScaleType.FIT_START;
            case "FITEND":
                return ScaleType.FIT_END;
            case "CENTERINSIDE":
                return ScaleType.CENTER_INSIDE;
            default:
                return ScaleType.FIT_CENTER;
        }
    }

    /**
     * Must be the last call. It cancels the queued load and drops the handler, so later loads are
     * rejected by the destroyed flag.
     */
    public void destroy() {
        this.destroyed = true;
        if (this.loadRunnable != null) {
            handler.removeCallbacks(this.loadRunnable);
            this.loadRunnable = null;
        }
        handler = null;
        // The cache is static, so this empties it for every manager.
        compositionCache.clear();
        // If any view is still running, the views and container stay; onAnimationEnd removes them
        // once destroyed is set and nothing runs.
        if (allAnimationsFinished()) {
            lottieViews.clear();
            if (this.container != null && this.parentView != null && this.container.getParent() == this.parentView) {
                this.parentView.removeView(this.container);
            }
        }
    }

    /**
     * True when no stored view reports isAnimating; an empty map also gives true.
     */
    private boolean allAnimationsFinished() {
        for (Integer id : lottieViews.keySet()) {
            // A null key ends the scan and reports all finished.
            if (id == null) {
                return true;
            }
            LottieAnimationView lottieAnimationView = lottieViews.get(id);
            if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds one animation's id so end-of-animation handling can find that animation's view in
     * lottieViews.
     */
    public class AnimationIdListener implements Animator.AnimatorListener {
        private final int animationId;

        public AnimationIdListener(int id) {
            this.animationId = id;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (lottieViews.containsKey(this.animationId)) {
                LottieAnimationView lottieAnimationView = lottieViews.get(this.animationId);
                if (lottieAnimationView != null && Boolean.TRUE.equals(lottieAnimationView.getTag())) {
                    removeAnimation(this.animationId, null);
                }
            }
            if (destroyed && allAnimationsFinished()) {
                lottieViews.clear();
                if (container != null && parentView != null && container.getParent() == parentView) {
                    parentView.removeView(container);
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
     * Uses the image asset's file name as a data URI and returns null for any name that is not
     * one, so no bitmap is supplied for it.
     */
    public static class Base64ImageAssetDelegate implements ImageAssetDelegate {
        Base64ImageAssetDelegate() {
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            final String data = asset.getFileName();
            if (isDataUri(data)) {
                byte[] decode;
                try {
                    // Everything after the first comma is the payload. Malformed base64 throws
                    // IllegalArgumentException, and the asset then gets no bitmap.
                    decode = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
                } catch (IllegalArgumentException emessageception) {
                    return null;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inScaled set, BitmapFactory scales the bitmap from inDensity to the target
                // density.
                opts.inScaled = true;
                opts.inDensity = 160;
                return BitmapFactory.decodeByteArray(decode, 0, decode.length, opts);
            }

            return null;
        }

        private boolean isDataUri(final String data) {
            // The name must start with "data:" and contain "base64," after its first character.
            return data != null && data.startsWith("data:") && data.indexOf("base64,") > 0;
        }
    }

    /**
     * onResult2 gets the new id from loadLottie and null from the other operations; onError gets a
     * message string.
     */
    public interface LottieCallback {
        void onResult2(Object object);

        void onError(String mesage);
    }
}
