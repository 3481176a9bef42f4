/*
 * Builds an end card for a rewarded or full-screen video ad out of views that already exist in the
 * activity's layout. initView finds the views, adjusts their sizes based on the ad's layout type
 * and ad type, then fills in the title, icon, download count and description. bindClickListeners
 * later routes taps to the ad's click handlers. onPlayStart reveals the bottom bar with a scale
 * animation once playback reaches the skip point. Each method first checks the IpChange runtime
 * and forwards the whole call to it when a replacement is registered.
 */
package com.lorradex.endcard;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.IconInfo;
import com.lorradex.dialog.GradientHelper;
import com.lorradex.meta.VersionInfo;
import com.lorradex.components.ImageLoader2;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.uri.AdUtils;
import com.lorradex.ry.TTRatingBar;
import com.lorradex.ry.TTRoundRectImageView;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(version = {0, 1, 360, 23})
public class EndCardView3 extends BaseRewardPage {

    // Hook checked at the top of every method; when AndroidInstantRuntime.support reports a
    // replacement, the method's own body is skipped.
    private static transient IpChange $ipChange;
    public TextView titleText;
    public TextView downloadCount;
    public TextView descText;
    public FrameLayout topContainer, bottomContainer;
    public TTRoundRectImageView iconView;
    public TTRatingBar ratingBar;
    // Height of the band left above and below the 16:9 media area. It is set in initView only for
    // layout type 1 and read by bindClickListeners, so it stays 0 when initView has not run or the
    // layout type differs.
    public int imageTopOffset = 0;

    // Makes sure the reveal animation in onPlayStart runs at most once, even if the matching
    // duration is reported again.
    public final AtomicBoolean animationStarted = new AtomicBoolean(false);

    public EndCardView3(TTBaseVideoActivity activity, AdInfo adModel, boolean isRewarded) {
        super(activity, adModel, isRewarded);
    }

    @Override // com.lorradex.endcard.BaseRewardPage
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // The base class setup runs first, before any of this page's views are looked up.
        super.initView();
        this.bottomLayout = (RelativeLayout) this.activity.findViewById(R.id.tt_bu_layout);
        this.iconView = (TTRoundRectImageView) this.activity.findViewById(R.id.tt_bu_icon);
        this.titleText = (TextView) this.activity.findViewById(R.id.tt_bu_title);
        this.downloadCount = (TextView) this.activity.findViewById(R.id.tt_bu_download_count);
        this.descText = (TextView) this.activity.findViewById(R.id.tt_bu_desc);
        this.ratingBar = (TTRatingBar) this.activity.findViewById(R.id.tt_bu_score);
        // The rating bar is set to four filled stars and one empty star, with the star images
        // sized in dp and converted to pixels for the screen.
        if (this.ratingBar != null) {
            this.ratingBar.setStarEmptyNum(1);
            this.ratingBar.setStarFillNum(4);
            this.ratingBar.setStarImageWidth(ViewUtils2.dpToPx(this.activity, 15.0f));
            this.ratingBar.setStarImageHeight(ViewUtils2.dpToPx(this.activity, 14.0f));
            this.ratingBar.setStarImagePadding(ViewUtils2.dpToPx(this.activity, 4.0f));
            this.ratingBar.refresh();
        }
        this.logoView = (TextView) this.activity.findViewById(R.id.tt_bu_logo);
        this.mediaContainer = (FrameLayout) this.activity.findViewById(R.id.tt_bu_img);
        this.topContainer = (FrameLayout) this.activity.findViewById(R.id.tt_bu_2_4_img_1);
        this.bottomContainer = (FrameLayout) this.activity.findViewById(R.id.tt_bu_2_4_img_2);
        ViewUtils2.bindAdInfo(this.logoView, this.adModel);
        // Any Throwable from these layout changes is swallowed, so the rest of initView still runs
        // if a view is missing or has unexpected layout params.
        try {
            // Applies only when adType is 2 and the layout type is 1: the description is fixed at
            // 55dp high with a 20dp top margin, and the bottom bar gets a 12dp bottom margin.
            if (this.adType == 2 && this.adModel.getLayoutType() == 1 && (this.descText.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.descText.getLayoutParams();
                layoutParams.height = ViewUtils2.dpToPx(this.activity, 55.0f);
                layoutParams.topMargin = ViewUtils2.dpToPx(this.activity, 20.0f);
                this.descText.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
                layoutParams2.bottomMargin = ViewUtils2.dpToPx(this.activity, 12.0f);
                this.bottomLayout.setLayoutParams(layoutParams2);
            }
        } catch (Throwable e) {
        }
        if (this.adModel.getLayoutType() == 1 && this.mediaContainer != null && (this.mediaContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) this.mediaContainer.getLayoutParams();
            rlp.width = ViewUtils2.getScreenWidth((Context) this.activity);
            // The media area spans the full screen width at 16:9. For example, a 1080x1920 screen
            // gives a height of 1080*9/16 = 607 (integer division), so the offset is (1920-607)/2
            // = 656.
            rlp.height = (rlp.width * 9) / 16;
            this.mediaContainer.setLayoutParams(rlp);
            // space left above and below the 16:9 media area
            this.imageTopOffset = (ViewUtils2.getScreenHeight((Context) this.activity) - rlp.height) / 2;
        }
        // Content binding runs only after every view field has been assigned; onInitFinished is
        // called last.
        bindImage();
        updateDownloadCount();
        updateDesc();
        updateLayout();
        applyBackground();
        onInitFinished();
    }

