/*
 * Plays video ads before, during a pause in, and after the main video, and reports their start and
 * finish to an IDWADListener. setData and setDWADListener come first, then one of the three start
 * methods picks a timeline object from the config and passes it to startAd. Only a source of
 * "adVideo" builds a VideoAdPlayView, which reads a video URL from the object's JS data, adds its
 * own container to the parent and starts playback. The ad view is kept in mAdPlayView and reused
 * until destroy or stopAd clears it. mRenderStarted is set by the view's info callback and read by
 * its surface listener to decide when the ad counts as started.
 */
package com.taobao.avplayer;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.common.IDWADListener;
import com.taobao.avplayer.common.IDWSurfaceTextureListener;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * 封装了对片头片尾的相关操作
 */

public class DWADController {

    /**
     * Common interface for ad views, so the controller forwards play, pause, mute and stop without
     * knowing the view type; VideoAdPlayView is its only implementation here.
     */
    private interface IAdPlayView {
        boolean startAdPlayView();
        void stopAdPlayView();
        void playVideo();
        void pauseVideo();
        void mute(boolean isMute);
    }

    //公共依赖对象
    private ViewGroup mParent;
    private DWContext mContext;
    private IDWADListener mADListener;
    private IAdPlayView mAdPlayView;
    /**
     * Set by VideoAdPlayView when onVideoInfo receives 3 and never reset in this class; on API 17
     * and later it gates the onAdStarted callback.
     */
    private boolean       mRenderStarted;
    //source of data
    private Map<String,String> mAdUT;
    /**
     * Must be set through setData before any start method runs, because those methods call it
     * without a null check.
     */
    private DWConfigData mDWConfigData;


    /*package*/DWADController(DWContext dwContext, ViewGroup parentView) {
        this.mContext = dwContext;
        this.mParent = parentView;
    }

    /*package*/void playVideo() {
        if (mAdPlayView != null) {
            mAdPlayView.playVideo();
        }
    }

    /*package*/void pauseVideo() {
        if (mAdPlayView != null) {
            mAdPlayView.pauseVideo();
        }
    }


    /*package*/void setData(DWConfigData configData) {
        mDWConfigData = configData;
    }

    /**
     * 设置静音状态
     *
     * @param isMute true标识静音播放
     */
    /*package*/void mute(boolean isMute) {
        if (mAdPlayView != null) {
            mAdPlayView.mute(isMute);
        }
    }

    /**
     * 开始片头播放
     */
    /*package*/void startBeginAd() {
        startAdWithCallback(mDWConfigData.getBeginAD());
    }

    /*package*/void startPauseAd() {
        startAdWithCallback(mDWConfigData.getPauseAD());
    }

    /**
     * 开始片尾播放
     */
    /*package*/void startEndAd() {
        startAdWithCallback(mDWConfigData.getEndAD());
    }


    /**
     * 设置片头片尾的广告回调,包括广告开始和广告结束的回调
     */
    /*package*/void setDWADListener(IDWADListener adListener) {
        mADListener = adListener;
    }

    /**
     * 销毁广告播放界面
     */
    /*package*/void destroy() {
        // Unlike stopAd, this tears down the view without calling onAdFinished.
        if (mAdPlayView != null) {
            mAdPlayView.stopAdPlayView();
        }
        mAdPlayView = null;
    }

    /**
     * If there is no ad or it fails to start, onAdFinished is sent at once; an ad that does start
     * reports its finish later through stopAd.
     */
    private void startAdWithCallback(DWTimelineObject obj) {
        if (!startAd(obj)) {
            if (mADListener != null) {
                mADListener.onAdFinished();
            }
        }
    }

    /**
     * 开始播放广告
     *
     * @return true标识开始播放广告成功，false标识开始播放失败
     */
    private boolean startAd(DWTimelineObject obj) {
        if (obj == null) {
            return false;
        }
        //set UT data
        mAdUT = obj.getUtParams();
        // An existing view is reused, so a second start call without destroy in between replays
        // the earlier view and its timeline object, even when obj differs.
        if (mAdPlayView == null &&
            TextUtils.equals("adVideo", obj.getSource())) {//adVideo处理为视频
            mAdPlayView = new VideoAdPlayView(mParent, obj);
        }
        if (mAdPlayView != null && mAdPlayView.startAdPlayView()) {
            // Applies the context's current mute state to each ad as it starts.
            mAdPlayView.mute(mContext.isMute());
            return true;
        }

        return false;
    }

    /**
     * 结束广告播放
     */
    private void stopAd() {
        // Called on video error or completion; it notifies the listener and clears the view so the
        // next start builds a new one.
        if (mAdPlayView != null) {
            mAdPlayView.stopAdPlayView();
            if (mADListener != null) {
                mADListener.onAdFinished();
            }
        }
        mAdPlayView = null;
    }

    /*
      * 获取配置数据中的视频配置url
     */
    private String getUrl(String type, DWInteractiveObject obj) {
        if (null != obj) {
            return  getValueFromJSData(type, obj.getJsData());
        }
        return null;
    }

