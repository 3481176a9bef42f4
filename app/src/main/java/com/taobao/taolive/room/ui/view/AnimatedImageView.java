/*
 * Plays a short image animation on an ImageView, either a frame sequence cycled for a set duration
 * or a single image held for that duration, and reports start and stop to an optional listener.
 * setImageUrl fetches frames through ResourceManager and calls start, which posts MSG_LOOP to the
 * WeakHandler; handleMessage then shows one frame per 40 ms tick and re-posts itself until the
 * tick budget is spent, then calls stop. showSingleImage loads one drawable through the image load
 * feature and caches it per URL. cancel and destroy clear pending loop messages so a new request
 * or teardown does not keep ticking.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.IGardeLixImageLoadFeature;
import com.gardelix.adapter.uikit.IImageLoadFeatureMaker;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.taobao.taolive.room.service.ResourceManager;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放动画
 */
public class AnimatedImageView extends ImageView implements IHandler {

    private ArrayList<Drawable> mDrawables;
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Index of the next frame to draw, wrapped modulo the frame count so the sequence repeats
     * while the tick budget lasts.
     */
    private int mCurrentFrame = 0;
    private String mUrl;
    private int mDuration = 0;
    /**
     * Ticks already shown in the current run, compared against mMaxCount to end the loop.
     */
    private int mCurCount = 0;
    private int mMaxCount = 0;
    private final static int DEFUALT_PERIOD = 40;
    private IOnAnimationListener mAnimationListener;
    private HashMap<String, Drawable> mSingleDrawableMap = new HashMap<>();

    private IGardeLixImageLoadFeature mImageLoadFeature;

    public AnimatedImageView(Context context) {
        this(context, null);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The feature may stay null if no maker is registered, in which case uncached single
        // images are never loaded.
        IImageLoadFeatureMaker imageLoadFeatureMaker = GardeLixAdapters.getImageLoadFeatureMaker();
        if (imageLoadFeatureMaker != null) {
            mImageLoadFeature = imageLoadFeatureMaker.make();
        }
        if (mImageLoadFeature != null) {
            mImageLoadFeature.constructor(getContext(), attrs, defStyle);
            mImageLoadFeature.setHost(this);
            mImageLoadFeature.setPriorityModuleName("taolive-gift");
        }
    }

    public void setImageUrl(String url, final int duration) {
        if (!TextUtils.isEmpty(url)) {
            // Clears the previous run's counters and pending ticks before the new frames arrive,
            // so two loops never overlap.
            cancel();
            this.mUrl = url;
            this.mDuration = duration;
            // Tick budget from the duration, e.g. 1000 ms / 40 = 25; integer division means a
            // duration under 40 gives 0, so only one frame is shown before stopping.
            mMaxCount = mDuration / DEFUALT_PERIOD;
            ResourceManager.getInstance().getDrawables(url, new ResourceManager.IGetDrawablesListener() {
                @Override
                public void onGetSuccess(ArrayList<Drawable> drawables) {
                    TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGetSuccess------");
                    mDrawables = drawables;
                    if (mDrawables != null) {
                        start();
                    }
                }

                @Override
                public void onGetFail() {
                    TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGetFail------");
                }
            });
        }
    }

    private static final String TAG = AnimatedImageView.class.getSimpleName();

    private void showSingleImage(Drawable drawable, int duration) {
        if (drawable != null) {
            setImageDrawable(drawable);
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationStart(this);
            }
            // Uses the view's own message queue rather than mHandler, so cancel and destroy do not
            // remove this stop notification; it only notifies the listener and leaves the image in
            // place.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationStop(AnimatedImageView.this);
                    }
                }
            }, duration);
        }
    }

    public void showSingleImage(final String url, final int duration) {
        if (!TextUtils.isEmpty(url)) {
            cancel();
            this.mUrl = url;
            this.mDuration = duration;
            // A cached drawable skips the loader and is shown immediately.
            Drawable cacheDrawable = mSingleDrawableMap.get(url);
            if (cacheDrawable != null) {
                showSingleImage(cacheDrawable, duration);
            } else if (mImageLoadFeature != null) {
                mImageLoadFeature.setImageLoadeListener(new IImageLoadListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onSuccess load image ");

                        // Shows the drawable before caching it, so the next call with the same URL
                        // takes the cached branch.
                        showSingleImage(drawable, duration);
                        mSingleDrawableMap.put(url, drawable);
                    }

                    @Override
                    public void onFailed() {
                        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onFailed load image ");

                    }
                }).setImageUrl(url);
            }
        }
    }

    public void start() {
        mHandler.sendEmptyMessage(MSG_LOOP);

        if (mAnimationListener != null) {
            mAnimationListener.onAnimationStart(this);
        }
    }

    public void stop() {
        mHandler.removeMessages(MSG_LOOP);

        if (mAnimationListener != null) {
            mAnimationListener.onAnimationStop(this);
        }
    }

    private void cancel() {
        this.mCurCount = 0;
        mCurrentFrame = 0;
        mHandler.removeMessages(MSG_LOOP);
        this.setVisibility(View.GONE);
    }

    private static final int MSG_LOOP = 100000;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOOP:
                // With an empty or null frame list nothing is drawn and no further tick is posted,
                // so the loop ends without calling stop.
                if (mDrawables != null && mCurrentFrame >= 0 && mCurrentFrame < mDrawables.size()) {
                    Drawable drawable = mDrawables.get(mCurrentFrame);
                    setImageDrawable(drawable);
                    invalidate();

                    mCurrentFrame++;
                    mCurrentFrame = mCurrentFrame % mDrawables.size();

                    mCurCount++;
                    // With mMaxCount 25 the check passes for counts 1 to 25, so 26 frames are
                    // drawn over about 1000 ms before the 26th tick calls stop.
                    if (mCurCount <= mMaxCount) {
                        mHandler.sendEmptyMessageDelayed(MSG_LOOP, DEFUALT_PERIOD);
                    } else {
                        stop();
                    }

                }
                break;
            default:
                break;
        }

    }

    public void setOnAnimationListener(IOnAnimationListener listener) {
        this.mAnimationListener = listener;
    }

    public interface IOnAnimationListener {

        void onAnimationStart(AnimatedImageView view);

        void onAnimationStop(AnimatedImageView view);
    }

    /**
     * Drops every pending handler message and empties both drawable stores; a later start has no
     * frames to draw until setImageUrl loads them again.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mDrawables != null) {
            mDrawables.clear();
        }
        if (mSingleDrawableMap != null) {
            mSingleDrawableMap.clear();
        }
        if (mImageLoadFeature != null) {
            // Detaches the load listener so a load still in flight cannot show or cache a drawable
            // after teardown.
            mImageLoadFeature.setImageLoadeListener(null);
        }
    }
}
