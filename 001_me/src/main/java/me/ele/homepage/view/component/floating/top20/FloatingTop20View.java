/*
 * A floating promo card that asks BrandBiz for data, shows it, and later shrinks into a small
 * icon. setBrandBiz hooks mCallBack and starts a user or guest request, chosen by login state.
 * Login, logout and shopping-refresh events repeat that request while the view is attached.
 * onLoaded fills the views, slides the root floating_view up into place, records an exposure and
 * schedules scrollEnd after mDelayTime. scrollEnd swaps the content for the mFake icon, and
 * onHidden undoes that swap. mAnimating and mIsSmall, written by the collapse listener, decide
 * what doAnimation reports.
 */
package me.ele.homepage.view.component.floating.top20;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Map;

import me.ele.base.AppEventBus;
import me.ele.base.BaseApplication;
import me.ele.base.ViewBinder;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.EventTrackUtils;
import me.ele.base.utils.SpmTrackUtils;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.event.ShoppingRefreshEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.BrandBiz;
import me.ele.shopping.biz.api.BrandModel;
import me.ele.shopping.biz.legomodel.tracking.TrackModel;

public class FloatingTop20View extends LinearLayout implements FloatingComponent {

    /**
     * Milliseconds before the card collapses. A positive info duration replaces the 8000 default
     * with duration × 1000 (5 gives 5000), and later loads with a zero duration keep the last
     * value.
     */
    public int mDelayTime = 8 * 1000;

    // Collapses the card into the small icon once the delay has passed
    public Runnable mScrollEndRunnable = new Runnable() {

        @Override
        public void run() {
            scrollEnd();
        }
    };

    @BindView(R.id.content)
    public View mContent;

    @BindView(R.id.close)
    public View mClose;

