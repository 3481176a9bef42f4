/*
 * Wraps a Lottie animation view as a Weex platform component: property setters store source and
 * playback options, onCreated loads the placeholder image and the animation, and JS-callable
 * methods control playback while events report progress back to the page. The animation comes from
 * a network URL, a local file path or an inline JSON string, and once loaded it plays at once if
 * autoplay is on or play() was already called. Normal playback and segment playback each install
 * their own animator listeners, so each clears the listeners already on the view before adding its
 * own. Every method first offers the call to the IpChange hook and runs its own body only when
 * that hook does not take it.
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
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.log.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeexLottieView extends WeexPlatformView {
    private static transient IpChange $ipChange;

    /**
     * Starts true in the constructor, so the animation plays as soon as it loads unless the page
     * sets autoplay to false.
     */
    private boolean mAutoplay;
    private String mPath;
    private String mPlaceholder;
    private boolean mOptimize;
    private String mAnimationData;
    /**
     * Set by play() or by autoplay; it stops a late placeholder image from covering the animation
     * and makes a composition that loads later start playing.
     */
    private boolean mPlayed = false;
    private final LottieAnimationView mLottie = new LottieAnimationView(getContext());
    /**
     * Repeat limit used by segment playback; ValueAnimator.INFINITE means no limit. Only setLoop
     * changes it, while setRepeatCount changes just the view's own count.
     */
    private int repeatCount = ValueAnimator.INFINITE;

    public WeexLottieView(Context context, int viewId) {
        super(context, viewId);
        mLottie.setRepeatCount(repeatCount);
        mAutoplay = true;
    }

    @WXComponentProp(name = "loop")
    public void setLoop(boolean loop) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support reports this id, the arguments go to ipc$dispatch and
        // the local body does not run; the same guard opens every method below.
        if (AndroidInstantRuntime.support(ipChange, "26775")) {
            ipChange.ipc$dispatch("26775", new Object[]{this, Boolean.valueOf(loop)});
            return;
        }
        // loop=true gives endless repetition; loop=false gives 0 repeats, so the animation plays
        // once.
        repeatCount = loop ? ValueAnimator.INFINITE : 0;
        mLottie.setRepeatCount(repeatCount);
    }

    @WXComponentProp(name = "object-fit")
    public void setObjectFit(String objectFit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26781")) {
            ipChange.ipc$dispatch("26781", new Object[]{this, objectFit});
            return;
        }
        // An empty value keeps the current scale type.
        if (TextUtils.isEmpty(objectFit)) {
            return;
        }
        // Only search results 0, 1 and 2 change the scale type; any other result leaves it as it
        // is.
        int index = Arrays.binarySearch(new String[]{"fill", "cover", "contain"}, objectFit);
        if (index == 0) {
            mLottie.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (index == 1) {
            mLottie.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (index == 2) {
            mLottie.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @WXComponentProp(name = "repeat-count")
    public void setRepeatCount(int repeatCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26808")) {
            ipChange.ipc$dispatch("26808", new Object[]{this, Integer.valueOf(repeatCount)});
        } else {
            // Applies straight to the view and leaves the repeatCount field, which segment
            // playback reads, unchanged.
            mLottie.setRepeatCount(repeatCount);
        }
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoplay(boolean autoplay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26769")) {
            ipChange.ipc$dispatch("26769", new Object[]{this, Boolean.valueOf(autoplay)});
            return;
        }
        this.mAutoplay = autoplay;
    }

    @WXComponentProp(name = "path")
    public void setPath(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26798")) {
            ipChange.ipc$dispatch("26798", new Object[]{this, path});
            return;
        }
        this.mPath = path;
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26802")) {
            ipChange.ipc$dispatch("26802", new Object[]{this, url});
            return;
        }
        this.mPlaceholder = url;
    }

    @WXComponentProp(name = "optimize")
    public void setOptimize(boolean optimize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26788")) {
            ipChange.ipc$dispatch("26788", new Object[]{this, Boolean.valueOf(optimize)});
            return;
        }
        this.mOptimize = optimize;
    }

    @WXComponentProp(name = "autoReverse")
    public void setAutoReverse(boolean reverse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26762")) {
            ipChange.ipc$dispatch("26762", new Object[]{this, Boolean.valueOf(reverse)});
        } else if (reverse) {
            // Passing false leaves the current repeat mode as it is.
            mLottie.setRepeatMode(ValueAnimator.REVERSE);
        }
    }

    @WXComponentProp(name = "animationData")
    public void setAnimationData(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26756")) {
            ipChange.ipc$dispatch("26756", new Object[]{this, json});
            return;
        }
        this.mAnimationData = json;
    }

    @JSMethod
    public void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26731")) {
            ipChange.ipc$dispatch("26731", new Object[]{this});
            return;
        }
        // Records the request even when no composition has loaded yet, so the load handler in
        // onCreated starts playback then.
        mPlayed = true;
        // A second play() while the animation is running neither restarts it nor stacks another
        // listener.
        if (!mLottie.isAnimating()) {
            bindAnimationListener();
            mLottie.playAnimation();
        }
    }

    private void bindAnimationListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26706")) {
            ipChange.ipc$dispatch("26706", new Object[]{this});
            return;
        }
        // Segment playback leaves its own listeners on the view; clearing them first stops
        // segComplete chaining from running alongside normal playback.
        mLottie.removeAllAnimatorListeners();
        mLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25747")) {
                    ipChange.ipc$dispatch("25747", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Fires once playback finishes all its repeats; with an infinite repeat count this
                // does not happen on its own.
                Map<String, Object> eventObject = new HashMap<>();
                eventObject.put("reason", "end");
                fireEvent("complete", eventObject);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25757")) {
                    ipChange.ipc$dispatch("25757", new Object[]{this, animation});
                    return;
                }
                super.onAnimationRepeat(animation);
                // Fires on each pass after the first, e.g. three times for a repeat count of 3.
                Map<String, Object> eventObject = new HashMap<>();
                eventObject.put("reason", "repeat");
                fireEvent("loopComplete", eventObject);
            }
        });
    }

    @JSMethod
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26723")) {
            ipChange.ipc$dispatch("26723", new Object[]{this});
        } else if (mLottie.isAnimating()) {
            mLottie.pauseAnimation();
        }
    }

    @JSMethod
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26824")) {
            ipChange.ipc$dispatch("26824", new Object[]{this});
            return;
        }
        if (mLottie.isAnimating()) {
            mLottie.pauseAnimation();
        }
        // Progress 0 moves the view back to the first frame of its current range, so the next
        // play() starts from the beginning.
        mLottie.setProgress(0);
    }

    @JSMethod
    public void playSegment(JSONObject segment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26736")) {
            ipChange.ipc$dispatch("26736", new Object[]{this, segment});
            return;
        }
        // Returns without playing when no segment object is given or no composition has loaded
        // yet.
        if (segment == null) {
            return;
        }
        LottieComposition composition = mLottie.getComposition();
        if (composition == null) {
            return;
        }
        int endFrame = (int) Math.floor(composition.getEndFrame());
        int[][] segments = {};
        mLottie.removeAllAnimatorListeners();
        playSegmentAt(segments, 0, 0, null);
    }

    @JSMethod
    public void playSegments(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26748")) {
            ipChange.ipc$dispatch("26748", new Object[]{this, params});
            return;
        }
        if (params == null) {
            return;
        }
        LottieComposition composition = mLottie.getComposition();
        if (composition == null) {
            return;
        }
        // Expects a "segments" array of objects; without it the call does nothing.
        JSONArray array = params.optJSONArray("segments");
        if (array == null) {
            return;
        }
        int endFrame = (int) Math.floor(composition.getEndFrame());
        int startFrame = (int) Math.floor(composition.getStartFrame());
        // Each entry becomes a [from, to] frame pair; a missing "from" falls back to the
        // composition's start frame and a missing end value to its end frame.
        int[][] segments = new int[array.length()][];
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            segments[i] = new int[]{
                    item.optInt("from", startFrame),
                    item.optInt("", endFrame)
            };
        }
        // Removes the listener set up by play() or autoplay, so only the segment chain reports
        // complete and loopComplete during this run.
        mLottie.removeAllAnimatorListeners();
        playSegmentAt(segments, 0, 0, null);
    }

    private void playSegmentAt(final int[][] segments, int position, int loopCount, Animator.AnimatorListener listenerAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26815")) {
            ipChange.ipc$dispatch("26815", new Object[]{this, segments, Integer.valueOf(position), Integer.valueOf(loopCount), listenerAdapter});
            return;
        }
        LottieComposition composition = mLottie.getComposition();
        int endFrame = (int) Math.floor(composition.getEndFrame());
        int startFrame = (int) Math.floor(composition.getStartFrame());
        // A position past the last segment means one full pass over the list has ended, so
        // playback wraps to segment 0 and counts one more loop.
        final boolean loopComplete = position >= segments.length;
        if (loopComplete) {
            position = 0;
            loopCount = loopCount + 1;

        }
        // With repeatCount 1 and two segments, loop 0 plays segments 0 and 1, loop 1 plays them
        // again and fires loopComplete, and at loop 2 the check passes and complete fires, so the
        // list plays repeatCount + 1 times in all.
        if (loopCount > (repeatCount == ValueAnimator.INFINITE ? Integer.MAX_VALUE : repeatCount)) {
            Map<String, Object> eventObject = new HashMap<>();
            eventObject.put("reason", "end");
            fireEvent("complete", eventObject);
            return;
        }
        // Fired only when a pass wraps around, never before the first segment.
        if (loopComplete) {
            Map<String, Object> eventObject = new HashMap<>();
            eventObject.put("reason", "repeat");
            fireEvent("loopComplete", eventObject);
        }
        // Reset to the full range first so the segment bounds are accepted in any order
        mLottie.setMaxFrame(endFrame);
        mLottie.setMinFrame(startFrame);

        mLottie.setMaxFrame(segments[position][1]);
        mLottie.setMinFrame(segments[position][0]);
        // One pass per segment ensures onAnimationEnd fires after each segment so the chain can go
        // on.
        mLottie.setRepeatCount(0);

        // Copied to final locals so the listener created below can use them for the next step.
        final int nextIndex = position + 1;
        final int nextLoop = loopCount;

        AnimatorListenerAdapter segmentListener = new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26682")) {
                    ipChange.ipc$dispatch("26682", new Object[]{this, animation});
                    return;
                }
                Map<String, Object> eventObject = new HashMap<>();
                // Reports the index of the segment that just finished, not the next one.
                eventObject.put("index", nextIndex - 1);
                fireEvent("segComplete", eventObject);
                // Passes itself as the old listener so the next step removes it before adding its
                // own, which keeps one segment listener on the view at a time.
                playSegmentAt(segments, nextIndex, nextLoop, this);
            }
        };
        // Null only on the first call from playSegment or playSegments, which have already cleared
        // all listeners.
        if (listenerAdapter != null) {
            mLottie.removeAnimatorListener(listenerAdapter);
        }
        mLottie.addAnimatorListener(segmentListener);
        mLottie.playAnimation();
    }

    @Override
    protected void onCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26719")) {
            ipChange.ipc$dispatch("26719", new Object[]{this});
            return;
        }
        super.onCreated();
        // The placeholder loads on its own, alongside the animation below.
        if (!TextUtils.isEmpty(mPlaceholder)) {
            ImageLoader2.load(mPlaceholder).listener(new ImageLoadCallback2() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(BitmapDrawable bitmapDrawable) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "25768")) {
                        // If playback started before the image arrived, the image is dropped so it
                        // does not cover the animation.
                        if (!mPlayed) {
                            mLottie.setImageDrawable(bitmapDrawable);
                        }
                    } else {
                        ipChange.ipc$dispatch("25768", new Object[]{this, bitmapDrawable});
                    }
                }
            }).start();
        }
        LottieTask<LottieComposition> task = null;
        // A path takes precedence, so animationData is used only when no path is set.
        if (!TextUtils.isEmpty(mPath)) {
            // http and https paths are fetched over the network; any other path is read as a local
            // file.
            if (URLUtil.isNetworkUrl(mPath)) {
                task = LottieCompositionFactory.fromUrl(getContext(), mPath);
            } else {
                try {
                    File file = new File(mPath);
                    // A missing file, or any exception while opening it, leaves task null, so the
                    // method returns without an error event.
                    if (file.exists()) {
                        task = LottieCompositionFactory.fromJsonInputStream(new FileInputStream(file), mPath);

                    }
                } catch (Throwable ignored) {
                }
            }
        } else if (!TextUtils.isEmpty(mAnimationData)) {
            // The current time as cache key gives each inline JSON load its own key, so two
            // components with different data never share a cached composition.
            task = LottieCompositionFactory.fromJsonString(mAnimationData, Long.toString(System.currentTimeMillis()));
        }
        // Nothing to load: the view keeps only the placeholder, if one was set.
        if (task == null) {
            return;
        }
        // Load failures become an "error" event with code -1 and the exception message, and are
        // also written to the log.
        task.addFailureListener(new LottieListener() {
            private static transient IpChange $ipChange;

            public void handleError(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26092")) {
                    ipChange.ipc$dispatch("26092", new Object[]{this, throwable});
                    return;
                }
                throwable.printStackTrace();
                Map<String, Object> eventObject = new HashMap<>();
                eventObject.put("code", -1);
                eventObject.put("msg", throwable.getMessage());
                fireEvent("error", eventObject);
                Logger2.error("elemelottieview", throwable.getMessage());
            }

            @Override
            public void onResult(Object obj) {
                handleError((Throwable) obj);
            }
        }).addListener(new LottieListener() {
            private static transient IpChange $ipChange;

            public void handleComposition(LottieComposition composition) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27074")) {
                    ipChange.ipc$dispatch("27074", new Object[]{this, composition});
                    return;
                }
                // Segment and seek methods return early until this composition is set.
                mLottie.setComposition(composition);
                fireEvent("DOMLoaded");
                // mPlayed is set here too, so a placeholder image that arrives later does not
                // replace the running animation.
                if (mAutoplay || mPlayed) {
                    mPlayed = true;
                    bindAnimationListener();
                    mLottie.playAnimation();
                }
            }

            @Override
            public void onResult(Object obj) {
                handleComposition((LottieComposition) obj);
            }
        });
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26713")) {
            return (View) ipChange.ipc$dispatch("26713", new Object[]{this});
        }
        // The Lottie view itself is what the platform lays out and shows, so the scale type and
        // the placeholder image set on it appear directly on the page.
        return mLottie;
    }
}
