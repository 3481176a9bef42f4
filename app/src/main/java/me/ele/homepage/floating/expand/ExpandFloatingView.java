/*
 * Shows a floating home-page badge made of a normal image, an optional wider expand image and a
 * close button, and moves it between three states: normal, expand and side. setData resets the
 * counters, loads both images, reads the timings and a display cap from the model, and records an
 * exposure. onPageAppear, show and onScrollEnd then post the expand step to
 * MainHandler2.UiHandler. The end of the expand animation schedules the shrink back to normal
 * after normalDelayTime. hide slides the normal image sideways at half opacity until show slides
 * it back and restarts the delayed expand. status, nowDisplayCount and the two shared runnables
 * are the state these steps pass between them.
 */
package me.ele.homepage.floating.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.homepage.floating.FloatingAnimatable;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;

public class ExpandFloatingView extends LinearLayout implements View.OnClickListener, FloatingAnimatable {
    /**
     * Every method reads this field first. When AndroidInstantRuntime.support reports a handler
     * for the method's key, the call goes to ipc$dispatch with the arguments and the local body is
     * skipped, so each body below runs only when no handler is present.
     */
    private static transient IpChange $ipChange;
    private static final long DURATION_ALPHA = 100;
    private static final long DURATION_DELAY = 400;
    private static final long DURATION_TIME = 500;
    /**
     * Default cap on expand animations per setData call, used when displayFrequency does not
     * parse.
     */
    public static final int COUNT_DISPLAY_DEFAULT = 2;
    private static final String TAG="ExpandFloatingView";
    private ImageView ivExpand, ivNormal,ivClose;
    private ObjectAnimator sideToNormalAnimator, normalToSideAnimator;
    private AnimatorSet expandToNormalAnimatorSet, normalToExpandAnimatorSet;
    /**
     * Values of status: EXPAND after the normalToExpand set ends, SIDE after normalToSide ends,
     * and NORMAL after sideToNormal or expandToNormal ends and after setData.
     */
    public static final int STATUS_EXPAND = 1;
    public static final int STATUS_SIDE = 2;
    public static final int STATUS_NORMAL = 3;
    /**
     * Default wait in milliseconds before an expand starts, used when staySeconds does not parse.
     */
    public static final int TIME_DELAY_DISPLAY_DEFAULT = 2000;
    /**
     * Default time in milliseconds the expand image stays before it shrinks back, used when
     * displaySeconds does not parse.
     */
    public static final int TIME_DELAY_NORMAL_DEFAULT = 3000;
    private int status = STATUS_NORMAL;
    private long displayDelayTime = TIME_DELAY_DISPLAY_DEFAULT;
    private long normalDelayTime = TIME_DELAY_NORMAL_DEFAULT;
    private int displayMaxCount = COUNT_DISPLAY_DEFAULT;
    /**
     * Counts expand animations started since the last setData. It rises when the normalToExpand
     * set starts and is compared with displayMaxCount in delayExpand and normalToExpand.
     */
    private int nowDisplayCount = 0;
    private ExpandFloatingModel expandFloatingModel;
    /**
     * Pixel size of ivExpand, recorded only after its image loads. Both stay 0 until then, in
     * which case setExpandPivot puts the pivot at the image's top-left corner.
     */
    private int expandWidth = 0, expandHeight = 0;


    public ExpandFloatingView(Context context) {
        this(context, null);
    }

    public ExpandFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets the state directly without running any animation. show reacts only to STATUS_SIDE, so
     * setting that value lets a later show slide the image back.
     */
    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45108")) {
            ipChange.ipc$dispatch("45108", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        this.status = status;
    }

