/*
 * Extends the V2 floor view with a pull-down guide for the second floor: an arc, a background
 * image, a guide image or Lottie, an auto guide and refresh tips. onChanged passes floor guide
 * data to onFloorGuideChanged, which decides whether V3 mode is on and stores that flag in
 * HomeToolbarState. isGuideEnabled reads the flag back, and the scroll, refresh and pull overrides
 * hand off to FloorViewV2 whenever it is off. When it is on, the payload's fields set the texts
 * and start asynchronous image and Lottie loads, whose callbacks fill the views and the ready
 * flags that the pull and scroll code reads. setupViews must have run before an enabled payload, a
 * scroll or a pull update arrives, and destroy releases the two Lottie views.
 */
package me.ele.homepage.floor.v3;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.loading.AlscBeansView;
import me.ele.homepage.floor.FloorDecision;
import me.ele.homepage.floor.v2.FloorPresenterV2;
import me.ele.homepage.floor.v2.FloorViewV2;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.lottie.LottieLoadCallback;
import me.ele.homepage.view.lottie.LottieView;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.shopping.widget.ArcView;

public class FloorViewV3 extends FloorViewV2 {
    private static transient IpChange $ipChange;

    private static final String TAG2 = "FloorViewV3";
    /**
     * Wraps the guide image and guide Lottie; updatePullState hides it while a pull refresh is in
     * progress and shows it otherwise.
     */
    protected View guideLayout2;

    /**
     * Shown only in V3 mode. loadBackgroundImage gives it the same height as the background, and
     * updateScrollAnimation moves it with the pull offset.
     */
    private ArcView arcView;
    private ImageView arrowImageView;
    private LinearLayout autoGuideLayout2;
    private ImageView autoGuideImageView;
    private LottieView autoGuideLottieView;
    /**
     * Visible only while updateRefreshState is in state 0; the other handled states show the arrow
     * instead.
     */
    private AlscBeansView loadingView6;
    private LinearLayout refreshLayout;
    private LottieView guideLottieView;
    private ImageView guideImageView;
    private TextView refreshTipsView;

    /**
     * These four texts are written by loadRefreshTexts on each enabled payload and shown by
     * updateRefreshState. They stay null until the first enabled payload arrives.
     */
    private String pullHintText;
    private String releaseHintText;
    private String enterSecondFloorText;
    private String refreshingText;

    /**
     * The payload is the floor guide data.
     */
    @Override
    public void onChanged(JSONObject jsonObject) {
        onFloorGuideChanged(jsonObject);
    }

    public FloorViewV3(ViewGroup container, FloorPresenterV2 presenter) {
        super(container, presenter);
    }

