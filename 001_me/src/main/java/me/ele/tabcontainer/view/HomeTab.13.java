package me.ele.tabcontainer.view;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.preload.PreLoadManager;

/**
 * Bottom tab bar. Each per-slot list (texts, icons, substitutes, containers, focus views, lotties,
 * holders) is filled in the same slot order, so one index addresses the same tab in every list.
 * When a runtime patch is registered for a method's ID, it handles the call and the method body is
 * skipped.
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private static transient /* synthetic */ IpChange $ipChange;
    public static int TAB_SIZE = 4;
    private View aiButtonBgView;
    private RelativeLayout aiButtonContainer;
    private ImageView aiButtonIcon;
    private LottieAnimationView aiButtonLottie;
    private AiPromoteAnimator aiButtonPromoteAnimator;
    private LottieAnimationView aiButtonPromoteLottie;
    private TextView aiButtonSloganView;
    private TextView aiButtonText;
    private AiPromoteBubbleView aiPromoteBubbleView;
    private boolean elderAiEntryCovered;
    private long elderAiIconGeneration;
    private ImageView elderAiIconView;
    private LottieAnimationView elderAiLottieView;
    private boolean elderAiUsesLottie;
    private View elderAiVoiceEntryView;
    private long elderPromoteGeneration;
    protected List<ViewGroup> homeImageViewContainers;
    protected List<ImageView> homeImageViews;
    protected List<LottieAnimationView> homeSubImageViews;
    protected List<TextView> homeTabTexts;
    private boolean isElderModeChange;
    private String mineConfigIconUrl;
    private String mineConfigLottieAppliedUrl;
    private String mineConfigSelectLottieUrl;
    private String mineConfigSelectSkinnedLottieUrl;
    private ImageView mineDefaultImageView;
    private LottieAnimationView mineDefaultLottieView;
    private LottieAnimationView minePromoteLottieView;
    private View redLayout;
    protected List<View> tabFocusdViews;
    private final List<RelativeLayout> holderViews = new ArrayList();
    private final List<RelativeLayout> holderSubViews = new ArrayList();
    protected List<LottieAnimationView> homeLottieViews = new ArrayList();
    private boolean isElderMode;
    private boolean isAiMode;

    public interface TabChangeListener {
        void onTabClicked(int i);

        void onTabReselected(int i);

        void onTabSelected(int i);

        void onTabUnselected(int i);
    }

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    private boolean isSecondSlotTabEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61215")) {
            return ((Boolean) ipChange.ipc$dispatch("61215", new Object[]{this})).booleanValue();
        }
        // AI mode never has the second slot. Outside elder mode it always has it. In elder mode it
        // exists only when the elder AI tab is enabled.
        return !this.isAiMode && (!this.isElderMode || CacheMeta.isElderAiTabEnabled());
    }

    private boolean isElderPlainHomeStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61200")) {
            return ((Boolean) ipChange.ipc$dispatch("61200", new Object[]{this})).booleanValue();
        }
        return this.isElderMode && CacheMeta.isElderAiTabEnabled();
    }

    private boolean isElderPlainHomeState(String tid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61198")) {
            return ((Boolean) ipChange.ipc$dispatch("61198", new Object[]{this, tid})).booleanValue();
        }
        // A null tid also counts as the plain state, because TextUtils.equals(null, "...") is
        // false.
        return (TextUtils.equals(tid, "home_loading.json") || TextUtils.equals(tid, "home_back_to_top.json")) ? false : true;
    }

    private void invalidatePendingHomeSubstituteLottie(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61189")) {
            ipChange.ipc$dispatch("61189", new Object[]{this, Integer.valueOf(index)});
        } else if (index < 0 || index >= this.homeSubImageViews.size()) {
        } else {
            LottieAnimationView lottieAnimationView = this.homeSubImageViews.get(index);
            if (lottieAnimationView == null) {
                return;
            }
            // The request sequence is advanced before cancelling, so a play request already in
            // flight for this view is not treated as current.
            nextLottiePlayRequestSeq(lottieAnimationView);
            lottieAnimationView.cancelAnimation();
        }
    }

    void setElderAiEntryCovered(boolean covered) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61291")) {
            ipChange.ipc$dispatch("61291", new Object[]{this, Boolean.valueOf(covered)});
            return;
        }
        this.elderAiEntryCovered = covered;
        updateElderAiEntryPlayback();
    }

    private void updateElderAiEntryPlayback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61338")) {
            ipChange.ipc$dispatch("61338", new Object[]{this});
            return;
        }
        // Playback needs every one of these conditions. A change to any of them (cover, attach,
        // shown state, window visibility) must end in another call here.
        boolean canPlay = this.isElderMode && CacheMeta.isElderAiTabEnabled() && !this.elderAiEntryCovered && isAttachedToWindow() && isShown() && getWindowVisibility() == 0;
        boolean canUseLottie = this.elderAiLottieView != null && this.elderAiUsesLottie;
        LottieAnimationView lottieAnimationView = this.elderAiLottieView;
        if (lottieAnimationView != null) {
            // The Lottie view is GONE when covered or unused. The static icon below uses INVISIBLE
            // instead, so the slot keeps its layout space. At most one of the two is visible, and
            // neither is visible while covered.
            lottieAnimationView.setVisibility((this.elderAiEntryCovered || !canUseLottie) ? 8 : 0);
            if (canPlay && canUseLottie) {
                if (!this.elderAiLottieView.isAnimating()) {
                    this.elderAiLottieView.playAnimation();
                }
            } else {
                this.elderAiLottieView.pauseAnimation();
            }
        }
        ImageView imageView = this.elderAiIconView;
        if (imageView != null) {
            imageView.setVisibility((this.elderAiEntryCovered || canUseLottie) ? 4 : 0);
            Drawable drawable = this.elderAiIconView.getDrawable();
            if (drawable instanceof AnimatedImageDrawable) {
                // An animated drawable runs only when the Lottie view is not in use, so the two
                // never animate together.
                if (canPlay && !canUseLottie) {
                    ((AnimatedImageDrawable) drawable).start();
                } else {
                    ((AnimatedImageDrawable) drawable).stop();
                }
            }
        }
    }

    private void clearElderAiEntryIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61139")) {
            ipChange.ipc$dispatch("61139", new Object[]{this});
            return;
        }
        // Bumping the generation lets any holder of the earlier value tell that the entry was
        // cleared after it captured it.
        this.elderAiIconGeneration++;
        this.elderAiUsesLottie = false;
        ImageView imageView = this.elderAiIconView;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // The animated drawable is stopped before it is detached so it does not keep running
            // off-screen.
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).stop();
            }
            this.elderAiIconView.setImageDrawable(null);
        }
        LottieAnimationView lottieAnimationView = this.elderAiLottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
            this.elderAiLottieView.setImageDrawable(null);
            this.elderAiLottieView.setVisibility(8);
        }
        // The references are dropped after the views are reset, so the next bind has to supply new
        // views.
        this.elderAiIconView = null;
        this.elderAiLottieView = null;
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61246")) {
            ipChange.ipc$dispatch("61246", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Both the promote state and the entry playback depend on getWindowVisibility(), so both
        // are re-evaluated on every change.
        reevaluateElderPromoteVisibility();
        updateElderAiEntryPlayback();
    }

    private void applyElderAiTabSlot2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61046")) {
            ipChange.ipc$dispatch("61046", new Object[]{this});
            return;
        }
        if (this.isElderMode) {
            ElderAiLog.log("lifecycle reason=slot_rebind token=" + this.elderPromoteGeneration);
        }
        // The promote is cancelled and the entry is cleared before the early return below. Leaving
        // elder AI mode therefore also tears down what a previous bind left behind.
        cancelElderAiPromote();
        clearElderAiEntryIcon();
        this.elderAiEntryCovered = false;
        if (!this.isElderMode || !CacheMeta.isElderAiTabEnabled()) {
            this.elderAiVoiceEntryView = null;
            return;
        }
        View voice = findViewById(R.id.bgView_2);
        if (voice != null) {
            voice.setVisibility(0);
            voice.setContentDescription("AI点外卖");
        }
        View cimg2 = findViewById(R.id.c_img_2);
        if (cimg2 != null) {
            cimg2.setVisibility(0);
        }
        ImageView icon = (ImageView) findViewById(R.id.img_2);
        if (icon != null) {
            icon.setImageResource(R.drawable.elder_selector_home_bottom_tab_ai_icon);
            icon.setContentDescription("AI点外卖");
            icon.setVisibility(0);
        }
        View sub = findViewById(R.id.img_2_substitute);
        if (sub != null) {
            // INVISIBLE, not GONE, so the substitute still reserves its space and the static AI
            // icon stays aligned.
            sub.setVisibility(4);
        }
        TextView text = (TextView) findViewById(R.id.home_bottom_tab_2_text);
        if (text != null) {
            text.setText("AI点外卖");
            text.setVisibility(0);
        }
        this.elderAiVoiceEntryView = voice;
        // Promote resources are requested only after the voice entry view is recorded.
        TabContainerManager.getInstance().loadPromoteResource();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61185")) {
            ipChange.ipc$dispatch("61185", new Object[]{this});
            return;
        }
        // Builds every per-slot list. Order per list: home, second slot (if enabled), message (if
        // present), AI (AI mode only), slot 3, slot 4. Every list must follow this order, or
        // indices stop lining up across lists.
        clearWeakPromoteDrawable();
        // Children such as the promote bubble are drawn past their parent's bounds, so clipping is
        // turned off.
        setClipChildren(false);
        setClipToPadding(false);
        this.homeTabTexts = new ArrayList();
        TextView t1 = (TextView) findViewById(R.id.home_bottom_tab_1_text);
        TextView t2 = (TextView) findViewById(R.id.home_bottom_tab_2_text);
        TextView t3 = (TextView) findViewById(R.id.home_bottom_tab_message_text);
        TextView t4 = (TextView) findViewById(R.id.home_bottom_tab_3_text);
        TextView t5 = (TextView) findViewById(R.id.home_bottom_tab_4_text);
        this.homeTabTexts.add(t1);
        if (isSecondSlotTabEnabled()) {
            this.homeTabTexts.add(t2);
        }
        if (t3 != null) {
            this.homeTabTexts.add(t3);
        }
        if (this.isAiMode) {
            this.aiButtonText = (TextView) findViewById(R.id.ai_entry_text);
            if (this.aiButtonText != null) {
                this.aiButtonText.setVisibility(0);
                this.homeTabTexts.add(this.aiButtonText);
            }
            TextView aiButtonTextSpacer = (TextView) findViewById(R.id.home_bottom_tab_ai_text_spacer);
            if (aiButtonTextSpacer != null) {
                aiButtonTextSpacer.setVisibility(4);
            }
        }
        this.homeTabTexts.add(t4);
        this.homeTabTexts.add(t5);
        this.homeImageViews = new ArrayList();
        this.homeImageViews.add((ImageView) findViewById(R.id.img_1));
        if (isSecondSlotTabEnabled()) {
            this.homeImageViews.add((ImageView) findViewById(R.id.img_2));
        }
        ImageView messageImage = (ImageView) findViewById(R.id.img_message);
        if (messageImage != null) {
            this.homeImageViews.add(messageImage);
        }
        if (this.isAiMode) {
            this.aiButtonIcon = (ImageView) findViewById(R.id.img_ai);
            if (this.aiButtonIcon != null) {
                this.homeImageViews.add(this.aiButtonIcon);
                this.aiButtonIcon.setImageDrawable(null);
                this.aiButtonIcon.setVisibility(8);
                // Layer type 2 is a hardware layer. Drawing through an anti-aliased,
                // bitmap-filtering paint keeps the cropped AI icon edges smooth when scaled.
                this.aiButtonIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                this.aiButtonIcon.setLayerType(2, paint);
            }
        }
        this.homeImageViews.add((ImageView) findViewById(R.id.img_3));
        this.homeImageViews.add((ImageView) findViewById(R.id.img_4));
        this.homeSubImageViews = new ArrayList();
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.img_1_substitute);
        lottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        this.homeSubImageViews.add(lottieAnimationView);
        if (isSecondSlotTabEnabled()) {
            this.homeSubImageViews.add((LottieAnimationView) findViewById(R.id.img_2_substitute));
        }
        LottieAnimationView messageSubImageView = (LottieAnimationView) findViewById(R.id.img_message_substitute);
        if (messageSubImageView != null) {
            this.homeSubImageViews.add(messageSubImageView);
        }
        if (this.isAiMode) {
            LottieAnimationView aiSubImageView = (LottieAnimationView) findViewById(R.id.img_ai_substitute);
            if (aiSubImageView != null) {
                this.homeSubImageViews.add(aiSubImageView);
            }
        }
        this.homeSubImageViews.add((LottieAnimationView) findViewById(R.id.img_3_substitute));
        this.homeSubImageViews.add((LottieAnimationView) findViewById(R.id.img_4_substitute));
        this.homeImageViewContainers = new ArrayList();
        RelativeLayout imgContainer1 = (RelativeLayout) findViewById(R.id.c_img_1);
        RelativeLayout imgContainer2 = (RelativeLayout) findViewById(R.id.c_img_2);
        RelativeLayout imgContainerMessage = (RelativeLayout) findViewById(R.id.c_img_message);
        RelativeLayout imgContainer3 = (RelativeLayout) findViewById(R.id.c_img_3);
        RelativeLayout imgContainer4 = (RelativeLayout) findViewById(R.id.c_img_4);
        this.homeImageViewContainers.add(imgContainer1);
        if (isSecondSlotTabEnabled()) {
            this.homeImageViewContainers.add(imgContainer2);
        }
        if (imgContainerMessage != null) {
            this.homeImageViewContainers.add(imgContainerMessage);
        }
        if (this.isAiMode) {
            this.aiButtonContainer = (RelativeLayout) findViewById(R.id.c_img_ai);
            if (this.aiButtonContainer != null) {
                this.aiButtonContainer.setClickable(false);
                this.aiButtonContainer.setFocusable(false);
                this.homeImageViewContainers.add(this.aiButtonContainer);
                this.aiButtonSloganView = new TextView(getContext());
                this.aiButtonSloganView.setVisibility(8);
                this.aiButtonContainer.addView(this.aiButtonSloganView);
                this.aiPromoteBubbleView = new AiPromoteBubbleView(getContext());
                this.aiPromoteBubbleView.setVisibility(8);
                float density = getResources().getDisplayMetrics().density;
                // -2 is WRAP_CONTENT. Rules 10 and 14 align the bubble to the parent top and
                // centre it horizontally. At density 3.0 the height is 150px and the top margin is
                // 54px.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, (int) (50.0f * density));
                lp.addRule(10);
                lp.addRule(14);
                lp.topMargin = (int) (18.0f * density);
                this.aiPromoteBubbleView.setLayoutParams(lp);
                // The bubble sits outside the container's bounds, so the container must not clip
                // it.
                this.aiButtonContainer.setClipChildren(false);
                this.aiButtonContainer.setClipToPadding(false);
                this.aiButtonContainer.addView(this.aiPromoteBubbleView);
            }
            this.aiButtonPromoteAnimator = new AiPromoteAnimator();
        }
        this.homeImageViewContainers.add(imgContainer3);
        this.homeImageViewContainers.add(imgContainer4);
        this.tabFocusdViews = new ArrayList();
        this.tabFocusdViews.add(findViewById(R.id.bgView_1));
        if (isSecondSlotTabEnabled()) {
            this.tabFocusdViews.add(findViewById(R.id.bgView_2));
        }
        View bgViewMessage = findViewById(R.id.bgView_message);
        if (bgViewMessage != null) {
            this.tabFocusdViews.add(bgViewMessage);
        }
        if (this.isAiMode) {
            this.aiButtonBgView = findViewById(R.id.bgView_ai);
            if (this.aiButtonBgView != null) {
                this.aiButtonBgView.setClickable(false);
                this.aiButtonBgView.setFocusable(false);
                this.tabFocusdViews.add(this.aiButtonBgView);
            }
        }
        this.tabFocusdViews.add(findViewById(R.id.bgView_3));
        this.tabFocusdViews.add(findViewById(R.id.bgView_4));
        String homeText1 = (t1 == null || t1.getText() == null) ? null : t1.getText().toString();
        String displayText1 = resolveHomeTabDisplayText(0, homeText1);
        // The text and the first tab's content description change only when the resolved label
        // differs, which keeps them in sync.
        if (t1 != null && !TextUtils.equals(displayText1, homeText1)) {
            t1.setText(displayText1);
            View firstTabFocusView = this.tabFocusdViews.get(0);
            if (firstTabFocusView != null) {
                firstTabFocusView.setContentDescription(displayText1);
            }
        }
        // Elder mode without the AI tab wires only the first three focus views. Otherwise TAB_SIZE
        // (4) views are wired, so the list must hold at least that many entries.
        int viewCount = (this.isElderMode && !CacheMeta.isElderAiTabEnabled()) ? 3 : TAB_SIZE;
        for (int i = 0; i < viewCount; i++) {
            View view = this.tabFocusdViews.get(i);
            // Only the first tab gets a long-click handler.
            if (i == 0) {
                view.setOnLongClickListener(this);
            }
            view.setOnClickListener(this);
        }
        // This has to run after the click listeners are set. It may hide or relabel slot 2 views
        // but leaves their listeners in place.
        applyElderAiTabSlot2();
        this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_1_lottie));
        if (isSecondSlotTabEnabled()) {
            this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_2_lottie));
        }
        LottieAnimationView messageLottieView = (LottieAnimationView) findViewById(R.id.img_message_lottie);
        if (messageLottieView != null) {
            this.homeLottieViews.add(messageLottieView);
        }
        if (this.isAiMode) {
            this.aiButtonLottie = (LottieAnimationView) findViewById(R.id.img_ai_lottie);
            if (this.aiButtonLottie != null) {
                this.homeLottieViews.add(this.aiButtonLottie);
            }
            this.aiButtonPromoteLottie = (LottieAnimationView) findViewById(R.id.img_ai_promote_lottie);
        }
        this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_3_lottie));
        this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_4_lottie));
        // The "mine" defaults point at the same views already added as slot 4.
        this.mineDefaultLottieView = (LottieAnimationView) findViewById(R.id.img_4_lottie);
        this.mineDefaultImageView = (ImageView) findViewById(R.id.img_4);
        this.minePromoteLottieView = (LottieAnimationView) findViewById(R.id.img_4_mine_promote_lottie);
        // Cleared before applying, so no URL from an earlier init affects which config is treated
        // as already applied.
        this.mineConfigIconUrl = null;
        this.mineConfigSelectLottieUrl = null;
        this.mineConfigSelectSkinnedLottieUrl = null;
        this.mineConfigLottieAppliedUrl = null;
        applyMineIconConfig(TabContainerManager.getInstance().getMineIconConfig(), "initViews");
        if (!this.isElderMode) {
            updateLottieView(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "61441")) {
                        ipChange2.ipc$dispatch("61441", new Object[]{this});
                    } else if (!HomeTab.this.isElderModeChange) {
                        PreLoadManager.loadCacheConfig();
                    }
                }
            });
        }
        this.holderViews.add((RelativeLayout) findViewById(R.id.holder_1_view));
        if (isSecondSlotTabEnabled()) {
            this.holderViews.add((RelativeLayout) findViewById(R.id.holder_2_view));
        }
        RelativeLayout holderMessageView = (RelativeLayout) findViewById(R.id.holder_message_view);
        if (holderMessageView != null) {
            this.holderViews.add(holderMessageView);
        }
        if (this.isAiMode) {
            RelativeLayout holderAiView = (RelativeLayout) findViewById(R.id.holder_ai_view);
            if (holderAiView != null) {
                this.holderViews.add(holderAiView);
            }
        }
        this.holderViews.add((RelativeLayout) findViewById(R.id.holder_3_view));
        this.holderViews.add((RelativeLayout) findViewById(R.id.holder_4_view));
        this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_1));
        if (isSecondSlotTabEnabled()) {
            this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_2));
        }
        RelativeLayout holderSubMessageView = (RelativeLayout) findViewById(R.id.holder_view_message);
        if (holderSubMessageView != null) {
            this.holderSubViews.add(holderSubMessageView);
        }
        if (this.isAiMode) {
            RelativeLayout holderSubAiView = (RelativeLayout) findViewById(R.id.holder_view_ai);
            if (holderSubAiView != null) {
                this.holderSubViews.add(holderSubAiView);
            }
        }
        this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_3));
        this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_4));
        this.redLayout = findViewById(R.id.ll_red_layout);
        // The message slot is shown only in the standard layout. Elder and AI layouts never call
        // this here.
        if (!this.isElderMode && !this.isAiMode) {
            setMessageVisible(true);
        }
    }

    private void setMessageVisible(boolean isMessageOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61299")) {
            ipChange.ipc$dispatch("61299", new Object[]{this, Boolean.valueOf(isMessageOpen)});
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "setMessageVisible isElderMode" + this.isElderMode + " isMessageOpen" + isMessageOpen);
        // Index 2 is the message slot only when the second slot is enabled and the message views
        // exist. That holds only in this standard-mode branch.
        if (!this.isElderMode && !this.isAiMode && isMessageOpen) {
            // The message view is attached to its holder before the slot views are made visible.
            addMessageView(this.holderViews.get(2));
            this.homeTabTexts.get(2).setVisibility(0);
            this.homeImageViews.get(2).setVisibility(0);
            this.homeSubImageViews.get(2).setVisibility(0);
            this.homeImageViewContainers.get(2).setVisibility(0);
            this.tabFocusdViews.get(2).setVisibility(0);
            this.homeLottieViews.get(2).setVisibility(0);
            this.holderViews.get(2).setVisibility(0);
            this.holderSubViews.get(2).setVisibility(0);
        }
    }
}