    public int getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45072")) {
            return ((Integer) ipChange.ipc$dispatch("45072", new Object[]{this})).intValue();
        }
        return this.status;
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45081")) {
            ipChange.ipc$dispatch("45081", new Object[]{this});
            return;
        }
        // Inflates the layout into this view itself, so the three image views are its descendants
        // and can be found by id.
        LayoutInflater.from(getContext()).inflate(R.layout.sp_home_float_expand, this);
        // With clipping turned off, children can draw outside this layout's bounds. This matters
        // when ivNormal is translated sideways and when the scale animations overshoot to 1.05.
        setClipChildren(false);
        setClipToPadding(false);
        ivExpand = (ImageView) findViewById(R.id.iv_expand);
        ivNormal = (ImageView) findViewById(R.id.iv_normal);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivExpand.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivNormal.setOnClickListener(this);
        // Tints the close icon with a fixed light grey.
        ivClose.setColorFilter(Color.parseColor("#CCCCCC"));
    }

    private boolean enableExpand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45060")) {
            return ((Boolean) ipChange.ipc$dispatch("45060", new Object[]{this})).booleanValue();
        }
        // Expand mode is on only when a model is set and its expandPic is non-empty. This gates
        // the expand image load, delayExpand and the floatType value sent with tracking.
        return expandFloatingModel != null && !TextUtils.isEmpty(expandFloatingModel.expandPic);
    }

    private void loadImage(String url1, String url2, String description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45084")) {
            ipChange.ipc$dispatch("45084", new Object[]{this, url1, url2, description});
            return;
        }
        HomePageUtils.setAccessibilityDescription(ivExpand, description);
        HomePageUtils.setAccessibilityDescription(ivNormal, description);
        // The close button gets the description with a fixed prefix, or null when the description
        // is empty.
        HomePageUtils.setAccessibilityDescription(ivClose, TextUtils.isEmpty(description) ? null : "关闭" + description);
        // The normal image always loads. The expand image loads only in expand mode and is hidden
        // otherwise.
        EleImageLoader.load(ImageUrlBuilder.of(url1)).into(ivNormal);
        if (enableExpand()) {
            EleImageLoader.load(ImageUrlBuilder.of(url2)).setListener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable result) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45222")) {
                        ipChange2.ipc$dispatch("45222", new Object[]{this, result});
                        return;
                    }
                    Bitmap bitmap = result.getBitmap();
                    // When the drawable has no bitmap, nothing is shown or sized.
                    if (bitmap != null) {
                        ivExpand.setImageBitmap(bitmap);
                        if (ivExpand.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            // Fixes the height at 44dp and keeps the aspect ratio using integer
                            // division. For example, a 300x100 bitmap with 44dp = 132px gives a
                            // width of 300*132/100 = 396px.
                            int width = ScreenUtil2.dpToPxRounded(44.0f);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivExpand.getLayoutParams();
                            params.width = (bitmap.getWidth() * width) / bitmap.getHeight();
                            params.height = width;
                            ivExpand.setLayoutParams(params);
                            // Records the size for setExpandPivot. If the layout params are not
                            // FrameLayout params, the bitmap is still shown but these fields keep
                            // their old values.
                            expandHeight = width;
                            expandWidth = params.width;
                            return;
                        }
                        return;
                    }
                    return;
                }

                @Override // me.ele.base.image.ImageLoadListener
                public void onFailure(Throwable throwable) {
                    // Nothing is done locally on failure, so ivExpand keeps the GONE state that
                    // setData gave it.
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45221")) {
                        ipChange2.ipc$dispatch("45221", new Object[]{this, throwable});
                    }
                }
            }).start();
        } else {
            ivExpand.setVisibility(GONE);
        }
    }

    public void setData(ExpandFloatingModel item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45102")) {
            ipChange.ipc$dispatch("45102", new Object[]{this, item});
            return;
        }
        // Resets the counter so a new model gets its full number of expands.
        nowDisplayCount = 0;
        expandFloatingModel = item;
        // Hides the expand image before loading, so it stays hidden until normalToExpand shows it.
        ivExpand.setVisibility(GONE);
        loadImage(item.img, item.expandPic, item.barrierFree);
        status = STATUS_NORMAL;
        try {
            // displaySeconds is in whole seconds, so "5" gives 5000 ms. Null or non-numeric text
            // throws and falls back to 3000 ms.
            normalDelayTime = Long.parseLong(item.displaySeconds) * 1000;
        } catch (Throwable t) {
            normalDelayTime = TIME_DELAY_NORMAL_DEFAULT;
        }
        try {
            // displayFrequency caps the expands, so "3" allows three. Text that does not parse
            // falls back to 2.
            displayMaxCount = Integer.parseInt(item.displayFrequency);
        } catch (Throwable t2) {
            displayMaxCount = COUNT_DISPLAY_DEFAULT;
        }
        try {
            // staySeconds becomes the delay before each expand, so "1" gives 1000 ms. Text that
            // does not parse falls back to 2000 ms.
            displayDelayTime = Integer.parseInt(item.staySeconds) * 1000;
        } catch (Throwable t3) {
            displayDelayTime = TIME_DELAY_DISPLAY_DEFAULT;
        }
        // Reports an ad show to CdpManager once per setData, and only when the model asks for
        // feedback.
        if (item.needCDPFeedBack) {
            CdpManager.getInstance().cdpFeedback(item.cdpFeedBackCode, item.cdpFeedBackId, CdpManager.BEHAVIOR_AD_SHOW, false);
        }
        // Exposure is tracked after the model is stored, because trackExpo reads the ad info and
        // expand mode from it.
        trackExpo();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45093")) {
            ipChange.ipc$dispatch("45093", new Object[]{this, v});
        } else if (v.getId() == R.id.iv_expand || v.getId() == R.id.iv_normal) {
            if (this.expandFloatingModel != null && !TextUtils.isEmpty(this.expandFloatingModel.targetUrl)) {
                SchemeDispatcher.dispatchUrl(getContext(), this.expandFloatingModel.targetUrl);
                if (this.expandFloatingModel.needCDPFeedBack) {
                    CdpManager.getInstance().cdpFeedback(this.expandFloatingModel.cdpFeedBackCode, this.expandFloatingModel.cdpFeedBackId, CdpManager.BEHAVIOR_AD_CLICK, false);
                }
                trackClick();
            }
        } else if (v.getId() == R.id.iv_close) {
            // Close hides the whole view, not just the expand image. No method of this class makes
            // it visible again.
            setVisibility(GONE);
            trackCloseClick();
            // The null check is needed because the close button can be tapped before setData has
            // stored a model.
            if (this.expandFloatingModel != null && this.expandFloatingModel.needCDPFeedBack) {
                CdpManager.getInstance().cdpFeedback(this.expandFloatingModel.cdpFeedBackCode, this.expandFloatingModel.cdpFeedBackId, CdpManager.BEHAVIOR_AD_CLOSE, false);
            }
        }
    }

    private String getAlscAdInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45069")) {
            return (String) ipChange.ipc$dispatch("45069", new Object[]{this});
        }
        // URL-encodes the model's ad info as UTF-8, and empty or null info gives "". If encoding
        // throws, the stack trace is printed and null is returned. The model is read without a
        // null check, so every caller checks it first.
        String _alsc_ad_info = null;
        try {
            _alsc_ad_info = !TextUtils.isEmpty(this.expandFloatingModel.alscAdInfo) ? URLEncoder.encode(this.expandFloatingModel.alscAdInfo, "utf-8") : "";
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return _alsc_ad_info;
    }

    private void trackExpo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45122")) {
            ipChange.ipc$dispatch("45122", new Object[]{this});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        if (this.expandFloatingModel != null) {
            args.put("_alsc_ad_info", getAlscAdInfos());
        }
        // homepageversion is "school" when CampusVersionManager reports campus version 2, and
        // "recommend" otherwise.
        args.put("homepageversion", CampusVersionManager.getInstance().isCampusVersion2() ? "school" : "recommend");
        // floatType carries one of two fixed labels, chosen by whether expand mode is on.
        args.put("floatType", enableExpand() ? "异形浮标" : "普通浮标");
        // spmc and spmd default to floatActivity and 1 when no dispatch handler answers.
        UTTrackerUtil.trackExpo(this, "Button-Click_Float_Activity", args, new UTTrackerUtil.ClickTrackParams() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45129") ? (String) ipChange2.ipc$dispatch("45129", new Object[]{this}) : "floatActivity";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45131") ? (String) ipChange2.ipc$dispatch("45131", new Object[]{this}) : "1";
            }
        });
    }

    private void trackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45116")) {
            ipChange.ipc$dispatch("45116", new Object[]{this});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        if (this.expandFloatingModel != null) {
            args.put("_alsc_ad_info", getAlscAdInfos());
        }
        args.put("homepageversion", CampusVersionManager.getInstance().isCampusVersion2() ? "school" : "recommend");
        args.put("floatType", enableExpand() ? "异形浮标" : "普通浮标");
        // Same event name and arguments as trackExpo, but recorded as a click. Reached only after
        // a tap on either image has opened targetUrl.
        UTTrackerUtil.trackClick(this, "Button-Click_Float_Activity", args, new UTTrackerUtil.ClickTrackParams() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45176") ? (String) ipChange2.ipc$dispatch("45176", new Object[]{this}) : "floatActivity";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45179") ? (String) ipChange2.ipc$dispatch("45179", new Object[]{this}) : "1";
            }
        });
    }

    private void trackCloseClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45119")) {
            ipChange.ipc$dispatch("45119", new Object[]{this});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        if (this.expandFloatingModel != null) {
            args.put("_alsc_ad_info", getAlscAdInfos());
        }
        args.put("homepageversion", CampusVersionManager.getInstance().isCampusVersion2() ? "school" : "recommend");
        args.put("floatType", enableExpand() ? "异形浮标" : "普通浮标");
        // A separate event name and the spmd closeButton keep close taps apart from image taps.
        UTTrackerUtil.trackClick(this, "floatActivity.closeButton", args, new UTTrackerUtil.ClickTrackParams() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45136") ? (String) ipChange2.ipc$dispatch("45136", new Object[]{this}) : "floatActivity";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45139") ? (String) ipChange2.ipc$dispatch("45139", new Object[]{this}) : "closeButton";
            }
        });
    }

    private void trackExpandExpo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45121")) {
            ipChange.ipc$dispatch("45121", new Object[]{this});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        if (this.expandFloatingModel != null) {
            args.put("_alsc_ad_info", getAlscAdInfos());
        }
        // This event sends the key homepageversion_button instead of homepageversion, and sends no
        // floatType.
        args.put("homepageversion_button", CampusVersionManager.getInstance().isCampusVersion2() ? "school" : "recommend");
        // Called when the expand animation starts, so it fires once per expand, up to
        // displayMaxCount times per model.
        UTTrackerUtil.trackExpo(this, "floatActivity.deformable", args, new UTTrackerUtil.ClickTrackParams() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45161") ? (String) ipChange2.ipc$dispatch("45161", new Object[]{this}) : "floatActivity";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.ClickTrackParams
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "45163") ? (String) ipChange2.ipc$dispatch("45163", new Object[]{this}) : "deformable";
            }
        });
    }

    private void cancelNormalAnaimtion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45045")) {
            ipChange.ipc$dispatch("45045", new Object[]{this});
            return;
        }
        // Cancelling a running Animator also calls its onAnimationEnd. So cancelling normalToSide
        // still sets STATUS_SIDE and half opacity, and cancelling sideToNormal still sets
        // STATUS_NORMAL and calls its listener.
        if (this.sideToNormalAnimator != null && this.sideToNormalAnimator.isRunning()) {
            this.sideToNormalAnimator.cancel();
        }
        if (this.normalToSideAnimator != null && this.normalToSideAnimator.isRunning()) {
            this.normalToSideAnimator.cancel();
        }
    }

    private void cancelExpandAnaimtion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45041")) {
            ipChange.ipc$dispatch("45041", new Object[]{this});
            return;
        }
        // The same holds for AnimatorSet: cancelling a running normalToExpand set still marks
        // STATUS_EXPAND and calls its listener, which schedules delayNormal.
        if (this.expandToNormalAnimatorSet != null && this.expandToNormalAnimatorSet.isRunning()) {
            this.expandToNormalAnimatorSet.cancel();
        }
        if (this.normalToExpandAnimatorSet != null && this.normalToExpandAnimatorSet.isRunning()) {
            this.normalToExpandAnimatorSet.cancel();
        }
        // Clears any horizontal offset on the expand image before a new set starts. Neither expand
        // set animates translationX itself.
        if (this.ivExpand != null) {
            this.ivExpand.setTranslationX(0.0f);
        }
    }

    private void setExpandPivot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45106")) {
            ipChange.ipc$dispatch("45106", new Object[]{this});
            return;
        }
        // Pivots at the right edge and the vertical middle, so scaleX grows and shrinks the expand
        // image toward its right side. For a 396x132 image the pivot is (396, 66).
        ivExpand.setPivotX(expandWidth);
        ivExpand.setPivotY(expandHeight / 2.0f);
    }

    private void sideToNormal(final AnimationEndListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45112")) {
            ipChange.ipc$dispatch("45112", new Object[]{this, listener});
            return;
        }
        // Stops both slides first so that two animators never drive ivNormal's translationX at
        // once.
        cancelNormalAnaimtion();
        // Starts from the offset where normalToSide ends, half the image width plus 4dp, because
        // the two -1 factors cancel. A 120px image with 4dp = 12px starts at 72px and slides to 0.
        sideToNormalAnimator = ObjectAnimator.ofFloat(this.ivNormal, "translationX", ((float) this.ivNormal.getWidth()) * 0.5f * (-1.0f) * (-1.0f) + ScreenUtil2.dpToPxRounded(4.0f), 0.0f);
        sideToNormalAnimator.setDuration(500);
        sideToNormalAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "45156")) {
                    ipChange2.ipc$dispatch("45156", new Object[]{this, animator});
                    return;
                }
                super.onAnimationStart(animator);
                // Restores full opacity as soon as the slide begins, undoing the 0.5 that
                // normalToSide set on the whole view.
                setAlpha(1.0f);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "45154")) {
                    ipChange2.ipc$dispatch("45154", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // status changes only at the end. While sliding it still reads SIDE, so a repeated
                // show can start the slide again.
                status = STATUS_NORMAL;
                if (listener != null) {
                    listener.onDone();
                }
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "45149")) {
                    ipChange2.ipc$dispatch("45149", new Object[]{this, animation});
                    return;
                }
                super.onAnimationCancel(animation);
            }
        });
        sideToNormalAnimator.start();
    }

    private void normalToSide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45091")) {
            ipChange.ipc$dispatch("45091", new Object[]{this});
            return;
        }
        cancelNormalAnaimtion();
        // Slides ivNormal to the right by half its width plus 4dp over 500 ms.
        normalToSideAnimator = ObjectAnimator.ofFloat(this.ivNormal, "translationX", 0.0f, ((float) this.ivNormal.getWidth()) * 0.5f + ScreenUtil2.dpToPxRounded(4.0f));
        normalToSideAnimator.setDuration(500);
        normalToSideAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "45199")) {
                    ipChange2.ipc$dispatch("45199", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Only after the slide ends does the whole view dim to half opacity and enter
                // SIDE, the one state show responds to.
                status = STATUS_SIDE;
                setAlpha(0.5f);
            }
        });
        normalToSideAnimator.start();
    }

    private void normalToExpand(final AnimationEndListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45087")) {
            ipChange.ipc$dispatch("45087", new Object[]{this, listener});
        } else if (this.nowDisplayCount < displayMaxCount) {
            cancelExpandAnaimtion();
            // The pivot must be set before the scale animators run, using the size recorded when
            // the image loaded.
            setExpandPivot();
            // ivNormal pulses to 1.05 width and back. Meanwhile the expand image grows from 30%
            // width and 80% height, with the same 1.05 overshoot at the halfway point, 250 ms in.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.ivNormal, "scaleX", 1.0f, 1.05f, 1.0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.ivExpand, "scaleX", 0.3f, 1.05f, 1.0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(this.ivExpand, "scaleY", 0.8f, 1.05f, 1.0f);
            // Five evenly spaced alpha values over 500 ms make the expand image fade in during the
            // first 125 ms and then hold at full opacity.
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(this.ivExpand, "alpha", 0.0f, 1.0f, 1.0f, 1.0f, 1.0f);
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(animator);
            animatorList.add(animator3);
            animatorList.add(animator4);
            animatorList.add(animator2);
            this.normalToExpandAnimatorSet = new AnimatorSet();
            this.normalToExpandAnimatorSet.playTogether(animatorList);
            this.normalToExpandAnimatorSet.setDuration(500);
            this.normalToExpandAnimatorSet.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45031")) {
                        ipChange2.ipc$dispatch("45031", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationStart(animation);
                    // The count rises at the start, so a set cancelled midway still uses up one of
                    // the allowed expands.
                    nowDisplayCount++;
                    // Visibility must be set here because setData, loadImage and expandToNormal
                    // leave the image GONE.
                    ivExpand.setVisibility(VISIBLE);
                    trackExpandExpo();
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45027")) {
                        ipChange2.ipc$dispatch("45027", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                    status = STATUS_EXPAND;
                    if (listener != null) {
                        // delayExpandRunnable passes a listener that schedules delayNormal, which
                        // continues the cycle.
                        listener.onDone();
                    }
                }
            });
            this.normalToExpandAnimatorSet.start();
        }
    }

    private void expandToNormal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45065")) {
            ipChange.ipc$dispatch("45065", new Object[]{this});
        } else if (ivExpand.getVisibility() != GONE) {
            cancelExpandAnaimtion();
            setExpandPivot();
            // Mirrors normalToExpand. ivExpand shrinks back to 30% by 80% and stays opaque until
            // the last 125 ms, when it fades out.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.ivNormal, "scaleX", 1.0f, 1.05f, 1.0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.ivExpand, "scaleX", 1.0f, 1.05f, 0.3f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(this.ivExpand, "scaleY", 1.0f, 1.05f, 0.8f);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(this.ivExpand, "alpha", 1.0f, 1.0f, 1.0f, 1.0f, 0.0f);
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(animator);
            animatorList.add(animator3);
            animatorList.add(animator4);
            animatorList.add(animator2);
            this.expandToNormalAnimatorSet = new AnimatorSet();
            this.expandToNormalAnimatorSet.playTogether(animatorList);
            this.expandToNormalAnimatorSet.setDuration(500);
            this.expandToNormalAnimatorSet.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45207")) {
                        ipChange2.ipc$dispatch("45207", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                    status = STATUS_NORMAL;
                    // Hiding at the end leaves the image ready for normalToExpand, which shows it
                    // again when it starts.
                    ivExpand.setVisibility(GONE);
                }
            });
            this.expandToNormalAnimatorSet.start();
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45110")) {
            ipChange.ipc$dispatch("45110", new Object[]{this});
        } else if (this.status == STATUS_SIDE) {
            sideToNormal(new AnimationEndListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.homepage.floating.expand.ExpandFloatingView.AnimationEndListener
                public void onDone() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45143")) {
                        ipChange2.ipc$dispatch("45143", new Object[]{this});
                    } else {
                        delayExpand();
                    }
                }
            });
        }
    }

    public void delayExpand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45049")) {
            ipChange.ipc$dispatch("45049", new Object[]{this});
        } else if (this.nowDisplayCount < this.displayMaxCount && enableExpand()) {
            // Removing first keeps at most one pending expand from this method. A second call
            // within displayDelayTime restarts the wait.
            MainHandler2.UiHandler.removeCallbacks(this.delayExpandRunnable);
            MainHandler2.UiHandler.postDelayed(this.delayExpandRunnable, this.displayDelayTime);
        }
    }

    public void delayNormal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45052")) {
            ipChange.ipc$dispatch("45052", new Object[]{this});
            return;
        }
        // Restarts the wait on each call. After normalDelayTime (3000 ms by default),
        // expandToNormal shrinks the expand image.
        MainHandler2.UiHandler.removeCallbacks(this.delayNormalRunnable);
        MainHandler2.UiHandler.postDelayed(this.delayNormalRunnable, this.normalDelayTime);
    }

    /**
     * A single shared instance, so removeCallbacks in delayExpand and onScrollStart can find it
     * and cancel it.
     */
    Runnable delayExpandRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45187")) {
                ipChange.ipc$dispatch("45187", new Object[]{this});
            } else {
                // Links the cycle: when the expand animation ends, the shrink back to normal is
                // scheduled.
                normalToExpand(new AnimationEndListener() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.homepage.floating.expand.ExpandFloatingView.AnimationEndListener
                    public void onDone() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "45214")) {
                            ipChange2.ipc$dispatch("45214", new Object[]{this});
                            return;
                        }
                        delayNormal();
                    }
                });
            }
        }
    };
    /**
     * Shared in the same way as delayExpandRunnable, so delayNormal can replace one that is still
     * pending.
     */
    Runnable delayNormalRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45169")) {
                ipChange.ipc$dispatch("45169", new Object[]{this});
            } else {
                expandToNormal();
            }
        }
    };

    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45078")) {
            ipChange.ipc$dispatch("45078", new Object[]{this});
            return;
        }
        // Hides the expand image at once without its shrink animation, then slides ivNormal aside.
        // A pending delayNormalRunnable later finds ivExpand GONE and does nothing.
        ivExpand.setVisibility(GONE);
        normalToSide();
    }

    @Override // me.ele.homepage.floating.FloatingAnimatable
    public boolean doAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45056")) {
            return ((Boolean) ipChange.ipc$dispatch("45056", new Object[]{this})).booleanValue();
        }
        // Always reports true to FloatingAnimatable callers.
        return true;
    }

    @Override // me.ele.homepage.floating.FloatingAnimatable
    public float getTransRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45075")) {
            return ((Float) ipChange.ipc$dispatch("45075", new Object[]{this})).floatValue();
        }
        // Always returns the fixed value -1.
        return -1.0f;
    }

    public void onPageAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45096")) {
            ipChange.ipc$dispatch("45096", new Object[]{this});
        } else {
            // Schedules an expand when the page appears, under the same cap and expand-mode check
            // as delayExpand.
            delayExpand();
        }
    }

    public void onScrollStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45101")) {
            ipChange.ipc$dispatch("45101", new Object[]{this});
        } else {
            // Cancels a pending expand while scrolling. An expand that is already animating is not
            // stopped.
            MainHandler2.UiHandler.removeCallbacks(this.delayExpandRunnable);
        }
    }

    public void onScrollEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45099")) {
            ipChange.ipc$dispatch("45099", new Object[]{this});
        } else if (!HomeToolbarState.getInstance().getTipShown()) {
            MainHandler2.UiHandler.postDelayed(this.delayExpandRunnable, this.displayDelayTime);
        }
    }

    /**
     * Callback run from an animation's onAnimationEnd. sideToNormal and normalToExpand call it,
     * and it is how show and delayExpandRunnable start the next step.
     */
    public interface AnimationEndListener {
        void onDone();
    }
}
