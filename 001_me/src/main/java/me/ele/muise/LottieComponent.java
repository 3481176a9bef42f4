/*
 * Wraps a Lottie animation view as a script-driven platform view. Annotated setters store
 * properties or apply them to the view. onCreated then loads a composition from a network URL, a
 * local file or inline JSON, and starts it if autoplay is on or play() already ran. Script methods
 * play, pause, stop and run frame segments, and animator listeners send complete, loopComplete and
 * segComplete events back. The mPlayed flag is shared by play(), the placeholder loader and the
 * load callback. Path, data and placeholder are read once in onCreated, so they must be set before
 * it.
 */
package me.ele.muise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.log.LogUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

public class LottieComponent extends WeexPlatformView {
    /**
     * The single view that getView returns; every setter and script method acts on it directly.
     */
    private final LottieAnimationView mLottie;

    private boolean mAutoplay;
    private String mPath;
    private String mAnimationData;
    private String mPlaceholder;
    /**
     * Set by play() or by autoplay after loading, so a placeholder image that arrives late does
     * not replace a started animation.
     */
    private boolean mPlayed = false;
    private boolean mOptimize;

    /**
     * Either LottieDrawable.INFINITE (-1) or 0 from the loop setter; playSegmentRange reads it as
     * the number of extra passes over the segment list.
     */
    private int repeatCount = LottieDrawable.INFINITE;

    public LottieComponent(final Context context, int idRes) {
        super(context, idRes);
        mLottie = new LottieAnimationView(getContext());
        mLottie.setRepeatCount(repeatCount);
        // Autoplay defaults to on, so a loaded composition plays unless the autoplay property is
        // set to false.
        mAutoplay = true;
    }

    @WXComponentProp(name = "loop")
    public void setLoop(boolean loop) {
        repeatCount = loop ? LottieDrawable.INFINITE : 0;
        mLottie.setRepeatCount(repeatCount);
    }

    @WXComponentProp(name = "object-fit")
    public void setObjectFit(String objectFit) {
        if (TextUtils.isEmpty(objectFit)) return;
        // An unknown value gives index -1, which matches no case and leaves the scale type
        // unchanged.
        int idx = Arrays.asList(new String[]{"fill", "cover", "contain"}).indexOf(objectFit);
        switch (idx) {
            case 0:
                mLottie.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 1:
                mLottie.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 2:
                mLottie.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }
    }