    /**
     * Reads the shared HomeToolbarState flag that onFloorGuideChanged writes, so it reflects the
     * last payload. Any other writer of that singleton also switches this view between V3 and V2
     * behaviour.
     */
    public boolean isGuideEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45534")) {
            return (boolean) ipChange.ipc$dispatch("45534", new Object[]{this});
        }
        return HomeToolbarState.getInstance().getAlwaysShow();
    }

    @Override
    protected void setupViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45569")) {
            ipChange.ipc$dispatch("45569", new Object[]{this});
            return;
        }
        // The superclass setup runs first, then the V3 views are looked up by id. The enabled
        // paths below dereference these fields without checks.
        super.setupViews();
        this.arcView = (ArcView) findViewById(R.id.view_pull_background_arc);
        this.refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout_v3);
        this.guideImageView = (ImageView) findViewById(R.id.iv_guide_v3);
        this.autoGuideImageView = (ImageView) findViewById(R.id.iv_guide_auto_v3);
        this.autoGuideLayout2 = (LinearLayout) findViewById(R.id.ll_guide_auto_v3);
        this.refreshTipsView = (TextView) findViewById(R.id.tv_refresh_tips_v3);
        this.arrowImageView = (ImageView) findViewById(R.id.iv_refresh_point_v3);
        this.loadingView6 = (AlscBeansView) findViewById(R.id.loading_view_v3);
        // The loading animation is tinted a fixed dark grey before it is ever shown.
        this.loadingView6.setLoadingColor(Color.parseColor("#191919"));
        this.autoGuideLottieView = (LottieView) findViewById(R.id.iv_guide_auto_lottie_new_v3);
        this.guideLayout2 = findViewById(R.id.layout_iv_guide_v3);
        this.guideLottieView = (LottieView) findViewById(R.id.iv_guide_lottie_v3);
    }

    /**
     * Returns true only when container mode is off, the payload and its fields are non-empty, and
     * abTestCode matches exactly. For example, abTestCode "829861_A" gives false, and container
     * mode gives false whatever the payload holds.
     */
    private boolean setupGuideImage(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45514")) {
            return (boolean) ipChange.ipc$dispatch("45514", new Object[]{this, jsonObject});
        } else if (FloorDecision.getInstance().useContainer()) {
            return false;
        } else {
            if (CollectionUtils.isEmpty(jsonObject)) {
                return false;
            }
            JSONObject fields = jsonObject.getJSONObject("fields");
            if (!CollectionUtils.isEmpty(fields)) {
                // The V3 guide is only used for the B bucket of this experiment
                return "829861_B".equals(fields.getString("abTestCode"));
            }
            return false;
        }
    }

    @Override
    public void onFloorGuideChanged(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45559")) {
            ipChange.ipc$dispatch("45559", new Object[]{this, jsonObject});
            return;
        }
        // The flag is stored before either branch runs, so isGuideEnabled, and with it every
        // override here, switches mode at once. When enabled is true, setupGuideImage has already
        // found a non-empty fields object, so the checks below pass.
        boolean enabled = setupGuideImage(jsonObject);
        HomeToolbarState.getInstance().setAlwaysShow(enabled);
        // In the disabled path the V3 arc and refresh layout are hidden with null checks, so this
        // path also works before setupViews.
        if (!enabled) {
            // Falls back to the V2 rendering first, then hides the two V3-only views that a
            // previous enabled payload may have shown.
            super.onFloorGuideChanged(jsonObject);
            ArcView arcView2 = this.arcView;
            if (arcView2 != null) {
                arcView2.setVisibility(8);
            }
            LinearLayout linearLayout = this.refreshLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
                return;
            }
            return;
        }
        me.ele.homepage.utils.Log.i(TAG2, "floorGuide onChanged");
        // The enabled path dereferences the bound views directly and needs setupViews to have run
        // first.
        if (!CollectionUtils.isEmpty(jsonObject)) {
            JSONObject fields = jsonObject.getJSONObject("fields");
            if (!CollectionUtils.isEmpty(fields)) {
                updateFloorParams(fields, true);
                // updatePullState(false) runs after the flag has been set to true, so it takes the
                // V3 branch. That branch reads DataHolderProcessor.templateLiveData rather than
                // this payload.
                this.pullTipsLayout.setVisibility(0);
                updatePullState(false);
                ((FloorPresenterV2) getPresenter()).setRefreshing3(false);
                // The arc is shown with a 20dp arc height. Its full height is set only once the
                // background image loads.
                this.arcView.setVisibility(0);
                this.arcView.setmArcHeight(ScreenUtil2.dpToPxRounded(20.0f));
                // The V2 guide and tip views are hidden so that only the V3 refresh layout shows
                // tips.
                this.guideLayout.setVisibility(8);
                this.autoGuideLayout.setVisibility(8);
                this.refreshTipsLayout.setVisibility(8);
                this.refreshTextLayout.setVisibility(8);
                this.refreshLayout.setVisibility(0);
                // The texts are loaded before any refresh-state update needs them. The four loads
                // that follow are asynchronous and fill their views whenever their callbacks fire.
                loadRefreshTexts(fields);
                setupBackgroundImage(fields);
                loadGuideImage(fields);
                preloadFullGuideLottie(fields);
                loadBackgroundImage(fields);
            }
        }
    }

    private void setupBackgroundImage(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45538")) {
            ipChange.ipc$dispatch("45538", new Object[]{this, fields});
            return;
        }
        // The arrowImage URL feeds the arrow next to the refresh tips. A null, empty or
        // non-network value clears and hides the arrow without loading anything.
        String imageUrl = fields.getString("arrowImage");
        if (!URLUtil.isNetworkUrl(imageUrl)) {
            this.arrowImageView.setImageDrawable(null);
            this.arrowImageView.setVisibility(8);
            return;
        }
        EleImageLoader.load(imageUrl).listener(new ImageLoadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmapDrawable, ImageLoadListener.DataSource dataSource) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45582")) {
                    ipChange.ipc$dispatch("45582", new Object[]{this, bitmapDrawable, dataSource});
                    return;
                }
                me.ele.homepage.utils.Log.i(FloorViewV3.TAG2, "loadArrowImage3 onSuccess");
                // updateRefreshState may also make the arrow visible in states 2, 3 and 4 before
                // this callback has supplied a drawable.
                FloorViewV3.this.arrowImageView.setImageDrawable(bitmapDrawable);
                FloorViewV3.this.arrowImageView.setVisibility(0);
            }

            @Override
            public void onFailure(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45581")) {
                    ipChange.ipc$dispatch("45581", new Object[]{this, throwable});
                    return;
                }
                me.ele.homepage.utils.Log.e(FloorViewV3.TAG2, throwable, "loadArrowImage3 onFailure");
                FloorViewV3.this.arrowImageView.setImageDrawable(null);
                FloorViewV3.this.arrowImageView.setVisibility(8);
            }
        }).start();
    }

    private void preloadFullGuideLottie(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45542")) {
            ipChange.ipc$dispatch("45542", new Object[]{this, fields});
            return;
        }
        // Both ready flags are reset and the auto guide layout is hidden before loading, so
        // readiness from a previous payload is not reused while the new asset loads.
        this.autoGuideImageReady = false;
        this.autoGuideLottieReady = false;
        this.autoGuideLayout2.setVisibility(8);
        final String autoGuideImageLottie = fields.getString("autoGuideImageLottie");
        // A Lottie is used only when allowLottie is set and autoGuideImageLottie is non-empty;
        // otherwise the static autoGuideImage is tried and the Lottie view is stopped and hidden.
        if (!allowLottie || TextUtils.isEmpty(autoGuideImageLottie)) {
            this.autoGuideLottieView.cancelAnimation();
            this.autoGuideLottieView.setVisibility(8);
            final String autoGuideImage = fields.getString("autoGuideImage");
            if (!URLUtil.isNetworkUrl(autoGuideImage)) {
                me.ele.homepage.utils.Log.w(TAG2, "autoGuideImage: %s", autoGuideImage);
                this.autoGuideImageView.setImageDrawable(null);
                this.autoGuideImageView.setVisibility(8);
                return;
            }
            EleImageLoader.load(autoGuideImage).listener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable, ImageLoadListener.DataSource dataSource) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45626")) {
                        ipChange.ipc$dispatch("45626", new Object[]{this, bitmapDrawable, dataSource});
                        return;
                    }
                    me.ele.homepage.utils.Log.i(FloorViewV3.TAG2, "autoGuideImage onSuccess");
                    // The static image marks only autoGuideImageReady, so autoGuideLottieReady
                    // stays false and updatePullState never tries to play an animation for it.
                    FloorViewV3.this.autoGuideImageReady = true;
                    FloorViewV3.this.autoGuideImageView.setImageDrawable(bitmapDrawable);
                    FloorViewV3.this.autoGuideImageView.setVisibility(0);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45621")) {
                        ipChange.ipc$dispatch("45621", new Object[]{this, throwable});
                        return;
                    }
                    me.ele.homepage.utils.Log.e(FloorViewV3.TAG2, throwable, "autoGuideImage onFailure");
                    FloorViewV3.this.autoGuideImageView.setImageDrawable(null);
                    FloorViewV3.this.autoGuideImageView.setVisibility(8);
                }
            }).start();
            return;
        }
        this.autoGuideImageView.setImageDrawable(null);
        this.autoGuideImageView.setVisibility(8);
        // Autoplay is off because updatePullState starts and stops this animation as a pull
        // refresh begins and ends.
        this.autoGuideLottieView.setAutoPlay(false);
        this.autoGuideLottieView.load(autoGuideImageLottie, new LottieLoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onLoaded(LottieView view, LottieComposition composition) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45600")) {
                    ipChange.ipc$dispatch("45600", new Object[]{this, view, composition});
                    return;
                }
                me.ele.homepage.utils.Log.i(FloorViewV3.TAG2, "autoGuideImageLottie onSuccess: %s", autoGuideImageLottie);
                // Both flags become true only here. On error they stay false, which keeps
                // autoGuideLayout2 hidden in updatePullState.
                FloorViewV3.this.autoGuideImageReady = true;
                FloorViewV3.this.autoGuideLottieReady = true;
                view.setComposition(composition);
                view.setVisibility(0);
            }

            @Override
            public void onError(LottieView view, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45591")) {
                    ipChange.ipc$dispatch("45591", new Object[]{this, view, message});
                    return;
                }
                me.ele.homepage.utils.Log.e(FloorViewV3.TAG2, "autoGuideImageLottie onFail, %s, %s", message, autoGuideImageLottie);
                view.cancelAnimation();
                view.setVisibility(8);
            }

            @Override
            public String transformContent(LottieView view, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45598")) {
                    return (String) ipChange.ipc$dispatch("45598", new Object[]{this, view, url});
                }
                // The Lottie content URL is used unchanged.
                return url;
            }
        });
    }

    private void loadRefreshTexts(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45554")) {
            ipChange.ipc$dispatch("45554", new Object[]{this, fields});
            return;
        }
        String refreshTitle = null;
        try {
            refreshTitle = fields.getString("refreshTitle");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The pull and refreshing texts are fixed. The release and second-floor texts append
        // refreshTitle when it is non-empty and fall back to fixed suffixes otherwise.
        this.pullHintText = "下拉刷新";
        this.refreshingText = "正在刷新";
        if (!TextUtils.isEmpty(refreshTitle)) {
            this.releaseHintText = "松手刷新，继续下拉" + refreshTitle;
            this.enterSecondFloorText = "松手进二楼，" + refreshTitle;
            return;
        }
        this.releaseHintText = "松手刷新，继续下拉有惊喜";
        this.enterSecondFloorText = "松手进二楼，寻开心";
    }

    private void loadGuideImage(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45550")) {
            ipChange.ipc$dispatch("45550", new Object[]{this, fields});
            return;
        }
        final String guideImageLottie = fields.getString("guideImageLottie");
        // Same choice as the auto guide: a Lottie when allowed and guideImageLottie is non-empty,
        // otherwise a static guideImage that needs a network URL.
        if (!allowLottie || TextUtils.isEmpty(guideImageLottie)) {
            this.guideLottieView.cancelAnimation();
            this.guideLottieView.setVisibility(8);
            final String guideImage = fields.getString("guideImage");
            if (!URLUtil.isNetworkUrl(guideImage)) {
                me.ele.homepage.utils.Log.w(TAG2, "guideImage: %s", guideImage);
                this.guideImageView.setImageDrawable(null);
                this.guideImageView.setVisibility(8);
                return;
            }
            EleImageLoader.load(guideImage).listener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable, ImageLoadListener.DataSource dataSource) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45613")) {
                        ipChange.ipc$dispatch("45613", new Object[]{this, bitmapDrawable, dataSource});
                        return;
                    }
                    me.ele.homepage.utils.Log.i(FloorViewV3.TAG2, "guideImage onSuccess");
                    FloorViewV3.this.guideImageView.setImageDrawable(bitmapDrawable);
                    FloorViewV3.this.guideImageView.setVisibility(0);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45608")) {
                        ipChange.ipc$dispatch("45608", new Object[]{this, throwable});
                        return;
                    }
                    me.ele.homepage.utils.Log.e(FloorViewV3.TAG2, throwable, "guideImage onFailure");
                    FloorViewV3.this.guideImageView.setImageDrawable(null);
                    FloorViewV3.this.guideImageView.setVisibility(8);
                }
            }).start();
            return;
        }
        this.guideImageView.setImageDrawable(null);
        this.guideImageView.setVisibility(8);
        // Autoplay is off because updateScrollAnimation scrubs this animation's progress with the
        // pull distance.
        this.guideLottieView.setAutoPlay(false);
        this.guideLottieView.load(guideImageLottie, new LottieLoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onLoaded(LottieView view, LottieComposition composition) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45485")) {
                    ipChange.ipc$dispatch("45485", new Object[]{this, view, composition});
                    return;
                }
                me.ele.homepage.utils.Log.i(FloorViewV3.TAG2, "guideImageLottie onSuccess: %s", guideImageLottie);
                // guideLottieReady, which gates the progress scrubbing in updateScrollAnimation,
                // is set to true only in this callback.
                FloorViewV3.this.guideImageReady = true;
                FloorViewV3.this.guideLottieReady = true;
                view.setComposition(composition);
                view.setVisibility(0);
            }

            @Override
            public void onError(LottieView view, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45474")) {
                    ipChange.ipc$dispatch("45474", new Object[]{this, view, message});
                    return;
                }
                me.ele.homepage.utils.Log.e(FloorViewV3.TAG2, "guideImageLottie onFail, %s, %s", message, guideImageLottie);
                view.cancelAnimation();
                view.setVisibility(8);
            }

            @Override
            public String transformContent(LottieView view, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45478")) {
                    return (String) ipChange.ipc$dispatch("45478", new Object[]{this, view, url});
                }
                return url;
            }
        });
    }

    private void loadBackgroundImage(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45546")) {
            ipChange.ipc$dispatch("45546", new Object[]{this, fields});
            return;
        }
        String backgroundImage = fields.getString("backgroundImage");
        // A null or non-network backgroundImage only clears the drawable. topOffset then keeps its
        // previous value, or the fallback computed in updateScrollAnimation.
        if (!URLUtil.isNetworkUrl(backgroundImage)) {
            me.ele.homepage.utils.Log.w(TAG2, "backgroundImage: %s", backgroundImage);
            this.pullBackgroundImage.setImageDrawable(null);
            return;
        }
        EleImageLoader.load(backgroundImage).listener(new ImageLoadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmapDrawable, ImageLoadListener.DataSource dataSource) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45464")) {
                    ipChange.ipc$dispatch("45464", new Object[]{this, bitmapDrawable, dataSource});
                    return;
                }
                me.ele.homepage.utils.Log.i(FloorViewV3.TAG2, "backgroundImage onSuccess");
                // Background keeps a 750:300 aspect ratio across the screen width
                int height = (ScreenUtil2.getScreenWidth() * 300) / 750;
                // For a 1080px-wide screen this gives 432, and topOffset becomes the base height
                // that updateScrollAnimation scales from.
                FloorViewV3.this.topOffset = height;
                ViewGroup.LayoutParams layoutParams = FloorViewV3.this.pullBackgroundImage.getLayoutParams();
                // Width -1 is MATCH_PARENT. The arc gets the same size as the background so the
                // two stay aligned.
                layoutParams.width = -1;
                layoutParams.height = height;
                ViewGroup.LayoutParams layoutParams2 = FloorViewV3.this.arcView.getLayoutParams();
                layoutParams2.width = -1;
                layoutParams2.height = height;
                FloorViewV3.this.pullBackgroundImage.setImageDrawable(bitmapDrawable);
            }

            @Override
            public void onFailure(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45461")) {
                    ipChange.ipc$dispatch("45461", new Object[]{this, throwable});
                    return;
                }
                me.ele.homepage.utils.Log.e(FloorViewV3.TAG2, throwable, "backgroundImage onFailure");
                FloorViewV3.this.pullBackgroundImage.setImageDrawable(null);
            }
        }).start();
    }

    @Override
    public void updateScrollAnimation(int offset, float floorProgress, float slideDistance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45519")) {
            ipChange.ipc$dispatch("45519", new Object[]{this, Integer.valueOf(offset), Float.valueOf(floorProgress), Float.valueOf(slideDistance)});
        } else if (!isGuideEnabled()) {
            super.updateScrollAnimation(offset, floorProgress, slideDistance);
        } else if (((FloorPresenterV2) getPresenter()).isInteractive()) {
            int dy = offset;
            // During a pull refresh a positive offset is pushed 14dp further and slideDistance is
            // recomputed from the presenter for that larger offset. dy then drives the later
            // steps, while the arc and the tips still use the raw offset.
            if (this.isPullRefreshing && dy > 0) {
                int offset3 = dy + ScreenUtil2.dpToPx(14.0f);
                slideDistance = ((FloorPresenterV2) getPresenter()).getFloorProgress(offset3);
                dy = offset3;
            }
            // slideDistance 0.12825 gives guideRatio 0.5 and, below, a guide scale of 0.75.
            float guideRatio = slideDistance / 0.2565f;
            // Before any background has loaded, topOffset is given the same 750:300 value so the
            // scale below never divides by zero.
            if (this.topOffset == 0) {
                this.topOffset = (ScreenUtil2.getScreenWidth() * 300) / 750;
            }
            // The background moves down by half of a positive dy and does not move for a negative
            // one. Its scale is (dy + topOffset) / topOffset, so with topOffset 432 and dy 216 it
            // grows to 1.5.
            this.pullBackgroundImage.setTranslationY((1.0f * ((float) Math.max(0, dy))) / 2.0f);
            float scale = ((float) (dy + this.topOffset) * 1.0f) / (1.0f * ((float) this.topOffset));
            this.pullBackgroundImage.setScaleX(scale);
            this.pullBackgroundImage.setScaleY(scale);
            // The arc starts raised by topOffset minus 120dp and then follows the raw offset one
            // to one.
            this.arcView.setTranslationY((float) (-(this.topOffset - ScreenUtil2.dpToPxRounded(120.0f)) + offset));
            // The guide scale is 0.5 + 0.5 × guideRatio, clamped to [0.5, 1]. The matching
            // downward shift is FLOOR_BASE_HEIGHT × (1 − scale) / 2, so at scale 0.5 it is a
            // quarter of FLOOR_BASE_HEIGHT.
            float scale2 = Math.min(1.0f, Math.max(0.5f, (0.5f * guideRatio) + 0.5f));
            this.guideImageView.setScaleX(scale2);
            this.guideImageView.setScaleY(scale2);
            int translationY = ((int) (((float) FLOOR_BASE_HEIGHT) * (1.0f - scale2))) / 2;
            this.guideImageView.setTranslationY((float) translationY);
            this.autoGuideImageView.setScaleX(scale2);
            this.autoGuideImageView.setScaleY(scale2);
            this.autoGuideImageView.setTranslationY((float) translationY);
            // Lottie progress stays at 0 below 15dp and then rises linearly to 1 as dy goes from
            // 15dp to the presenter's trigger distance, clamped to [0, 1].
            if (this.allowLottie && this.guideLottieReady) {
                if (dy < ScreenUtil2.dpToPxRounded(15.0f)) {
                    this.guideLottieView.setProgress(0.0f);
                } else {
                    this.guideLottieView.setProgress(Math.max(0.0f, Math.min(1.0f, (((float) (dy - ScreenUtil2.dpToPxRounded(15.0f))) * 1.0f) / (((float) (((FloorPresenterV2) getPresenter()).getTriggerDistance() - ScreenUtil2.dpToPxRounded(15.0f))) * 1.0f))));
                }
            }
            // The guide image fades in over the first 15dp of dy and is fully opaque from there
            // on.
            this.guideImageView.setAlpha(Math.max(0.0f, Math.min(1.0f, (((float) dy) * 1.0f) / ((float) ScreenUtil2.dpToPxRounded(15.0f)))));
            this.pullTipsContent.setTranslationY((float) (offset - ScreenUtil2.dpToPxRounded(7.0f)));
            // The tips stay opaque until slideDistance reaches 0.48 and are fully transparent at
            // 1. For example, 0.74 gives an alpha of 0.5.
            this.pullTipsLayout.setAlpha(Math.max(0.0f, Math.min(1.0f, (1.0f - slideDistance) / 0.52f)));
        }
    }

    @Override
    public void updateRefreshState(int state) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "45571")) {
            int i = state;
            // Outside gated mode nothing happens here, not even the V2 handling. In V3 mode,
            // updates that arrive during a pull refresh are ignored.
            if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
                if (!isGuideEnabled()) {
                    super.updateRefreshState(i);
                } else if (!this.isPullRefreshing) {
                    // State 0 shows the loading animation with refreshingText. States 2, 3 and 4
                    // show the arrow with pullHintText, releaseHintText and enterSecondFloorText.
                    // Any other state leaves the views unchanged.
                    if (i != 0) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    this.arrowImageView.setVisibility(0);
                                    this.loadingView6.setVisibility(8);
                                    this.refreshTipsView.setText(this.enterSecondFloorText);
                                }
                            } else {
                                this.arrowImageView.setVisibility(0);
                                this.loadingView6.setVisibility(8);
                                this.refreshTipsView.setText(this.releaseHintText);
                            }
                        } else {
                            this.arrowImageView.setVisibility(0);
                            this.loadingView6.setVisibility(8);
                            this.refreshTipsView.setText(this.pullHintText);
                        }
                    } else {
                        this.arrowImageView.setVisibility(8);
                        this.loadingView6.setVisibility(0);
                        this.loadingView6.setLoadingMode(AlscBeansView.LoadingMode.LOADING);
                        this.refreshTipsView.setText(this.refreshingText);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("45571", new Object[]{this, Integer.valueOf(state)});
        }
    }

    @Override
    public void updatePullState(boolean pulling) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45561")) {
            ipChange.ipc$dispatch("45561", new Object[]{this, Boolean.valueOf(pulling)});
            return;
        }
        boolean z = pulling;
        if (!isGuideEnabled()) {
            super.updatePullState(z);
            return;
        }
        // isPullRefreshing is recorded before the early returns, so updateScrollAnimation and
        // updateRefreshState see the new value even when the rest is skipped.
        this.isPullRefreshing = z;
        // While the floor itself is refreshing, an end-of-pull update leaves the current views as
        // they are.
        if (((FloorPresenterV2) getPresenter()).isFloorRefreshing() && !pulling) {
            return;
        }
        // The tips come from the template live data rather than from the floor guide payload; an
        // empty value, or one without fields, hides the tips layout.
        JSONObject data = DataHolderProcessor.templateLiveData.getValue();
        if (CollectionUtils.isEmpty(data)) {
            this.pullTipsLayout.setVisibility(8);
            return;
        }
        JSONObject bizData = data.getJSONObject("fields");
        if (CollectionUtils.isEmpty(bizData)) {
            this.pullTipsLayout.setVisibility(8);
            return;
        }
        this.guideLayout2.setVisibility(this.isPullRefreshing ? 8 : 0);
        // The auto guide shows only during a pull refresh and only after its image or Lottie has
        // loaded.
        this.autoGuideLayout2.setVisibility((!this.isPullRefreshing || !this.autoGuideImageReady) ? 8 : 0);
        if (this.autoGuideLottieReady) {
            if (this.isPullRefreshing) {
                // Repeat mode 1 restarts the animation from the start, and repeat count -1 loops
                // it without end. The isAnimating checks mean repeated calls neither restart a
                // running loop nor cancel an idle one.
                if (!this.autoGuideLottieView.isAnimating()) {
                    this.autoGuideLottieView.setRepeatMode(1);
                    this.autoGuideLottieView.setRepeatCount(-1);
                    this.autoGuideLottieView.setProgress(0.0f);
                    this.autoGuideLottieView.playAnimation();
                }
            } else if (this.autoGuideLottieView.isAnimating()) {
                this.autoGuideLottieView.cancelAnimation();
            }
        }
        String tipsText;
        // In gated mode only autoPullTitle is applied, and only while pulling; the other texts
        // come from updateRefreshState. Outside gated mode guideTitle or autoPullTitle is picked
        // by the pull state, and an empty value keeps the previous text.
        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            if (this.isPullRefreshing) {
                String tipsText2 = bizData.getString("autoPullTitle");
                if (!TextUtils.isEmpty(tipsText2)) {
                    this.refreshTipsView.setText(tipsText2);
                    return;
                }
                return;
            }
            return;
        }
        if (!this.isPullRefreshing) {
            tipsText = "guideTitle";
        } else {
            tipsText = "autoPullTitle";
        }
        String tipsText3 = bizData.getString(tipsText);
        if (!TextUtils.isEmpty(tipsText3)) {
            this.refreshTipsView.setText(tipsText3);
        }
    }

    /**
     * Only the two Lottie views are released. Each is null-checked because setupViews may never have
     * bound them.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45512")) {
            ipChange.ipc$dispatch("45512", new Object[]{this});
            return;
        }
        LottieView lottieView = this.autoGuideLottieView;
        if (lottieView != null) {
            lottieView.destroy();
        }
        LottieView lottieView2 = this.guideLottieView;
        if (lottieView2 != null) {
            lottieView2.destroy();
        }
    }
}