    @BindView(R.id.content_text)
    public TextView mContentText;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.food_image)
    public TopLogoView mFoodImage;

    @BindView(R.id.fake_top20)
    public ImageView mFake;

    /**
     * URL opened when the content is clicked; a null or empty value means a click only records
     * tracking.
     */
    public String mUrl;
    /**
     * Set while the collapse animation runs; read by doAnimation.
     */
    public boolean mAnimating;
    public boolean mIsSmall;
    /**
     * Last loaded info, read later by the click handler and by the SPM providers, which always
     * read the current value.
     */
    public BrandModel.Info mInfo;

    public BrandBiz mBrandBiz;

    public FloatingTop20View(Context context) {
        this(context, null);
    }

    public FloatingTop20View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingTop20View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets the callback before updateView sends the request, so the result can reach mCallBack.
     * The content click listener is installed only here, so clicks do nothing until this is
     * called.
     */
    public void setBrandBiz(BrandBiz brandBiz) {
        mBrandBiz = brandBiz;
        brandBiz.setCallback(mCallBack);
        updateView();
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mUrl)) {
                    UrlRouter.from(ContextUtils.getContext(v), "eleme://web")
                            .putParam("url", mUrl)
                            .open();
                }
                // Tracking runs even when no URL was opened, but only if info has loaded and
                // carries a track model.
                if (mInfo != null) {
                    TrackModel model = mInfo.getTrackModel();
                    if (model != null) {
                        // The raw map is passed to addPosition, which puts a "position" entry into
                        // it before both trackers receive it.
                        Map traceData = (Map) model.getTraceParams();
                        addPosition(traceData);
                        SpmTrackUtils.trackClick(mContent, mInfo.getTrackModel().getClickName(), traceData, new SpmTrackUtils.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return mInfo.getTrackModel().getSpmc();
                            }

                            @Override
                            public String getSpmd() {
                                return mInfo.getTrackModel().getSpmd();
                            }
                        });
                        // The click event id is stored as a string on the model and parsed to an
                        // int here.
                        EventTrackUtils.track(mContent, Integer.parseInt(model.getClickEventId()), traceData);
                    }
                }
            }
        });
    }

    public void setFrom(String from) {

    }

    /**
     * Runs from the constructor because every bound field used later is assigned by
     * ViewBinder.bind.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sp_top20_floating, this);
        ViewBinder.bind(this);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no handler, as when detached, a close tap does nothing. Otherwise the
                // pending delayed collapse is removed and the collapse is posted to run now, so it
                // runs once rather than again when the timer fires.
                Handler handler = getHandler();
                if (handler != null) {
                    handler.removeCallbacks(mScrollEndRunnable);
                    handler.post(mScrollEndRunnable);
                }
            }
        });
    }

    /**
     * Receives BrandBiz results; onDetachedFromWindow unhooks it from mBrandBiz.
     */
    public BrandBiz.Callback mCallBack = new BrandBiz.Callback() {
        @Override
        public void onLoaded(BrandModel.Info info) {
            mInfo = info;

            setVisibility(View.VISIBLE);
            View floatingView = getRootView().findViewById(R.id.floating_view);
            if (floatingView != null && floatingView instanceof LinearLayout) {
                // Requires floating_view to sit in a FrameLayout, since its layout params are cast
                // to FrameLayout.LayoutParams.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
                // Measures at the parent's exact width with unbounded height, so the card's height
                // is known for the offset. With a measured 120 px and a 16 px bottom margin, the
                // container starts 136 px down.
                measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = getMeasuredHeight() + lp.bottomMargin;

                // Slide the floating container in from below
                floatingView.setTranslationY(height);
                floatingView.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(500)
                        .start();
            }

            if (info.getTitle() != null) {
                mTitle.setText(info.getTitle());
            }
            // Prefixes the content text with a fixed label.
            mContentText.setText("附近" + info.getContentText());
            mUrl = info.getUrl();
            if (info.getDuration() > 0) {
                mDelayTime = info.getDuration() * 1000;
            }
            mFoodImage.update(ImageUrlBuilder.create(info.getImageHash()));

            // Removing the earlier pending collapse first means each load restarts the timer
            // instead of stacking collapses.
            Handler handler = getHandler();
            if (handler != null) {
                handler.removeCallbacks(mScrollEndRunnable);
                handler.postDelayed(mScrollEndRunnable, mDelayTime);
            }
            // Exposure tracking mirrors the click path: position added, then SPM exposure, then an
            // event id parsed from a string.
            TrackModel model = mInfo.getTrackModel();
            if (model != null) {
                Map traceData = (Map) model.getTraceParams();
                addPosition(traceData);
                SpmTrackUtils.trackExposure(info.getTrackModel().getExposureName(), traceData, new SpmTrackUtils.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return mInfo.getTrackModel().getSpmc();
                    }

                    @Override
                    public String getSpmd() {
                        return mInfo.getTrackModel().getSpmd();
                    }
                });
                EventTrackUtils.track(mContent, Integer.parseInt(model.getExposureEventId()), traceData);
            }
        }

        @Override
        public void onHidden() {
            setVisibility(View.GONE);
            // Restores the expanded pose so the next onLoaded shows the full card, not the icon.
            revertAnimate();
            Handler handler = getHandler();
            if (handler != null) {
                handler.removeCallbacks(mScrollEndRunnable);
            }
        }

        @Override
        public void onVisibilityChanged(int visibility) {
            // Only this view's visibility changes; pending collapses and animation state are
            // untouched.
            setVisibility(visibility);
        }
    };

    /**
     * Resets exactly the properties scrollEnd animates; mFake is hidden through alpha 0. The
     * mIsSmall flag is not changed here.
     */
    private void revertAnimate() {
        mFake.setTranslationX(0);
        mFake.setAlpha(0f);
        mContent.setTranslationX(0);
        mContent.setScaleX(1.0f);
        mContent.setAlpha(1.0f);
    }

    /**
     * Both animations last 500 ms. The icon moves to this view's right edge and fades in, while
     * the content slides right by its width minus the icon width and fades out. In a 360 px view
     * with a 60 px icon, the icon moves 300 px.
     */
    private void scrollEnd() {
        mFake.animate()
                .translationX(getWidth() - mFake.getWidth())
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500)
                .start();
        mContent.animate()
                .translationX(getTranslationXOffset())
                .alpha(0f)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mAnimating = true;

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsSmall = true;
                        mAnimating = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancel is treated like an end, so mAnimating does not stay true after
                        // an interrupted collapse.
                        mIsSmall = true;
                        mAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * With 300 px of content and a 60 px icon, the content shifts 240 px.
     */
    private int getTranslationXOffset() {
        return mContent.getWidth() - mFake.getWidth();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus events only reach the view while it is attached to a window.
        AppEventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppEventBus.getDefault().unregister(this);
        // Once detached, later loads no longer touch this view. Reattaching only re-registers the
        // bus, so the callback returns only through a new setBrandBiz call.
        if (mCallBack != null && mBrandBiz != null) {
            mBrandBiz.setCallback((BrandBiz.Callback) null);
        }
    }

    public void onEvent(LoginEvent event) {
        updateView();
    }

    public void onEvent(LogoutEvent event) {
        updateView();
    }

    public void onEvent(ShoppingRefreshEvent event) {
        updateView();
    }

    /**
     * Does nothing until setBrandBiz has supplied mBrandBiz.
     */
    private void updateView() {
        if (mBrandBiz != null) {
            if (isUserLogined()) {
                mBrandBiz.requestForUser();
            } else {
                mBrandBiz.requestForGuest();
            }
        }
    }

    private boolean isUserLogined() {
        return BaseApplication.getInstance(AccountService.class).isLogin();
    }

    // Adds the card's position to the tracking parameters, -1 when unknown
    private void addPosition(Map traceData) {
        if (mBrandBiz != null) {
            BrandModel.Position position = mBrandBiz.getPosition();
            // If BrandBiz has no position yet, the string "-1" is stored; otherwise the index is
            // stored as text.
            traceData.put("position", String.valueOf(position == null ? -1 : position.getIndex()));
        }
    }

    @Override
    public boolean doAnimation() {
        // True only when the card has collapsed and no collapse animation is running.
        return !mAnimating && mIsSmall;
    }
}