    private void bindImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        if (this.iconView != null) {
            IconInfo iconInfo = this.adModel.getIcon();
            // An icon is loaded from the ad only when it has a non-empty label. Otherwise
            // ImageResLoader fills the view, with 320 passed through unchanged.
            if (iconInfo != null && !TextUtils.isEmpty(iconInfo.getLabel())) {
                ImageLoader2.load(iconInfo).into(this.iconView);
            } else {
                com.lorradex.handler.ImageResLoader.load(this.activity, "", this.iconView, 320);
            }
        }
        if (this.titleText != null) {
            // When adType is 1 and the app has a non-empty name, the app name is used as the
            // title. Every other case falls back to the ad title.
            if (this.adType == 1 && this.adModel.getAppInfo() != null && !TextUtils.isEmpty(this.adModel.getAppInfo().getAppName())) {
                this.titleText.setText(this.adModel.getAppInfo().getAppName());
            } else {
                this.titleText.setText(this.adModel.getTitle());
            }
        }
    }

    private void updateDownloadCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
        } else if (this.downloadCount == null) {
        } else {
            // This value is used only when the ad has no app info.
            int downloadCount = 6870;
            if (this.adModel.getAppInfo() != null) {
                downloadCount = this.adModel.getAppInfo().getDownloadCount();
            }
            // Counts above 10000 are reduced to whole units of 10000 by integer division, so 25000
            // becomes "2". A count of exactly 10000 or less is passed as it is.
            String text = String.format("", downloadCount > 10000 ? (downloadCount / 10000) + "" : String.valueOf(downloadCount));
            this.downloadCount.setText(text);
        }
    }

    private void updateDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
        } else if (this.descText != null) {
            // Layout type 3 uses the language-aware text with length limits; every other layout
            // type uses setupEmptyView.
            this.descText.setText(this.adModel.getLayoutType() == 3 ? getLocalizedDescription() : setupEmptyView());
        }
    }

    private void updateLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // The title's maximum width is 153dp when adType is 1 and 404dp otherwise.
        if (this.adType == 1) {
            if (this.titleText != null) {
                this.titleText.setMaxWidth(ViewUtils2.dpToPx(this.activity, 153.0f));
            }
        } else if (this.titleText != null) {
            this.titleText.setMaxWidth(ViewUtils2.dpToPx(this.activity, 404.0f));
        }
        // On a non-rewarded page the bottom bar is shown right away. On a rewarded page it stays
        // as the base class left it until onPlayStart reveals it.
        if (!this.isRewarded) {
            ViewUtils2.setVisibility(this.bottomLayout, 0);
        }
    }

    private void applyBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
        } else if (this.adModel.getLayoutType() == 3) {
            int[] buttonColors = {Color.parseColor("")};
            int buttonRadius = ViewUtils2.dpToPx(this.activity, 17.0f);
            int buttonStrokeColor = Color.parseColor("");
            int buttonStrokeWidth = ViewUtils2.dpToPx(this.activity, 3.0f);
            GradientHelper.Builder helper = new GradientHelper.Builder().setBgColor(buttonColors[0]).setStrokeColor(buttonStrokeColor).setBgColors(buttonColors).setRadius(buttonRadius).setOffset(0).setStrokeWidth(buttonStrokeWidth);
            LinearLayout buttonLayout = (LinearLayout) this.activity.findViewById(R.id.tt_bu_download_btn);
            GradientHelper.apply(buttonLayout, helper);
        }
    }

    public String setupEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }
        // Returns the button text when it is not empty. Otherwise the result depends on the
        // interaction type: type 4 keeps the initial value, and any other type is assigned the
        // fallback.
        if (this.adModel == null) {
            return "";
        }
        String adDescription = "";
        if (TextUtils.isEmpty(this.adModel.getButtonText())) {
            if (this.adModel.getInteractionType() != 4) {
                adDescription = "";
            }
        } else {
            adDescription = this.adModel.getButtonText();
        }
        return adDescription;
    }

    private String getLocalizedDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }
        // isChinese starts as true, so it stays true only if the comparisons below throw. A null
        // language becomes empty, and then it matches neither Chinese nor English.
        boolean isChinese = true;
        boolean isEnglish = false;
        String language = AdUtils.getLanguage(this.activity);
        if (language == null) {
            language = "";
        }
        try {
            isChinese = language.equals(Locale.CHINESE.getLanguage()) || language.equals(Locale.CHINA.getLanguage()) || language.equals(Locale.TRADITIONAL_CHINESE.getLanguage());
            isEnglish = language.equals(Locale.ENGLISH.getLanguage());
        } catch (Throwable e) {
        }
        String result = "";
        if (!isChinese && isEnglish) {
            result = "";
        }
        // From here on adModel is known to be non-null, so pickLocalizedText never takes its null
        // branch when called below.
        if (this.adModel == null) {
            return result;
        }
        // With no button text, a language-specific default is used unless the interaction type is
        // 4. For a language that is neither Chinese nor English, the earlier default is kept.
        if (TextUtils.isEmpty(this.adModel.getButtonText())) {
            if (this.adModel.getInteractionType() != 4) {
                if (isChinese) {
                    result = "";
                } else if (isEnglish) {
                    result = "";
                }
            }
        } else {
            result = this.adModel.getButtonText();
            if (result != null) {
                // text too long for the button: fall back to the default text
                if (AdUtils.containsChinese(result) && result.length() > 2) {
                    if (isChinese) {
                        result = pickLocalizedText(true);
                    } else if (isEnglish) {
                        result = pickLocalizedText(false);
                    }
                } else if (!AdUtils.containsChinese(result) && result.length() > 7) {
                    if (isChinese) {
                        result = pickLocalizedText(true);
                    } else if (isEnglish) {
                        result = pickLocalizedText(false);
                    }
                }
            }
        }
        // For English without Chinese characters, the description's bottom margin is set to 4dp.
        // The cast here expects descText's params to be LinearLayout params.
        if (isEnglish && !AdUtils.containsChinese(result)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.descText.getLayoutParams();
            layoutParams.bottomMargin = ViewUtils2.dpToPx(this.activity, 4.0f);
            this.descText.setLayoutParams(layoutParams);
        }
        return result;
    }

    private String pickLocalizedText(boolean isChinese) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this, Boolean.valueOf(isChinese)});
        }
        if (this.adModel == null) {
            return null;
        }
        // Picks one of four fixed texts, chosen by language and by whether the interaction type is
        // 4.
        return isChinese ? this.adModel.getInteractionType() == 4 ? "" : "" : this.adModel.getInteractionType() == 4 ? "" : "";
    }

    @Override // com.lorradex.endcard.BaseRewardPage
    public void bindClickListeners(AdClickHandler clickHandler, AdClickHandler touchHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, clickHandler, touchHandler});
            return;
        }
        // Without an ad model nothing is bound, and the top and bottom containers stay as they
        // are.
        if (this.adModel == null) {
            return;
        }
        // The description gets clickHandler for both click and touch, while every other card view
        // gets touchHandler for both.
        ViewUtils2.bindClick((View) this.descText, (View.OnClickListener) clickHandler, (String) null);
        ViewUtils2.bindTouch((View) this.descText, (View.OnTouchListener) clickHandler, (String) null);
        bindTouchListener((View.OnTouchListener) touchHandler);
        bindClickListener((View.OnClickListener) touchHandler);
        // For layout type 1, the two containers are shown and given the height computed in
        // initView, so they fill the bands above and below the media area and take taps there too.
        if (this.adModel.getLayoutType() == 1) {
            if (this.topContainer != null) {
                ViewUtils2.setVisibility(this.topContainer, 0);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.topContainer.getLayoutParams();
                lp.height = this.imageTopOffset;
                this.topContainer.setLayoutParams(lp);
            }
            if (this.bottomContainer != null) {
                ViewUtils2.setVisibility(this.bottomContainer, 0);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) this.bottomContainer.getLayoutParams();
                lp2.height = this.imageTopOffset;
                this.bottomContainer.setLayoutParams(lp2);
            }
        }
    }

    // Attaches the same listener to the bottom bar, title, icon, download count, rating bar, media
    // area and both band containers; bindClickListener covers the same eight views.
    private void bindTouchListener(View.OnTouchListener touchListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, touchListener});
            return;
        }
        ViewUtils2.bindTouch(this.bottomLayout, touchListener, "");
        ViewUtils2.bindTouch(this.titleText, touchListener, "");
        ViewUtils2.bindTouch(this.iconView, touchListener, "");
        ViewUtils2.bindTouch(this.downloadCount, touchListener, "");
        ViewUtils2.bindTouch(this.ratingBar, touchListener, "");
        ViewUtils2.bindTouch(this.mediaContainer, touchListener, "");
        ViewUtils2.bindTouch(this.topContainer, touchListener, "");
        ViewUtils2.bindTouch(this.bottomContainer, touchListener, "");
    }

    private void bindClickListener(View.OnClickListener clickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, clickListener});
            return;
        }
        ViewUtils2.bindClick(this.bottomLayout, clickListener, "");
        ViewUtils2.bindClick(this.titleText, clickListener, "");
        ViewUtils2.bindClick(this.iconView, clickListener, "");
        ViewUtils2.bindClick(this.downloadCount, clickListener, "");
        ViewUtils2.bindClick(this.ratingBar, clickListener, "");
        ViewUtils2.bindClick(this.mediaContainer, clickListener, "");
        ViewUtils2.bindClick(this.topContainer, clickListener, "");
        ViewUtils2.bindClick(this.bottomContainer, clickListener, "");
    }

    @Override
    public void onPlayStart(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(duration)});
        } else if (this.bottomLayout == null) {
        } else {
            // The animation starts only when a skip point is set (skipState is not -1) and the
            // reported duration equals it. Because getAndSet is evaluated last, the flag is
            // claimed only by a call that passes the other two checks.
            if (this.skipState == -1 || duration != this.skipState || this.animationStarted.getAndSet(true)) {
                return;
            }
            ViewUtils2.setVisibility(this.bottomLayout, 0);
            // Keyframes on a 0 to 1 timeline over 1000 ms: the value grows from 0 to 1.0 at 650
            // ms, dips to 0.9 at 765 ms, returns to 1.0 at 880 ms, settles at 0.95 at 950 ms and
            // ends at 1.0.
            Keyframe keyframe1 = Keyframe.ofFloat(0.0f, 0.0f);
            Keyframe keyframe2 = Keyframe.ofFloat(0.65f, 1.0f);
            Keyframe keyframe3 = Keyframe.ofFloat(0.765f, 0.9f);
            Keyframe keyframe4 = Keyframe.ofFloat(0.88f, 1.0f);
            Keyframe keyframe5 = Keyframe.ofFloat(0.95f, 0.95f);
            Keyframe keyframe6 = Keyframe.ofFloat(1.0f, 1.0f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("", keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6);
            // The same keyframe set drives both property holders, so the two properties move in
            // step on bottomLayout.
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("", keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.bottomLayout, scaleX, scaleY);
            animator.setDuration(1000L);
            animator.start();
        }
    }
}