    /**
     * The value under key must be a JSON string, because it is cast to String; an empty key or
     * empty data gives null without parsing.
     */
    private String getValueFromJSData(String key, String data) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject js = JSON.parseObject(data);
        if (null != js) {
            String val = (String) js.get(key);
            return val;
        }
        return null;
    }

    private void removeView(ViewGroup parentView, View view) {
        // Checking indexOfChild first makes removal a no-op when the view is already detached, so
        // stopAdPlayView can run more than once.
        if (parentView != null && view != null && parentView.indexOfChild(view) > -1) {
            parentView.removeView(view);
        }
    }

    //视频广告播放view
    public class VideoAdPlayView implements IAdPlayView, IDWVideoLifecycleListener2 {
        private DWTimelineObject mTimelineObj;
        //视频播放控制器
        private DWVideoViewController mVideoViewController;
        //视频播放父层View
        private ViewGroup mParentVG;
        //视频View的父层容器
        /*package*/FrameLayout mADVideoContainer;
        //播放结束时的淡出动画
        final Animation mHideAnimation = new AlphaAnimation(1, 0);

        /**
         * Only stores references; the controller and views are created lazily in startAdPlayView.
         */
        public VideoAdPlayView(ViewGroup parentVG, DWTimelineObject timelineObject) {
            mParentVG = parentVG;
            mTimelineObj = timelineObject;
        }

        @Override
        public boolean startAdPlayView() {
            if (mTimelineObj == null) {
                return false;
            }
            String adUrl = null;
            try {
                // The URL comes from the "videoUrl" key of the portrait-mode JS data; if it is
                // missing or empty, startAdPlayView returns false.
                adUrl = getUrl("videoUrl", mTimelineObj.getPortraitMode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(adUrl)) {
                //初始化预载入
                if (mVideoViewController == null) {
                    mVideoViewController = new DWVideoViewController(mContext, false);
                    ((TextureVideoView) mVideoViewController.getBaseVideoView()).setSurfaceTextureListener(new IDWSurfaceTextureListener() {
                        @Override
                        public void updated(TextureVideoView videoView) {
                            // Nothing here limits this to one call, so onAdStarted may fire on
                            // every surface update while the state is 1 and rendering has started;
                            // below API 17 it does not wait for mRenderStarted.
                            if (videoView.getVideoState() == 1) {
                                if (mRenderStarted || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (mADListener != null) {
                                        mADListener.onAdStarted(mAdUT);
                                    }
                                }
                            }
                        }
                    });
                    if (mADVideoContainer == null) {
                        mADVideoContainer = new FrameLayout(mContext.getActivity());
                    }
                    mADVideoContainer.addView(mVideoViewController.getView(), new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    // Inserting at index 1 places the ad just above the parent's first child; the
                    // parent needs at least one child already, or ViewGroup.addView throws for the
                    // index.
                    mParentVG.addView(mADVideoContainer, 1, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    // The lifecycle listener is registered before the source is set, so the start,
                    // error and completion callbacks reach this view.
                    mVideoViewController.registerIVideoLifecycleListener(this);
                    mVideoViewController.setVideoSource(adUrl, true);
                }
                mVideoViewController.startVideoInner();
                return true;
            }
            return false;
        }

        @Override
        public void stopAdPlayView() {
            //移除view
            if (mVideoViewController != null) {
                // Detaches the video view, then the container, then destroys the controller;
                // nulling it lets a later startAdPlayView rebuild everything.
                removeView(mADVideoContainer, mVideoViewController.getView());
            }
            removeView(mParentVG, mADVideoContainer);
            //监听取消
            if (mVideoViewController != null) {
                mVideoViewController.destroy();
            }
            mVideoViewController = null;
        }

        @Override
        public void playVideo() {
            if (mVideoViewController != null) {
                mVideoViewController.playVideo();
            }
        }

        @Override
        public void pauseVideo() {
            if (mVideoViewController != null) {
                mVideoViewController.pauseVideo();
            }
        }

        @Override
        public void mute(boolean isMute) {
            if (mVideoViewController != null) {
                mVideoViewController.mute(isMute);
            }
        }

        @Override
        public void onVideoProgressChanged(int currentPosition, int duration, int percent) {

        }

        @Override
        public void onVideoStart() {
            // 开始播放后将容器背景设为黑色
            if (mADVideoContainer != null) {
                // The container stays transparent until playback actually begins.
                mADVideoContainer.setBackgroundColor(mContext.getActivity().getResources().getColor(android.R.color.black));
            }
        }

        @Override
        public void onVideoError(Object mp, int what, int extra) {
            // An error ends the ad as if it had finished, so the listener still gets onAdFinished.
            stopAd();
        }

        @Override
        public void onVideoInfo(Object mp, long after, long before, long arg, Object obj) {
            // Only an info value of 3 marks rendering as started; other values are ignored.
            if(3 == after) {
                mRenderStarted = true;
            }
        }

        @Override
        public void onVideoComplete() {
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.e("DWADController", "onCompletion >>>" + DWADController.class.getSimpleName());
            }
            if (mVideoViewController != null && mVideoViewController.getView() != null) {
                // Starts a 300 ms fade-out, but stopAd runs right after and removes the view, so
                // the listener is notified without waiting for the animation.
                mHideAnimation.setDuration(300);
                mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mVideoViewController.getView().startAnimation(mHideAnimation);
            }
            stopAd();
        }

        @Override
        public void onVideoPrepared(Object mp) {
        }

        @Override
        public void onVideoClose() {
        }

        @Override
        public void onVideoSeekTo(int position) {
        }

        @Override
        public void onVideoPause(boolean isFromUser) {
        }

        @Override
        public void onVideoScreenChanged(DWVideoScreenType screenType) {
        }

        @Override
        public void onVideoPlay() {
        }
    }

}