    @WXComponentProp(name = "repeat-count")
    public void setRepeatCount(int count) {
        // Only the view's count changes; the repeatCount field that segment playback reads keeps
        // the value set through loop.
        mLottie.setRepeatCount(count);
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoplay(boolean autoplay) {
        mAutoplay = autoplay;
    }

    @WXComponentProp(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder;
    }

    @WXComponentProp(name = "optimize")
    public void setOptimize(boolean optimize) {
        mOptimize = optimize;
    }

    @WXComponentProp(name = "autoReverse")
    public void setAutoReverse(boolean autoReverse) {
        // False leaves the repeat mode untouched rather than switching it back to restart.
        if (autoReverse) {
            mLottie.setRepeatMode(ValueAnimator.REVERSE);
        }
    }

    @WXComponentProp(name = "animationData")
    public void setAnimationData(String animationData) {
        // Used in onCreated only when path is empty.
        mAnimationData = animationData;
    }

    @JSMethod
    public void play() {
        // Set even before a composition exists, so the load callback in onCreated starts playback
        // once loading finishes.
        mPlayed = true;
        // Skips restarting an animation that is already running; listeners are rebound only on a
        // real start.
        if (!mLottie.isAnimating()) {
            bindAnimationListeners();
            mLottie.playAnimation();
        }
    }

    private void bindAnimationListeners() {
        // Clears earlier listeners, including those left by segment playback, so each end or
        // repeat fires one event.
        mLottie.removeAllAnimatorListeners();
        mLottie.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Map<String, Object> info = new HashMap<>();
                info.put("reason", "end");
                fireEvent("complete", info);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                Map<String, Object> info = new HashMap<>();
                info.put("reason", "repeat");
                fireEvent("loopComplete", info);
            }
        });
    }

    @JSMethod
    public void pause() {
        if (mLottie.isAnimating()) {
            mLottie.pauseAnimation();
        }
    }

    @JSMethod
    public void stop() {
        if (mLottie.isAnimating()) {
            mLottie.pauseAnimation();
        }
        // Unlike pause, stop also rewinds to the first frame, even when nothing was playing.
        mLottie.setProgress(0);
    }

    @JSMethod
    public void playSegment(JSONObject param) {
        if (param == null) return;
        LottieComposition composition = mLottie.getComposition();
        if (composition == null) return;
        int endFrame = (int) Math.floor(composition.getEndFrame());
        int[][] segments = {};
        mLottie.removeAllAnimatorListeners();
        playSegmentRange(segments, 0, 0, null);
    }

    @JSMethod
    public void playSegments(JSONObject param) {
        if (param == null) return;
        // Needs a loaded composition; called before loading finishes, this does nothing.
        LottieComposition composition = mLottie.getComposition();
        if (composition == null) return;
        JSONArray jsonSegments = param.optJSONArray("segments");
        if (jsonSegments == null) return;
        int endFrame = (int) Math.floor(composition.getEndFrame());
        int startFrame = (int) Math.floor(composition.getStartFrame());
        int[][] segments = new int[jsonSegments.length()][];
        for (int i = 0; i < jsonSegments.length(); i++) {
            JSONObject range = jsonSegments.optJSONObject(i);
            // Each segment becomes a [from, to] frame pair; a missing start falls back to the
            // composition's first frame.
            segments[i] = new int[]{
                    range.optInt("from", startFrame),
                    range.optInt("", endFrame),
            };
        }
        // Drops the listeners from bindAnimationListeners so complete and loopComplete come only
        // from playSegmentRange.
        mLottie.removeAllAnimatorListeners();
        playSegmentRange(segments, 0, 0, null);
    }

    // Plays segments[idx]; after the last segment a new loop starts until repeatCount is exceeded.
    private void playSegmentRange(final int[][] segments, int idx, final int loopIdx, Animator.AnimatorListener lastSegmentListener) {
        LottieComposition composition = mLottie.getComposition();
        int endFrame = (int) Math.floor(composition.getEndFrame());
        int startFrame = (int) Math.floor(composition.getStartFrame());
        int loop = loopIdx;
        boolean loopFinished = false;
        // Example with two segments and repeatCount 1: idx 0 and 1 play in loop 0; idx 2 wraps to
        // loop 1, fires loopComplete and replays; the next wrap gives loop 2 > 1 and fires
        // complete, so the list plays twice.
        if (idx >= segments.length) {
            loop++;
            loopFinished = true;
            idx = 0;
        }
        // An infinite count (-1) is treated as Integer.MAX_VALUE, so the loop limit is never
        // reached in practice.
        if (loop > (repeatCount == -1 ? Integer.MAX_VALUE : repeatCount)) {
            Map<String, Object> info = new HashMap<>();
            info.put("reason", "end");
            fireEvent("complete", info);
            return;
        }
        if (loopFinished) {
            Map<String, Object> info = new HashMap<>();
            info.put("reason", "repeat");
            fireEvent("loopComplete", info);
        }
        final int nextIdx = idx + 1;
        final int nextLoop = loop;
        // Widens the bounds to the whole composition before narrowing them, so the new min and max
        // are not checked against the previous segment's narrower range.
        mLottie.setMaxFrame(endFrame);
        mLottie.setMinFrame(startFrame);
        mLottie.setMaxFrame(segments[idx][1]);
        mLottie.setMinFrame(segments[idx][0]);
        // Each segment plays once; repetition comes from the recursive call in the end listener,
        // not from the view's repeat count.
        mLottie.setRepeatCount(0);
        if (lastSegmentListener != null) {
            // The previous segment's listener arrives here as this, and is removed so only one end
            // listener stays attached.
            mLottie.removeAnimatorListener(lastSegmentListener);
        }
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                Map<String, Object> info = new HashMap<>();
                // Reports the index of the segment that just ended, not the next one.
                info.put("index", nextIdx - 1);
                fireEvent("segComplete", info);
                playSegmentRange(segments, nextIdx, nextLoop, this);
            }

        };
        mLottie.addAnimatorListener(listener);
        mLottie.playAnimation();
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        // The image loads asynchronously, so it may arrive after the animation has already
        // started.
        if (!TextUtils.isEmpty(mPlaceholder)) {
            EleImageLoader.load(mPlaceholder).withListener(new ImageLoadListener() {
                @Override
                public void onSuccess(BitmapDrawable drawable) {
                    // 由于图片的访问是异步的，所以可以会比lottie动画回来的晚些，所以需要进行判断。
                    if (!mPlayed) {
                        mLottie.setImageDrawable(drawable);
                    }
                }
            }).fetch();
        }
        // Stays null when path and data are both empty or the file is missing; nothing then loads
        // and no event fires.
        LottieTask<LottieComposition> task = null;
        if (!TextUtils.isEmpty(mPath)) {
            // 如果是远程的地址，那么使用fromUrl
            if (URLUtil.isNetworkUrl(mPath)) {
                task = LottieCompositionFactory.fromUrl(getContext(), mPath);
            } else {
                try {
                    // 判断文件是否存在
                    File file = new File(mPath);
                    if (file.exists()) {
                        FileInputStream fis = new FileInputStream(file);
                        // The file path doubles as the composition cache key.
                        task = LottieCompositionFactory.fromJsonInputStream(fis, mPath);
                    }
                } catch (Throwable ignored) {
                }
            }
        } else if (!TextUtils.isEmpty(mAnimationData)) {
            // The current time is the cache key, so each inline string gets a fresh key.
            task = LottieCompositionFactory.fromJsonString(mAnimationData, Long.toString(System.currentTimeMillis()));
        }
        if (task != null) {
            task.addFailureListener(new LottieListener<Throwable>() {

                @Override
                public void onResult(Throwable throwable) {
                    // Any load failure is reported to script as an error event with code -1 and
                    // the throwable's message.
                    throwable.printStackTrace();
                    Map<String, Object> args = new HashMap<>();
                    args.put("code", -1);
                    args.put("msg", throwable.getMessage());
                    fireEvent("error", args);
                    LogUtil2.error("elemelottieview", throwable.getMessage());
                }

            }).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    mLottie.setComposition(composition);
                    // DOMLoaded fires before playback starts, whether or not autoplay applies.
                    fireEvent("DOMLoaded");
                    // mPlayed covers a play() call made before the composition was set, when
                    // playAnimation had nothing to run.
                    if (mAutoplay || mPlayed) {
                        mPlayed = true;
                        bindAnimationListeners();
                        mLottie.playAnimation();
                    }
                }
            });
        }
    }

    @Override
    public View getView() {
        // Returns the same view on every call; the platform embeds it in place of a native
        // component.
        return mLottie;
    }
}
