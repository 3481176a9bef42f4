/*
 * Runs the launch splash screen, showing one ad and then leaving for the next page. onCreate picks
 * a presenter; onPostCreate attaches it. From then on the presenter drives the screen through
 * showImage or showVideo, updateSkipText and dismiss. Both media paths load their pictures under a
 * short timeout and then enter interactiveScene, which starts the countdown and sets up a slide,
 * shake, Lottie-button or static tap target. Meanwhile thumbnail drawables are fetched into
 * fields, so dismiss can play a "spotlight" animation toward a rectangle published by
 * SplashSceneManager. When that animation starts, the activity finishes only at its end, and
 * isDismissInProgress makes every later dismiss request a no-op.
 */
package me.ele.application.ui.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.Launcher.APMHelper;
import me.ele.application.ui.splash.animate.SplashAnimations;
import me.ele.application.ui.splash.util.NavigationBarUtils;
import me.ele.application.ui.splash.util.SplashCache2;
import me.ele.application.ui.splash.util.SplashClueTracker;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.application.ui.splash.util.SplashTracker2;
import me.ele.application.ui.splash.video.SplashVideoListener;
import me.ele.application.ui.splash.video.SplashVideoView;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TextHighlighter;
import me.ele.base.utils.ViewUtils4;
import me.ele.service.share2.AdInfo;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SplashActivity extends BaseActivity implements SplashContract.SplashView2 {

    private static final String TAG = "SplashActivity";

    /**
     * Created in onCreate, attached in onPostCreate, and consulted for the current ad, the
     * countdown and the final finish2 call; some paths still guard it against null before use.
     */
    protected SplashContract.Presenter presenter;

    private ImageView adCover;
    private ImageView adFrontCover;
    private TextView skipButton;
    private ViewGroup imageLayout;

    private GestureDetector gestureDetector;
    private SplashSwipeListener splashFlingScene;
    /**
     * Only one of splashFlingScene and splashSensorEvent is created per ad, by the slide or move
     * scene. cancelInteractiveScene disables whichever exists.
     */
    private SplashSensorEvent splashSensorEvent;

    private TextView mTipsView;
    private View mTipsLayout;
    private View mRlTips;
    private ImageView mForward;
    private LottieAnimationView mLottieView;

    private SplashVideoView mSplashVideoView;

    private View mRlLottieTips;
    private TextView mLottieTipsView;

    private View mFlLottieTips;
    private LottieAnimationView mLottieViewBtn;
    private TextView mLottieTextBtn;

    private View maskView;
    private View maskViewMargin;
    private View bottomShadow;
    // 图片按钮
    private ImageView imageViewBtn;
    /**
     * Holds the pending Lottie composition load started by loadLottie, so cancelInteractiveScene
     * can abort it. The field is cleared after cancelling, which makes repeated cancels harmless.
     */
    private Cancellable mCancellable;

    /**
     * Set on the first dismiss call and never reset, so skip taps, video callbacks and countdown
     * ticks cannot start a second exit or animation. updateSkipText also stops redrawing once it
     * is set.
     */
    private boolean isDismissInProgress;
    private ImageView footerSloganView;
    private ImageView footerBackgroundView;
    private EleImageView spotlighThumbnail;
    /**
     * Three optional thumbnails filled in asynchronously by loadSpotlightUrls.
     * handleSpotlightHomeCard picks one by style ("1", "2" or "3"), and the floor path uses
     * newSpotlightThumbnailDrawable. A field still null at dismiss time means no image spotlight
     * for that style.
     */
    private Drawable spotlightThumbnailDrawable;
    private Drawable spotlightThumbnailDrawableV3;
    private Drawable newSpotlightThumbnailDrawable;

    /**
     * Subscription for the video cover load. Disposed by its own success consumer, so only the
     * first emitted cover is used.
     */
    private Disposable splashCoverdisposable;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AltriaXLaunchTime.v("SplashActivity onCreate");
        // Recorded before super.onCreate, so the stored show time precedes any work done by the
        // base activity.
        SplashConfig.lastShownTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imageViewBtn = findViewById(R.id.iv_tips_layout_background);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The presenter type depends only on the preload switch. Both types receive the same view
        // callbacks from onPostCreate onward.
        if (SplashSwitcher.isPreloadEnabled()) {
            presenter = new SplashCheckingPresenter();
        } else {
            presenter = new SplashPresenter();
        }

        spotlighThumbnail = findViewById(R.id.splash_image_anim);
        adCover = findViewById(R.id.splash_image);
        adFrontCover = findViewById(R.id.splash_image_front);
        mTipsView = findViewById(R.id.tipsview);

        mRlTips = findViewById(R.id.rl_tips);
        mTipsLayout = findViewById(R.id.tips_layout);
        skipButton = findViewById(R.id.skip_button);
        // Without the skip button the layout cannot be driven, so the activity closes at once
        // instead of risking a null pointer later.
        if (skipButton == null) {
            finish();
            return;
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip is reported as dismiss cause 2. Dismiss may still turn into a spotlight
                // animation rather than an immediate finish.
                dismiss(2);
                SplashTracker2.trackSplashSkip(presenter.getAd());
            }
        });
        imageLayout = findViewById(R.id.splash_image_layout);
        footerSloganView = findViewById(R.id.splash_footer_slogan);
        footerBackgroundView = findViewById(R.id.splash_footer_layout);

        // Lottie
        mLottieView = findViewById(R.id.lottie_View);
        mRlLottieTips = findViewById(R.id.rl_lottie_tips);
        mLottieTipsView = findViewById(R.id.lottie_tipsview);
        mLottieViewBtn = findViewById(R.id.lottie_btn);
        mLottieTextBtn = findViewById(R.id.lottie_tv_tips);
        mFlLottieTips = findViewById(R.id.fl_lottie_btn);

        mForward = findViewById(R.id.forward);

        maskView = findViewById(R.id.mask_view);
        maskViewMargin = findViewById(R.id.mask_view_margin);

        mSplashVideoView = findViewById(R.id.splash_video);
        bottomShadow = findViewById(R.id.bottom_shadow);
        NavigationBarUtils.applyBottomInsetListener((Activity) getContext(),
                new NavigationBarUtils.OnInsetsChangedListener() {
                    @Override
                    public void onInsetsChanged(boolean visible, int height) {
                        // Pushes the mask down by the navigation bar height only while the bar is
                        // reported visible. Nothing resets the margin when it hides.
                        if (visible) {
                            ((ViewGroup.MarginLayoutParams) maskView.getLayoutParams()).topMargin = height;
                        }
                    }
                }
        );

        APMHelper.markSplashShown();

        // Turns on debug mode for the shared real-time reporter on every splash creation.
        RealTimeReporter.getInstance().setDebug(true);

        if (SplashSwitcher.isMourningStyle()) {
            // Applies mourningStyle to the whole root, so every child, video included, is drawn in
            // grey.
            mourningStyle(findViewById(R.id.splash_root));
        }

        // When page views are skipped by the switch, a pop-appear with the splash page name is
        // sent by hand instead. isPageTrackEnable returns false in the same case, so the page is
        // tracked only once.
        if (SplashSwitcher.isSkipPv()) {
            Map<String, String> args = new HashMap<>();
            args.put("_key_ut_pagename", "Page_Eleme_Splash");
            LTracker.popAppear(this, "", args);
        }
    }

    /**
     * Draws the view through a hardware layer whose paint uses a zero-saturation color matrix.
     * Every pixel is thus reduced to its grey value.
     */
    public static void mourningStyle(View v) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AltriaXLaunchTime.v("onWindowFocusChanged send dismiss");
            // Posts a sticky SplashTypeInfo with type 2 each time the window gains focus.
            // Subscribers that register later still receive the last one.
            EventBusWrapper.getDefault().postSticky(new SplashTypeInfo(2, "onWindowFocusChanged"));
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The view must be attached before show, because show leads the presenter to call back
        // into showImage, showVideo or dismiss on this activity.
        presenter.attachView(this);
        presenter.show();
    }

    @Override
    protected void onDestroy() {
        // Both cleanup calls share one try block. If cancelCountdown throws, the video view is not
        // destroyed, but super.onDestroy still runs.
        try {
            presenter.cancelCountdown();
            mSplashVideoView.destroy();
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    @Override
    public void showImage(SpotlightAd ad, final ShakeCallback callback) {
        // The background URL and the front-cover URL both come from SplashCache2. The front one is
        // only loaded for nimble ads.
        final String imageUrl = SplashCache2.getFileUrl(ad);
        final String frontUrl = SplashCache2.getSpotlightFrontUrl(ad);
        imageLayout.setVisibility(View.VISIBLE);
        // Non-nimble ads zip against an empty BitmapDrawable whose bitmap is null, so the
        // front-cover branch below is skipped. The whole pair must arrive within one second; any
        // error or timeout dismisses with cause 0 instead of showing an interactive scene.
        Single.zip(createImageSingle(imageUrl),
                        ad.isSpotlightNimble() ? createImageSingle(frontUrl) : Single.just(new BitmapDrawable()),
                        (drawable, drawable2) -> {
                            // A bitmap already recycled would crash when drawn, so only a live
                            // bitmap is put on the cover.
                            if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                                adCover.setImageDrawable(drawable);
                            }

                            if (drawable2 != null && drawable2.getBitmap() != null && !drawable2.getBitmap().isRecycled()) {
                                // setFrontCover checks the nimble flag itself, so it only acts for
                                // nimble ads.
                                setFrontCover(ad, drawable2);
                            }
                            return new BitmapDrawable[]{drawable, drawable2};
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(1, TimeUnit.SECONDS)
                .subscribe(drawables -> interactiveScene(ad, callback), throwable -> {
                    if (throwable instanceof TimeoutException) {
                        SplashClueTracker.logInfoAsync("", "");
                    } else {
                        SplashClueTracker.logInfoAsync("", "");
                    }
                    dismiss(0);
                });
        // Runs right after subscribing and does not wait for the covers. The thumbnails are only
        // needed later, when dismiss looks for a spotlight animation.
        loadSpotlightUrls(ad);
    }

    /**
     * Adapts the callback-based EleImageLoader to a Single: success with a drawable completes it,
     * and a failure or a null drawable turns into an error. In showImage such an error fails the
     * whole zip.
     */
    private Single<BitmapDrawable> createImageSingle(String imageUrl) {
        return Single.create(emitter -> EleImageLoader.load(imageUrl).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                if (drawable != null) {
                    emitter.onSuccess(drawable);
                } else {
                    emitter.onError(new Exception(""));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                emitter.onError(throwable);
            }
        }).start());
    }

    /**
     * Starts up to three independent loads, skipping empty URLs, and only stores results on
     * success. A failed or unfinished load leaves its field null, which the spotlight handlers
     * treat as "no thumbnail".
     */
    private void loadSpotlightUrls(SpotlightAd ad) {
        String url = SplashCache2.getSpotlightUrl(ad);
        String nurl = SplashCache2.getNewSpotlightUrl(ad);
        String surl = SplashCache2.getSpotlightV3Url(ad);
        if (StringUtils2.isNotEmpty(url)) {
            EleImageLoader.load(url).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    spotlightThumbnailDrawable = drawable;
                }
            }).start();
        }
        if (StringUtils2.isNotEmpty(nurl)) {
            EleImageLoader.load(nurl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    newSpotlightThumbnailDrawable = drawable;
                }
            }).start();
        }
        if (StringUtils2.isNotEmpty(surl)) {
            EleImageLoader.load(surl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    spotlightThumbnailDrawableV3 = drawable;
                }
            }).start();
        }
    }

    private void setFrontCover(SpotlightAd ad, Drawable frontDrawable) {
        if (ad.isSpotlightNimble()) {
            // The pulse animation and the later spotlight transition both work from the size set
            // here. The width is therefore also stored on the view tag under R.id.bitmap_width.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adFrontCover.getLayoutParams();
            setFrontLayoutParams(layoutParams);
            adFrontCover.setImageDrawable(frontDrawable);
            adFrontCover.setVisibility(View.VISIBLE);
            adFrontCover.setTag(R.id.bitmap_width, layoutParams.width);
            SplashAnimations.startPulse(adFrontCover);
        }
    }

    /**
     * Sizes the front cover as a square scaled from a 2436-pixel design length. Example: 1080 by
     * 2400 gives isHW true and scale 2400 / 2436 ≈ 0.985. That makes bottomMargin (int) 650.2 + 20
     * = 670 and side (int) 738.9 = 738.
     */
    public void setFrontLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        int screenWidth = ScreenUtil2.getScreenWidth();
        int screenHeight = ScreenUtil2.getScreenHeight();
        int imageLengthScreen2400 = 2436;
        // Both products use the same factor 2436, so this is a comparison of screen height against
        // screen width. The taller dimension is chosen as the scale base.
        boolean isHW = 2436 * screenHeight > screenWidth * 2436;
        float redius = (isHW ? (float) screenHeight : (float) screenWidth) / (float) imageLengthScreen2400;
        int bottomMargin = (int) (660.0f * redius) + 20;
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        int width = (int) (750.0f * redius);
        layoutParams.height = width;
        layoutParams.width = width;
    }

    private void setLayout(SpotlightAd ad) {
        final String footerSloganUrl = SplashCache2.getFooterSloganUrl(ad);
        final boolean isFull = ad.isFull();
        // Full-screen ads get a transparent image layout and a visible bottom shadow. hideLogo can
        // still hide the shadow together with the slogan.
        if (isFull) {
            imageLayout.setBackground(getDrawable(R.color.transparent));
            android.view.ViewGroup.MarginLayoutParams tipsLayoutParams = (ViewGroup.MarginLayoutParams) mTipsLayout.getLayoutParams();
            bottomShadow.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_lottie_shadow).setVisibility(View.GONE);
            boolean isSlideOrMove = ad.isSlide() || ad.isMove();
            // logo文案隐藏
            if (ad.hideLogo()) {
                footerSloganView.setVisibility(View.GONE);
                bottomShadow.setVisibility(View.GONE);
            }
            // 隐藏跳过按钮
            if (ad.hideSkipBtn()) {
                skipButton.setVisibility(View.GONE);
            }
            // Slide and move scenes keep their tips 49dp from the bottom; other full-screen scenes
            // use 78dp.
            if (isSlideOrMove) {
                tipsLayoutParams.bottomMargin = ScreenUtil2.dpToPx(49.0f);
            } else {
                tipsLayoutParams.bottomMargin = ScreenUtil2.dpToPx(78.0f);
            }
        }
        // The slogan falls back to a bundled drawable both when no URL is configured and when
        // loading fails. Full and non-full ads use different fallbacks.
        if (StringUtils2.isNotEmpty(footerSloganUrl)) {

            EleImageLoader.load(ImageUrlBuilder.of(footerSloganUrl)).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    footerSloganView.setImageDrawable(drawable);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    footerSloganView.setImageResource(isFull ? R.drawable.splash_new_footer_full_slogan : R.drawable.splash_new_footer_default_slogan);
                }
            }).start();
        } else {
            footerSloganView.setImageResource(isFull ? R.drawable.splash_new_footer_full_slogan : R.drawable.splash_new_footer_default_slogan);
        }
        // 背景色可配置
        AdInfo.GradientBackground gradientBackground = ad.getFooterBackground();
        // Without a configured start color, non-full ads get a color_f background and full ads
        // none. Padding is kept either way.
        if (gradientBackground == null || TextUtils.isEmpty(gradientBackground.getRgbFrom())) {
            ViewUtils4.setBackgroundKeepPadding(footerBackgroundView, isFull ? null : ResourceHelper.getDrawable(R.color.color_f));
            return;
        }
        int fromColor = ColorUtils2.parseColor(gradientBackground.getRgbFrom());
        // Both gradient stops use the start color, so the footer shows a single flat color
        // whatever else the gradient background holds.
        int[] colors = new int[2];
        colors[0] = fromColor;
        colors[1] = fromColor;
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewUtils4.setBackgroundKeepPadding(footerBackgroundView, gradientDrawable);
    }

    @Override
    public void interactiveScene(SpotlightAd ad, final ShakeCallback callback) {
        // The countdown starts before the callback check, so it runs even when no interaction is
        // offered.
        if (presenter != null) {
            presenter.startCountdown(ad);
        }
        // A null callback means the ad has no interaction. The mask and Lottie tip views are
        // hidden and setLayout is not applied.
        if (callback == null) {
            maskView.setVisibility(View.GONE);
            maskViewMargin.setVisibility(View.GONE);
            mRlLottieTips.setVisibility(View.GONE);
            mFlLottieTips.setVisibility(View.GONE);
        } else {
            setLayout(ad);
            //隐藏互动按钮
            if (ad.hideInteractiveBtn()) {
                imageViewBtn.setVisibility(View.GONE);
                mTipsLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                maskViewMargin.setVisibility(View.GONE);
                return;
            }
            // Dispatch order matters when several flags are set: slide wins over move, and move
            // over dynamic. Anything else, or a missing screen option, falls back to the static
            // tap button.
            if (ad.getScreenOpt() != null) {
                if (ad.isSlide()) {
                    showSlideScene(ad, callback);
                } else if (ad.isMove()) {
                    showMoveScene(ad, callback);
                } else if (ad.isDynamic()) {
                    showDynamic(ad, callback);
                } else {
                    showStaticScene(ad, callback, false);
                }
            } else {
                showStaticScene(ad, callback, false);
            }
        }
    }

    private void showSlideScene(SpotlightAd ad, final ShakeCallback callback) {
        splashFlingScene = new SplashSwipeListener();
        gestureDetector = new GestureDetector(this, splashFlingScene);
        // The swipe listener only receives touches once onTouchEvent forwards them to
        // gestureDetector. Its threshold comes from the ad's slide type.
        splashFlingScene.setListener(callback::action);
        splashFlingScene.setSwipeThreshold(ad.getSlideType());
        mLottieView.setRenderMode(RenderMode.HARDWARE);
        loadLottie(ad, false, callback);
    }

    private void showMoveScene(SpotlightAd ad, final ShakeCallback callback) {
        // The sensor listener is started before its callback and threshold are set. It is stopped
        // only through cancelInteractiveScene.
        splashSensorEvent = new SplashSensorEvent(this);
        splashSensorEvent.start();
        splashSensorEvent.setShakeListener(callback);
        splashSensorEvent.setThreshold(ad.getMoveType());
        mLottieView.setRenderMode(RenderMode.HARDWARE);
        loadLottie(ad, false, callback);
    }

    /**
     * Shows the Lottie button variant: the text size and button size come from the ad, and the
     * animation plays inside the button itself.
     */
    private void showDynamic(SpotlightAd ad, final ShakeCallback callback) {
        mFlLottieTips.setVisibility(View.VISIBLE);
        int btnHeight = ad.getBtnHeight();
        int btnWidth = ad.getBtnWidth();
        int fontSize = ad.getBtnFontSize();
        // A font size of 0, or a width or height of 0, keeps the layout's own values.
        if (fontSize != 0) {
            mLottieTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
        if (btnHeight != 0 && btnWidth != 0) {
            ViewGroup.LayoutParams layoutParams = mLottieViewBtn.getLayoutParams();
            int[] sizes = transformSafeSize(true, btnWidth, btnHeight);
            layoutParams.width = sizes[0];
            layoutParams.height = sizes[1];
        }
        mLottieViewBtn.setRenderMode(RenderMode.HARDWARE);
        loadLottie(ad, true, callback);
        mLottieViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before calling back, so a second tap cannot run the
                // action twice.
                v.setClickable(false);
                v.setEnabled(false);
                callback.action();
            }
        });
    }

    //自己计算安全尺寸
    private int[] transformSafeSize(boolean isDynamic, int btnWidth, int btnHeight) {
        // The width limit is the screen width plus 60dp for dynamic buttons, or minus 20dp for
        // static ones. Only a button wider than this limit is changed.
        int screenWidth = isDynamic ? ScreenUtil2.getScreenWidth() + ScreenUtil2.dpToPx(60.0f) : ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(20.0f);
        int width = btnWidth;
        int height = btnHeight;
        if (btnWidth > screenWidth) {
            // Integer division. Example: a limit of 1020 and btnWidth 1500 give k 1, so the height
            // stays and the width becomes 1020. With btnWidth 2100, k is 2 and the height doubles.
            int k = btnWidth / screenWidth;
            height *= k;
            width = screenWidth;
        }
        int[] sizes = {width, height};
        return sizes;
    }

    /**
     * isDownload is true when a Lottie scene had to fall back for lack of a usable animation. It
     * makes setClickButton skip the ad's button styling.
     */
    private void showStaticScene(SpotlightAd ad, final ShakeCallback callback, boolean isDownload) {
        maskView.setVisibility(View.GONE);
        maskViewMargin.setVisibility(View.GONE);
        mRlLottieTips.setVisibility(View.GONE);
        mFlLottieTips.setVisibility(View.GONE);
        setClickButton(ad, isDownload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is disabled before calling back, so repeated taps trigger the action
                // only once.
                v.setClickable(false);
                v.setEnabled(false);
                callback.action();
            }
        });
    }

    /**
     * Reads the Lottie JSON from the local cache file for the ad's URL. An empty URL, a missing
     * cached file or any exception while opening it falls back to the static button with
     * isDownload true.
     */
    private void loadLottie(SpotlightAd ad, boolean isBtn, final ShakeCallback callback) {
        try {
            String jsonUrl = SplashCache2.getLottieUrl(ad);
            if (TextUtils.isEmpty(jsonUrl)) {
                showStaticScene(ad, callback, true);
                return;
            }
            File file = SplashCache2.getImageFile(jsonUrl);
            if (file != null) {
                // Parsing is asynchronous. The returned handle is kept so cancelInteractiveScene
                // can stop a load that is still pending when the splash exits.
                mCancellable = com.airbnb.lottie.LottieComposition.Factory.fromInputStream(new FileInputStream(file), new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        // A null composition leaves all Lottie views hidden and adds no static
                        // fallback either.
                        if (composition == null) {
                            return;
                        }
                        if (isBtn) {
                            compositionBtnLoader(composition, ad);
                        } else {
                            compositionLoader(composition, ad);
                        }
                    }
                });
            } else {
                showStaticScene(ad, callback, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showStaticScene(ad, callback, true);
        }
    }

    /**
     * Hides the mask, then loops the full-size animation under the tip text. Any failure is
     * swallowed, leaving whatever was already visible.
     */
    private void compositionLoader(LottieComposition composition, SpotlightAd ad) {
        try {
            maskView.setVisibility(View.GONE);
            maskViewMargin.setVisibility(View.GONE);
            mLottieView.setVisibility(View.VISIBLE);
            mLottieView.setComposition(composition);
            mLottieView.loop(true);
            mLottieView.playAnimation();
            mTipsLayout.setVisibility(View.VISIBLE);
            mRlLottieTips.setVisibility(View.VISIBLE);
            mLottieTipsView.setText(ad.getScreenOptBtnContent());
        } catch (Throwable e) {

        }
    }

    private void compositionBtnLoader(LottieComposition composition, SpotlightAd ad) {
        try {
            maskView.setVisibility(View.GONE);
            maskViewMargin.setVisibility(View.GONE);
            mTipsLayout.setVisibility(View.VISIBLE);
            mLottieTextBtn.setText(ad.getScreenOptBtnContent());
            mLottieViewBtn.setVisibility(View.VISIBLE);
            mLottieViewBtn.setComposition(composition);
            mLottieViewBtn.loop(true);
            mLottieViewBtn.playAnimation();
            // Every font the animation asks for resolves to the default typeface, so text layers
            // do not depend on bundled font assets.
            mLottieViewBtn.setFontAssetDelegate(new FontAssetDelegate() {
                @Override
                public Typeface fetchFont(String fontFamily) {
                    return Typeface.DEFAULT;
                }
            });
        } catch (Throwable e) {

        }
    }

    /**
     * Sets up the static tap target. The button size, text size and arrow come from the ad unless
     * isDownload is true. The click goes either to a downloaded button image or to the text tips
     * row.
     */
    private void setClickButton(SpotlightAd ad, boolean isDownload, View.OnClickListener onClickListener) {
        String content = null;
        // In the fallback case the tips row is shown at once. The sensor, swipe and Lottie loading
        // are stopped, and content stays null, so the text ends up empty.
        if (isDownload) {
            mRlTips.setVisibility(View.VISIBLE);
            cancelInteractiveScene();
        } else {
            content = ad.getScreenOptBtnContent();
            String arrowUrl = ad.getScreenOptBtnArrowUrl();
            int btnHeight = ad.getBtnHeight();
            int btnWidth = ad.getBtnWidth();
            int fontSize = ad.getBtnFontSize();

            if (fontSize != 0) {
                mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            }

            // The scale factor compares the final button width with a 262dp reference. Example: at
            // 3 pixels per dp, a width of 786 gives 1.0, while 393 gives 0.5, shrinking the arrow
            // to 14dp with an 8dp margin.
            float radius = 1.0f;
            if (btnHeight != 0 && btnWidth != 0) {
                ViewGroup.LayoutParams layoutParams = mRlTips.getLayoutParams();
                int[] sizes = transformSafeSize(false, btnWidth, btnHeight);
                layoutParams.width = sizes[0];
                layoutParams.height = sizes[1];

                radius = (float) sizes[0] / ScreenUtil2.dpToPx(262.0f);
            }

            if (!TextUtils.isEmpty(arrowUrl)) {
                // Texts longer than seven characters get a 7dp right margin so they do not run
                // into the arrow.
                if (content.length() > 7) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTipsView.getLayoutParams();
                    layoutParams.rightMargin = ScreenUtil2.dpToPxRounded(7.0f);
                }
                final float finalRadius = radius;
                // The tips row stays hidden until the arrow load ends either way. Success sizes
                // the arrow to 28dp times the factor, and failure keeps the default arrow with a
                // wider 32dp margin.
                EleImageLoader.load(arrowUrl).listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mForward.getLayoutParams();
                        layoutParams.height = ScreenUtil2.dpToPxRounded(28 * finalRadius);
                        layoutParams.width = ScreenUtil2.dpToPxRounded(28 * finalRadius);
                        layoutParams.rightMargin = ScreenUtil2.dpToPxRounded(16 * finalRadius);
                        mForward.setImageDrawable(drawable);

                        mRlTips.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        mRlTips.setVisibility(View.VISIBLE);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mForward.getLayoutParams();
                        layoutParams.rightMargin = ScreenUtil2.dpToPxRounded(32 * finalRadius);
                    }
                }).start();
            } else {
                // Without an arrow URL the row shows at once, with the same 32dp margin as a
                // failed arrow load.
                mRlTips.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mForward.getLayoutParams();
                layoutParams.rightMargin = ScreenUtil2.dpToPxRounded(32 * radius);
            }
        }
        if (TextUtils.isEmpty(content)) {
            mTipsView.setText("");
        } else {
            mTipsView.setText(content);
        }
        String btnImage = ad.getBtnImage();

        // With no button image the text row is the click target. Otherwise the image is fetched,
        // and the text row is only used if that fetch fails.
        if (TextUtils.isEmpty(btnImage)) {
            mRlTips.setOnClickListener(onClickListener);
            mTipsLayout.setVisibility(View.VISIBLE);
        } else {
            // 展示icon
            Phenix.instance().with(BaseApplication.get())
                    .load(btnImage)
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            ViewGroup.LayoutParams layoutParams = imageViewBtn.getLayoutParams();
                            // The image button is 55% of the screen width and 24% of that tall.
                            // Example: 1080 pixels gives 594 by 142.
                            layoutParams.width = (int) (ScreenUtil2.getScreenWidth() * 0.55f);
                            layoutParams.height = (int) (layoutParams.width * 0.24f);
                            imageViewBtn.setLayoutParams(layoutParams);
                            imageViewBtn.setOnClickListener(onClickListener);
                            imageViewBtn.setBackground(succPhenixEvent.getDrawable());
                            return true;
                        }
                    })
                    .failListener(new IPhenixListener<FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                            // A failed image fetch falls back to the same text row used when no
                            // button image is set.
                            mRlTips.setOnClickListener(onClickListener);
                            mTipsLayout.setVisibility(View.VISIBLE);
                            return true;
                        }
                    })
                    .fetch();
        }

    }

    /**
     * Plays the cached video for the ad. The interactive scene is not set up until playback starts
     * and the cover picture has loaded or timed out.
     */
    @Override
    public void showVideo(SpotlightAd ad, ShakeCallback callback) {
        //播放视频
        String imageUrl = SplashCache2.getFileUrl(ad);
        // The video file is looked up from the same file URL that image ads use for their
        // background.
        File videoFile = SplashCache2.getVideoFile(imageUrl);
        final Uri videoUri = Uri.fromFile(videoFile);

        // Handed to initView, which decides when to run it. Data, size and listener are set inside
        // it.
        final Runnable startVideo = new Runnable() {
            @Override
            public void run() {
                mSplashVideoView.setVideoHeightWidth(ScreenUtil2.getScreenHeight(), ScreenUtil2.getScreenWidth());
                mSplashVideoView.setVideoData(videoUri.getPath());
                mSplashVideoView.start();
                mSplashVideoView.setOnVideoListener(new SplashVideoListener() {

                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onStart() {
                        // Playback has started. The cover load now gets 1.5 seconds; whichever
                        // comes first, a result or the timeout, leads to showVideoAd.
                        AppLogger.logInfo("SpalshVideo", TAG, true, "showVideo onStart");
                        LogUtil2.error(TAG, "showVideo onStart");
                        //加载封面图
                        splashCoverdisposable = Observable
                                .create(new ObservableOnSubscribe<BitmapDrawable>() {
                                    @Override
                                    public void subscribe(final ObservableEmitter<BitmapDrawable> emitter) throws Exception {
                                        EleImageLoader.load(SplashCache2.getVideoCoverUrl(ad))
                                                .listener(new ImageLoadListener() {
                                                    @Override
                                                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                                                        super.onSuccess(drawable);
                                                        LogUtil2.error(TAG,
                                                                "load cover image onSuccess: ");
                                                        AppLogger.logInfo("SpalshVideo", TAG,
                                                                true, "load cover image onSuccess: ");
                                                        //当图片加载成功
                                                        emitter.onNext(drawable);
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable throwable) {
                                                        // A failed cover load emits null instead of an
                                                        // error, so playback proceeds without a cover and
                                                        // without waiting for the timeout.
                                                        super.onFailure(throwable);
                                                        LogUtil2.error(TAG,
                                                                "load cover image onFailure: ");
                                                        AppLogger.logInfo("SpalshVideo", TAG,
                                                                true, "load cover image onFailure: ");
                                                        //加载图片失败时也开始播放
                                                        emitter.onNext(null);
                                                    }


                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        LogUtil2.error(TAG,
                                                                "load cover image onFinish: ");
                                                        AppLogger.logInfo("SpalshVideo", TAG,
                                                                true, "load cover image onFinish: ");
                                                    }
                                                }).start();
                                    }
                                })
                                .timeout(1500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BitmapDrawable>() {
                                    @Override
                                    public void accept(BitmapDrawable bitmapDrawable) throws Exception {

                                        AppLogger.logInfo("SpalshVideo", TAG, true,
                                                "accept bitmapDrawable: " + (bitmapDrawable != null));
                                        LogUtil2.error(TAG,
                                                "accept bitmapDrawable: " + (bitmapDrawable != null));

                                        //设置封面图
                                        if (bitmapDrawable != null) {
                                            // A null cover leaves the video view's own appearance
                                            // unchanged.
                                            mSplashVideoView.setCover(bitmapDrawable);
                                        }

                                        showVideoAd(ad, callback);
                                        // Disposing after the first item ends the timeout and
                                        // drops any later emissions from the loader.
                                        splashCoverdisposable.dispose();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        AppLogger.logInfo("SpalshVideo", TAG, true, "accept throwable: " + throwable.getMessage());
                                        LogUtil2.error(TAG, "accept throwable: " + throwable.getMessage());
                                        // Reached on the 1.5-second timeout, so a slow cover never
                                        // blocks the interactive scene.
                                        showVideoAd(ad, callback);
                                    }
                                });
                    }

                    @Override
                    public void onError() {
                        // A playback error dismisses with cause 1, while normal completion below
                        // uses cause 0. Either way dismiss can still start a spotlight animation.
                        dismiss(1);
                    }

                    @Override
                    public void onPlay() {

                    }

                    @Override
                    public void onComplete() {
                        dismiss(0);
                    }
                });
            }
        };
        mSplashVideoView.initView(startVideo);
    }

    /**
     * Makes the video visible. On the next main-loop pass it hides the spotlight thumbnail view
     * and enters interactiveScene, unless the activity is already finishing.
     */
    private void showVideoAd(final SpotlightAd ad, final ShakeCallback callback) {
        LogUtil2.error(TAG, "showVideoAd: " + (mSplashVideoView == null));
        if (mSplashVideoView == null) {
            return;
        }

        mSplashVideoView.setVisibility(View.VISIBLE);

        mSplashVideoView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.error(TAG, "" + (!isFinishing() + "  " + (mSplashVideoView == null)));
                if (!isFinishing() && mSplashVideoView != null) {
                    spotlighThumbnail.setVisibility(View.GONE);
                    interactiveScene(ad, callback);
                }
            }
        });
    }

    /**
     * Ignores ticks once finishing or dismissing, so a late countdown update cannot redraw the
     * skip button during the exit animation.
     */
    @Override
    public void updateSkipText(long remainSeconds, boolean freezed) {
        if (isFinishing() || isDismissInProgress) {
            return;
        }
        skipButton.setBackgroundResource(R.drawable.shape_black_transparent_04_button);
        String containXmess = !freezed ? "" : "";
        // The seconds are shown followed by a suffix chosen by freezed, and that suffix is the
        // part highlighted.
        TextHighlighter.highlight(skipButton,
                remainSeconds + containXmess,
                containXmess,
                "");
    }

    /**
     * Single exit point for every cause. Cause 3 skips the spotlight check and finishes directly.
     * Other causes first try a spotlight animation and return early if one starts, leaving
     * onAniEnd to finish with cause 4.
     */
    @Override
    public void dismiss(int cause) {
        if (isDismissInProgress) {
            return;
        }
        // The flag is set before the isFinishing check, so even a call made while already
        // finishing blocks all later ones.
        isDismissInProgress = true;
        if (isFinishing()) {
            return;
        }
        // Posted before the spotlight check, so listeners see the dismissal whether or not an
        // animation follows.
        EventBusWrapper.getDefault().postSticky(new SplashTypeInfo(2, "dismiss"));
        SplashConfig.lastCheckTime = System.currentTimeMillis();
        if (cause != 3) {
            if (presenter != null && presenter.hasSpotlight()) {
                if (handleSpotlightAni()) {
                    return;
                }
            }
        }
        splashFinish(cause);
    }

    /**
     * Chooses the animation by the scene type registered in SplashSceneManager. A floor scene is
     * used only while the second-floor switch is on; any other scene, or none, returns false.
     */
    private boolean handleSpotlightAni() {
        SplashSceneManager.SpotlightScene scene = SplashSceneManager.getInstance().getSpotlightScene();
        if (scene instanceof SplashSceneManager.SpotlightCardScene) {
            return handleSpotlightHomeCard((SplashSceneManager.SpotlightCardScene) scene);
        } else if (scene instanceof SplashSceneManager.SpotlightFloorScene) {
            if (SplashSwitcher.isSecondFloor()) {
                return handleSpotlightHomeFloor((SplashSceneManager.SpotlightFloorScene) scene);
            }
        }
        return false;
    }

    /**
     * Returns true only when an animation has started. False tells dismiss to finish at once.
     */
    private boolean handleSpotlightHomeCard(SplashSceneManager.SpotlightCardScene scene) {
        final SpotlightAd ad = presenter.getAd();
        // Ads without card data, or marked to skip the card scene, never animate; each case is
        // logged with its reason.
        if (ad instanceof SpotlightAd) {
            SpotlightAd spotlightAd = ad;
            if (spotlightAd.getCard() == null) {
                SplashClueTracker.logInfoAsync("", "首页Card数据为null不执行动画");
                return false;
            } else if (spotlightAd.noSceneCard()) {
                SplashClueTracker.logInfoAsync("", "量控管控不插卡不执行动画");
                return false;
            }
        }
        JSONObject json = scene.getData();
        try {
            if (json != null) {
                Rect rect = json.getObject("screenRect", Rect.class);
                // A missing rectangle, or a negative top or left, is treated as an unusable target
                // and reported as "error".
                if (rect != null && rect.top >= 0 && rect.left >= 0) {
                    String rag = json.getString("containerRadius");
                    String marginLeft = json.getString("marginLeft");
                    final String style;
                    style = json.getString("style");
                    // Style 3 animates only on a hot launch. On a cold launch it returns false
                    // without any report.
                    if ("3".equals(style) && !SplashSwitcher.isHotLaunch()) {
                        // 不上报
                        return false;
                    }

                    Drawable drawable;
                    // Each style maps to the thumbnail loaded from its own URL, and unknown styles
                    // map to none. A null style makes this switch throw, and the catch below turns
                    // that into a false return.
                    switch (style) {
                        case "1":
                            drawable = spotlightThumbnailDrawable;
                            break;
                        case "2":
                            drawable = newSpotlightThumbnailDrawable;
                            break;
                        case "3":
                            drawable = spotlightThumbnailDrawableV3;
                            break;
                        default:
                            drawable = null;
                    }
                    spotlighThumbnail.setImageDrawable(drawable);
                    // A usable thumbnail takes priority; the playing video is used only when the
                    // chosen thumbnail is missing.
                    if (spotlighThumbnail != null && spotlighThumbnail.getImageView() != null && spotlighThumbnail.getImageView().getDrawable() != null) {
                        Rect subjectRect = json.getObject("subjectRect", Rect.class);
                        // Non-nimble ads shrink the thumbnail into the target. Nimble ads with
                        // style other than "1" instead play a transition that also moves the front
                        // cover toward subjectRect.
                        if (!presenter.getAd().isSpotlightNimble()) {
                            SplashClueTracker.reportLightAnimation(rect, style);
                            spolightZoomIn(spotlighThumbnail, rect, rag, marginLeft);
                            return true;
                        } else if (!TextUtils.equals("1", style)) {
                            SplashClueTracker.reportLightAnimation(rect, style);
                            spolightNimbleZoomIn(spotlighThumbnail, rect, adFrontCover, subjectRect, rag);
                            return true;
                        }
                    } else if (mSplashVideoView.isPlaying()) {
                        // The video is paused first, so the zoom animates a still frame.
                        mSplashVideoView.pause();
                        SplashClueTracker.reportLightAnimation(rect, style);
                        spolightZoomIn(mSplashVideoView, rect, rag, marginLeft);
                        return true;
                    }
                }
                SplashClueTracker.reportLightAnimation((Rect) null, "error");
            }
        } catch (Throwable e) {
            // Any failure while reading the scene data or starting the animation is reported and
            // ends in a normal finish.
            SplashTracker.reportSpotlightStep(e.getMessage());
        }
        return false;
    }

    /**
     * Same flow as the card handler, but uses only newSpotlightThumbnailDrawable and a plain exit
     * animation, with every outcome reported as "floor".
     */
    private boolean handleSpotlightHomeFloor(SplashSceneManager.SpotlightFloorScene scene) {
        final SpotlightAd ad = presenter.getAd();
        if (ad instanceof SpotlightAd && ((SpotlightAd) ad).getFloor() == null) {
            SplashClueTracker.logInfoAsync("", "首页Floor为null不执行动画");
            return false;
        }
        JSONObject json = scene.getData();
        try {
            if (json != null) {
                Rect rect = json.getObject("", Rect.class);
                if (rect != null && rect.top >= 0 && rect.left >= 0) {
                    // Unlike the card path, the playing video is not paused before it is animated.
                    spotlighThumbnail.setImageDrawable(newSpotlightThumbnailDrawable);
                    if (spotlighThumbnail != null && spotlighThumbnail.getImageView() != null && spotlighThumbnail.getImageView().getDrawable() != null) {
                        SplashClueTracker.reportLightAnimation(rect, "floor");
                        spolightZoomInFloor(spotlighThumbnail, rect);
                        return true;
                    } else if (mSplashVideoView.isPlaying()) {
                        SplashClueTracker.reportLightAnimation(rect, "floor");
                        spolightZoomInFloor(mSplashVideoView, rect);
                        return true;
                    }
                }
                SplashClueTracker.reportLightAnimation((Rect) null, "floor");
            }
        } catch (Throwable e) {
            SplashTracker.reportSpotlightStep(e.getMessage());
        }
        return false;
    }

    /**
     * Hides every overlay and clears the window, decor and layout backgrounds to transparent, so
     * only the animated view shows over the page beneath. It also stops interaction, records the
     * exposure and tells the scene the animation began.
     */
    private void onAniStart() {
        skipButton.setVisibility(View.GONE);
        footerBackgroundView.setVisibility(View.GONE);
        imageViewBtn.setVisibility(View.GONE);
        footerSloganView.setVisibility(View.GONE);
        mTipsLayout.setVisibility(View.GONE);
        adCover.setVisibility(View.GONE);
        mRlLottieTips.setVisibility(View.GONE);
        mFlLottieTips.setVisibility(View.GONE);
        bottomShadow.setVisibility(View.GONE);
        cancelInteractiveScene();
        getWindow().getDecorView().setBackground(getDrawable(android.R.color.transparent));
        getWindow().setBackgroundDrawable(getDrawable(android.R.color.transparent));
        imageLayout.setBackground(getDrawable(R.color.transparent));
        SplashTracker2.trackSpotlightExpo(presenter.getAd());
        SplashSceneManager.SpotlightScene ss = SplashSceneManager.getInstance().getSpotlightScene();
        if (ss != null) {
            ss.onAnimationStart();
        }
    }

    /**
     * Finishes with cause 4 before notifying the scene that the animation ended.
     */
    private void onAniEnd() {
        splashFinish(4);
        SplashSceneManager.SpotlightScene ss = SplashSceneManager.getInstance().getSpotlightScene();
        if (ss != null) {
            ss.onAnimationEnd();
        }
    }

    /**
     * Fades and zooms the view into the target rectangle. The corner radius and left margin come
     * from the scene data, and the timings from the ad.
     */
    private void spolightZoomIn(EleImageView v, Rect rect, String rag, String marginLeft) {
        onAniStart();
        SplashAnimations.playExitWithFade(v, rect, rag, marginLeft,
                presenter.getAd().getAlphaTime(),
                presenter.getAd().getZoominTime(),
                new Runnable() {
                    @Override
                    public void run() {
                        onAniEnd();
                    }
                });
    }

    /**
     * Animates from the thumbnail in startRect to the front cover in endRect, with the ad's fade
     * and zoom timings.
     */
    private void spolightNimbleZoomIn(EleImageView startView, Rect startRect, View endView, Rect endRect, String rag) {
        onAniStart();
        SplashAnimations.playTransition(startView, startRect, endView, endRect, rag,
                presenter.getAd().getAlphaTime(),
                presenter.getAd().getZoominTime(),
                new Runnable() {
                    @Override
                    public void run() {
                        onAniEnd();
                    }
                });
    }

    /**
     * Floor variant: no radius or margin; only the rectangle and the ad's timings drive the exit.
     */
    private void spolightZoomInFloor(EleImageView v, Rect rect) {
        onAniStart();
        SplashAnimations.playExit(v, rect,
                presenter.getAd().getAlphaTime(),
                presenter.getAd().getZoominTime(),
                new Runnable() {
                    @Override
                    public void run() {
                        onAniEnd();
                    }
                });
    }


    @Override
    public View getSplashContentView() {
        return imageLayout;
    }

    @Override
    protected boolean onFixResumeBadToken() {
        return true;
    }

    // 禁用back按钮
    @Override
    public void onBackPressed() {

    }

    /**
     * Every finishing path passes through here. It stops interaction, hands the cause to the
     * presenter, falls back to a plain finish when there is none, applies a fade-out transition
     * and logs a normal finish.
     */
    @SuppressLint("RestrictedApi")
    private void splashFinish(int resId) {
        cancelInteractiveScene();
        if (presenter != null) {
            presenter.finish2(resId);
        } else {
            finish();
        }
        // Called after finish2 or finish, so the fade-out replaces the default exit transition.
        overridePendingTransition(R.anim.anim_no, R.anim.fade_out);
        APFAnswers.getInstance().logEvent("splash_normal_finish", null, null, "splash", LogLevel2.Info);
    }

    /**
     * Touches reach the swipe detector only after showSlideScene has created it. The event is
     * still passed on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Safe to call repeatedly and before any scene exists. Each part is null-checked, and the
     * Lottie handle is dropped after cancelling.
     */
    @SuppressLint("RestrictedApi")
    private void cancelInteractiveScene() {
        if (splashSensorEvent != null) {
            splashSensorEvent.setEnabled(false);
            splashSensorEvent.stop();
        }
        if (splashFlingScene != null) {
            splashFlingScene.setEnabled(false);
        }
        if (mCancellable != null) {
            mCancellable.cancel();
            mCancellable = null;
        }
    }

    @Override
    public String getPageName() {
        return "Page_Eleme_Splash";
    }

    @Override
    public String getSpmb() {
        return "";
    }

    /**
     * Page tracking is turned off when the skip-pv switch is on, because onCreate then sends its
     * own pop-appear for this page.
     */
    @Override
    public boolean isPageTrackEnable() {
        return !SplashSwitcher.isSkipPv();
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        return false;
    }
}
