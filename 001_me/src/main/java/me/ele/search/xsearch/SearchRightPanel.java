/*
 * Builds a floating column of side controls, adds it at the bottom-end of the search page, and
 * switches each control on or off from search response data. The controls are a consult button,
 * feedback, IP chat, a floating cart, footprint and back-to-top, plus a smart right info panel,
 * two genius bar panels and an AI view that are created on first use. bindActivity must run first;
 * nearly every public method returns early until it has. Update methods store a per-control shown
 * flag and set visibility from it. Exposure tracking fires only when a control goes from hidden to
 * visible. showRightPanel and hideRightPanel slide the right column by 33dp and keep
 * rightPanelShown, which the lazily created panels read to correct their own offset.
 */
package me.ele.search.xsearch;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.RouteRequest;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.custom.FloatingCartView;
import me.ele.search.views.custom.FootprintView;
import me.ele.search.views.custom.SmartRightInfoView;
import me.ele.search.views.custom.UserRightPromptInfoView;
import me.ele.search.views.custom.genuisBar.EnhanceGeniusBarView;
import me.ele.search.views.custom.genuisBar.GeniusBarView;
import me.ele.search.views.llm.ReactiveAIView;

public class SearchRightPanel {

    /**
     * Stays null until bindActivity; the tracking helpers and click handlers dereference it.
     */
    private XSearchActivity activity;
    private LinearLayout rootLayout;
    private ViewGroup rightRoot;
    private EleImageView medicineBtn;
    private ImageView backToTopBtn;
    private FrameLayout backToTopContainer;
    private EleImageView feedBackBtn;
    private EleImageView ipChatBtn;
    private FloatingCartView floatingCart;
    private UserRightPromptInfoView promotionRedPacketView;
    private SmartRightInfoView smartRightInfoView;
    private GeniusBarView geniusBarView;
    private EnhanceGeniusBarView enhanceGeniusBarView;
    /**
     * Stubs for panels that are inflated only on first use; the matching view fields stay null
     * until then.
     */
    private ViewStub smartRightInfoStub;
    private ViewStub geniusBarStub;
    private ViewStub enhanceGeniusBarStub;
    /**
     * Read once in bindActivity from the ReduceShowBackToTopCache switch; it decides the
     * back-to-top layout, the delayed re-show and the extra container animation.
     */
    private boolean reduceShowBackToTop;

    /**
     * Starts true, so the first showRightPanel skips the slide animation and the first
     * hideRightPanel runs it.
     */
    private boolean rightPanelShown = true;
    /**
     * The cached shown flags outlive hideAllViews; showRightPanel uses floatingCartShown and
     * feedBackShown to restore those two controls.
     */
    private boolean floatingCartShown = false;
    private boolean consultShown = false;
    private boolean feedBackShown = false;
    private boolean ipChatShown = false;
    private boolean footPrintShown = false;
    /**
     * Set from outside: footPrintEnabled gates showFootPrint, cartEnabled is used in the "addCart"
     * cart mode, and pageInfo is sent as a route parameter on a footprint click.
     */
    public boolean footPrintEnabled = false;
    public boolean cartEnabled = false;
    public String pageInfo = "";
    /**
     * -1 until set; it is passed as is to the footprint view whenever a footprint entry arrives.
     */
    public int footPrintCount = -1;

    private FrameLayout aiBangnidianLayout;
    private TUrlImageView aiBangnidianImage;
    private ReactiveAIView aiView;
    /**
     * Looked up in bindActivity like the buttons, so unlike the stub panels it is never null after
     * binding.
     */
    private FootprintView footPrintView;

    // 延时重新展示右侧组合栏
    private Runnable showRunnable = () -> {
        // Reads the activity field when it runs, so it does nothing if no activity is bound or the
        // activity is not coming from a search result.
        if (activity != null && activity.isFromSearchResult()) {
            showRightPanel();
        }
    };

    /**
     * Inflates without a parent, which is why layout params are built by hand further down. It
     * must be called before any other method; isRootReady stays false until rootLayout is assigned
     * here.
     */
    public void bindActivity(XSearchActivity act) {
        this.activity = act;
        rootLayout = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.sc_switch_style, null, false);

        // Read before the view lookups because the layout rework below depends on it.
        reduceShowBackToTop = AbTestManager.getInstance(act).getSrpFlag(PageFeatureSwitch.ReduceShowBackToTopCache);

        rightRoot = rootLayout.findViewById(R.id.sc_right_root);
        medicineBtn = rootLayout.findViewById(R.id.sc_medicine_btn);
        backToTopBtn = rootLayout.findViewById(R.id.sc_back_to_top);
        feedBackBtn = rootLayout.findViewById(R.id.sc_feed_back);
        ipChatBtn = rootLayout.findViewById(R.id.sc_ip_chat);
        floatingCart = rootLayout.findViewById(R.id.sc_floating_cart);
        promotionRedPacketView = rootLayout.findViewById(R.id.sc_promotion_red_packet_view);
        // The three stubs are kept so that showSmartRightInfo and showGeniusBar can inflate them
        // later.
        smartRightInfoStub = (ViewStub) rootLayout.findViewById(R.id.sc_smart_right_info_view_stub);
        geniusBarStub = (ViewStub) rootLayout.findViewById(R.id.sc_genius_bar_view_stub);
        enhanceGeniusBarStub = (ViewStub) rootLayout.findViewById(R.id.sc_enhance_genius_bar_view_stub);
        aiBangnidianLayout = rootLayout.findViewById(R.id.sc_ai_bangnidian);
        aiBangnidianImage = rootLayout.findViewById(R.id.sc_ai_bangnidian_image);
        footPrintView = rootLayout.findViewById(R.id.sc_foot_print);

        // 根据AB实验决定布局
        if (reduceShowBackToTop && backToTopBtn.getParent() instanceof ViewGroup) {
            // 将backToTopBtn从原父布局移出，放入独立的容器
            ((ViewGroup) backToTopBtn.getParent()).removeView(backToTopBtn);
            // Once the button sits in its own container, visibility is controlled on the
            // container, so the button itself stays visible.
            backToTopBtn.setVisibility(View.VISIBLE);

            // Starts hidden; showBackToTop and hideAllViews reach it through
            // getBackToTopContainer.
            backToTopContainer = new FrameLayout(activity);
            backToTopContainer.setVisibility(View.GONE);

            // 容器 50dp * 50dp，靠右放置
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    ScreenUtil2.dpToPx(50.0F),
                    ScreenUtil2.dpToPx(50.0F)
            );
            // The 50dp container around a 44dp button leaves 3dp on each side, and the button is
            // centred with a 9dp right margin.
            containerParams.gravity = Gravity.RIGHT;
            containerParams.rightMargin = ScreenUtil2.dpToPx(9.0F);
            containerParams.topMargin = ScreenUtil2.dpToPx(4.0F);
            containerParams.bottomMargin = ScreenUtil2.dpToPx(2.0F);

            // 在容器内居中布局真实的 44dp * 44dp 的 backToTopBtn
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                    ScreenUtil2.dpToPx(44.0F),
                    ScreenUtil2.dpToPx(44.0F)
            );
            btnParams.gravity = Gravity.CENTER;
            backToTopContainer.addView(backToTopBtn, btnParams);

            // Index 1 puts the container right after the first child of rootLayout instead of
            // inside the right column.
            rootLayout.addView(backToTopContainer, 1, containerParams);

            // 容器的显示/隐藏不需要动画，禁用相关过渡
            LayoutTransition transition = rootLayout.getLayoutTransition();
            // The root only has a LayoutTransition if its layout enables one, so null simply skips
            // the tweak.
            if (transition != null) {
                // Without appear and disappear animations the container shows and hides at once,
                // and the zero start delays stop the remaining change animations from lagging.
                transition.disableTransitionType(LayoutTransition.APPEARING);
                transition.disableTransitionType(LayoutTransition.DISAPPEARING);
                transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0L);
                transition.setStartDelay(LayoutTransition.APPEARING, 0L);
                rootLayout.setLayoutTransition(transition);
            }
        }

        // Full width with END|BOTTOM gravity keeps the column in the bottom-right corner, 12dp
        // above the page bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(12.0F);
        rootLayout.setLayoutParams(layoutParams);

        // The whole panel lives on the activity's page root, so hiding rootLayout hides every
        // control at once.
        act.pageRootLayout.addView(rootLayout);
        // The AI container stays hidden until showAiView builds the AI view around it.
        hideAiLayout();
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The guard used by every public update; it is false only before bindActivity.
     */
    public boolean isRootReady() {
        return rootLayout != null;
    }

    /**
     * The CartShowMode switch can override the caller's show value. With "count" and a cart total
     * of 0, show becomes false; "addCart" also hides the cart when cartEnabled is false. An empty
     * or unknown mode leaves show as passed.
     */
    public void showFloatingCart(boolean show, String rankId, boolean isFromInit) {
        if (!isRootReady()) {
            return;
        }
        String cartShowMode = AbTestManager.getInstance(activity).getSrpString(PageFeatureSwitch.CartShowMode);
        if (activity != null && StringUtils2.isNotEmpty(cartShowMode)) {
            int cartTotalQuantity = SearchViewUtils.getServiceValue();
            switch (cartShowMode) {
                case "addCart":
                    if (cartTotalQuantity == 0 || !cartEnabled) {
                        show = false;
                    }
                    break;
                case "count":
                    if (cartTotalQuantity == 0) {
                        show = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // The flag is stored before the view changes, so a later showRightPanel restores the same
        // state.
        floatingCartShown = show;
        // The exposure event and click tracker are set only on a hidden-to-visible change, so
        // repeated calls while the cart is visible do not track again.
        if (show && floatingCart.getVisibility() != View.VISIBLE) {
            trackCartExpo(rankId);
            floatingCart.setTracker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackCartClick(rankId);
                }
            });
            // Forced refresh is requested only when the activity has fpsOptimized set and the FPS
            // downgrade cache flag is on.
            if (activity != null && activity.fpsOptimized && SearchGlobal.getInstance(activity).isDowngradeFpsFCache()) {
                floatingCart.setForceRefresh(true);
            }
        }

        floatingCart.setVisibility(show ? View.VISIBLE : View.GONE);

        // A fresh search, marked by isFromInit, resets the AI view if one exists.
        if (isFromInit && aiView != null) {
            aiView.reset();
        }
    }

    public void updateConsult(SearchResponseMeta.MedicalConsultInfo info) {
        if (!isRootReady()) {
            return;
        }
        // Both the logo and the target URL must be non-empty. For example, a logo with an empty
        // URL gives consultShown false and the button is hidden.
        consultShown = (info != null && StringUtils2.isNotEmpty(info.getConsultLogo()) && StringUtils2.isNotEmpty(info.getConsultTargetUrl()));
        // Image and click handler are bound only while the button is not yet visible; an already
        // visible button keeps its earlier binding.
        if (consultShown && medicineBtn.getVisibility() != View.VISIBLE) {
            medicineBtn.setImageUrl(info.getConsultLogo());
            medicineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeDispatcher.dispatchUrl(activity, info.getConsultTargetUrl());

                    Map<String, String> params = new HashMap<>();
                    params.put("keyword", activity.getSearchViewProvider().getKeyword());
                    params.putAll(SearchGlobal.getInstance(activity).getExtraParams());
                    UTTrackerUtil.trackClick("Button-DoctorOnline", params, new UTTrackerUtil.ClickTrackParams() {
                        @Override
                        public String getSpmc() {
                            return "DoctorOnline";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(1);
                        }
                    });
                }
            });
        }
        // Visibility and the exposure event are handled by updateMedicine, which is called after
        // the handler is set.
        updateMedicine(consultShown);
    }

    public void updateFeedBack(@Nullable final SearchResponseMeta.FeedBackInfo info, final String rankId) {
        if (!isRootReady()) {
            return;
        }
        // A null info hides the feedback button; otherwise showFeedBack checks icon and target.
        showFeedBack(info != null, info, rankId);
    }

    /**
     * If show is true but the button is already visible, no branch assigns feedBackShown. The old
     * value is kept and the visibility line leaves the button as it is.
     */
    public void showFeedBack(boolean show, @Nullable final SearchResponseMeta.FeedBackInfo info, final String rankId) {
        if (!isRootReady()) {
            return;
        }
        if (show) {
            if (feedBackBtn.getVisibility() != View.VISIBLE) {
                // Both icon and target must be non-null; otherwise the button is hidden even
                // though show was true.
                if (info != null && info.getIcon() != null && info.getTarget() != null) {
                    feedBackShown = true;
                    // The icon is requested at 36dp; the IP chat icon uses 44dp.
                    feedBackBtn.setImageUrl(ImageUrlBuilder.of(info.getIcon()).setSizeDp(36, 36));
                    feedBackBtn.setOnClickListener(new SafeClickListener2() {
                        @Override
                        public void onSingleClick(View v) {
                            if (activity != null) {
                                // Clicks are routed through the URL scheme dispatcher and then
                                // tracked with the rankId captured when the button was bound.
                                SchemeDispatcher.dispatchUrl(activity, info.getTarget());
                                trackFeedBackClick(rankId);
                            }
                        }
                    });
                    SearchViewUtils.setAccessibilityClassName(feedBackBtn, Button.class);
                    trackFeedBackExpo(rankId);
                } else {
                    feedBackShown = false;
                }
            }
        } else {
            feedBackShown = false;
        }

        feedBackBtn.setVisibility(feedBackShown ? View.VISIBLE : View.GONE);
    }

    public void updateIpChat(@Nullable final SearchResponseMeta.IpChatInfo info, String rankId) {
        if (!isRootReady()) {
            return;
        }
        // Same pattern as showFeedBack: null info hides the button, and a visible button keeps its
        // flag and binding.
        if (info != null) {
            if (ipChatBtn.getVisibility() != View.VISIBLE) {
                if (info.getIcon() != null && info.getTarget() != null) {
                    ipChatShown = true;
                    ipChatBtn.setImageUrl(ImageUrlBuilder.of(info.getIcon()).setSizeDp(44, 44));
                    ipChatBtn.setOnClickListener(new SafeClickListener2() {
                        @Override
                        public void onSingleClick(View v) {
                            if (activity != null) {
                                SchemeDispatcher.dispatchUrl(activity, info.getTarget());
                                trackIpClick(rankId);
                            }
                        }
                    });
                    SearchViewUtils.setAccessibilityClassName(ipChatBtn, Button.class);
                    trackIpExpo(rankId);
                } else {
                    ipChatShown = false;
                }
            }
        } else {
            ipChatShown = false;
        }
        ipChatBtn.setVisibility(ipChatShown ? View.VISIBLE : View.GONE);
    }

    public void updateFootPrint(@Nullable final SearchResponseMeta.FootPrintEntry info, final String rankId) {
        if (!isRootReady()) {
            return;
        }
        // The justShow argument is false here; showFootPrint gets true only from outside callers.
        showFootPrint(info, rankId, false);
    }

    public void showFootPrint(@Nullable final SearchResponseMeta.FootPrintEntry entry, final String rankId, boolean justShow) {
        if (!isRootReady()) {
            return;
        }
        // The enabled switch wins over any entry: with footPrintEnabled false the view is hidden
        // whatever is passed.
        if (!footPrintEnabled) {
            footPrintShown = false;
        } else if (entry != null) {
            // The count is pushed on every non-null entry, even when the view is already visible
            // and nothing else is rebound.
            footPrintView.setFootprintCount(footPrintCount);
            if (footPrintView.getVisibility() != View.VISIBLE) {
                if (entry.target != null) {
                    footPrintShown = true;
                    // An empty entry icon falls back to a fixed image; the second URL is always
                    // passed as the other image argument. justShow is passed to show.
                    footPrintView.setIcon(StringUtils2.isEmpty(entry.icon)
                        ? "https://gw.alicdn.com/imgextra/i2/O1CN01s9nAXx283ipR1h739_!!6000000007877-2-tps-72-72.png"
                        : entry.icon,
                        "https://gw.alicdn.com/imgextra/i4/O1CN01feopEw1WNSUtzbBTp_!!6000000002776-2-tps-72-72.png").show(justShow);
                    footPrintView.setOnClickListener(new SafeClickListener2() {
                        @Override
                        public void onSingleClick(View v) {
                            if (activity != null) {
                                // The target route is built with pageInfo as a parameter, then the
                                // click is tracked.
                                RouteRequest.newBuilder(activity, entry.target).addParam("pageInfo", pageInfo).getResultCallback();
                                trackJustWatchedClick(rankId);
                            }
                        }
                    });
                    SearchViewUtils.setAccessibilityClassName(footPrintView, Button.class);
                    trackJustWatchedExpo(rankId);
                } else {
                    footPrintShown = false;
                }
            } else if (justShow) {
                footPrintView.show(true);
            }
        } else {
            footPrintShown = false;
        }
        // Visibility comes from footPrintShown; on the already-visible path it keeps its previous
        // value.
        footPrintView.setVisibility(footPrintShown ? View.VISIBLE : View.GONE);
    }

    /**
     * 延时400毫秒后重新展示右侧组合栏，返回是否生效
     */
    public boolean scheduleAutoHide() {
        // Despite the name, this schedules showRunnable to show the panel again after 400 ms. It
        // returns true only when the back-to-top switch is on, so callers can tell whether the
        // re-show was queued.
        if (reduceShowBackToTop) {
            MainHandler2.UiHandler.postDelayed(showRunnable, 400L);
            return true;
        }
        return false;
    }

    /**
     * 取消延时展示
     */
    public void cancelAutoHide() {
        // Removes a pending re-show so a manual show or hide is not undone 400 ms later.
        if (reduceShowBackToTop) {
            MainHandler2.UiHandler.removeCallbacks(showRunnable);
        }
    }

    /**
     * 展示右侧上下组合栏
     */
    public void showRightPanel() {
        // The root is made visible on every call. The slide animation runs only when the panel was
        // marked hidden and the result page controller reports the result page as shown.
        if (!isRootReady()) {
            return;
        }
        // 先取消其他的
        cancelAutoHide();

        // 重点，只要调用了就显示
        rootLayout.setVisibility(View.VISIBLE);
        // 购物车、反馈按钮根据状态来显示隐藏
        if (floatingCart != null) {
            if (floatingCartShown) {
                floatingCart.setVisibility(View.VISIBLE);
            } else {
                floatingCart.setVisibility(View.GONE);
            }
        }
        if (feedBackBtn != null) {
            feedBackBtn.setVisibility(feedBackShown ? View.VISIBLE : View.GONE);
        }

        // 如果已经是显示了，不需要动画
        if (!rightPanelShown) {
            // With an activity present but the result page not shown, the method returns here: the
            // flag stays false and no relayout is posted.
            if (activity != null) {
                // 仅在结果页展示时执行显示动画
                SearchPageController controller = activity.getSearchController();
                if (controller != null && controller.isSrpShown()) {
                    rightPanelShown = true;

                    if (rightRoot != null) {
                        // Slides the column from 33dp right back to 0 over 200 ms on a linear
                        // curve; alpha jumps to 1 at once instead of fading.
                        ObjectAnimator rightRootObjectAnimator = ObjectAnimator.ofFloat(rightRoot, "translationX", ScreenUtil2.dpToPx(33.0F), 0.0F);
                        rightRoot.setAlpha(1f);
                        rightRootObjectAnimator.setDuration(200L);
                        rightRootObjectAnimator.setInterpolator(new LinearInterpolator());
                        rightRootObjectAnimator.start();

                        // 半隐藏模式下，同步移动回到顶部按钮
                        if (reduceShowBackToTop && getBackToTopContainer() != null && backToTopBtn.getParent() != rightRoot) {
                            ObjectAnimator backToTopObjectAnimator = ObjectAnimator.ofFloat(getBackToTopContainer(), "translationX", ScreenUtil2.dpToPx(33.0F), 0.0F);
                            getBackToTopContainer().setAlpha(1f);
                            backToTopObjectAnimator.setDuration(200L);
                            backToTopObjectAnimator.setInterpolator(new LinearInterpolator());
                            backToTopObjectAnimator.start();
                        }

                        // Slides the lazily inflated panels back in too; the return then skips the
                        // relayout post below.
                        translateChildren(true);
                        return;
                    }
                }
                return;
            }
        }

        // 重新布局右侧栏
        rightRoot.post(new Runnable() {
            @Override
            public void run() {
                rightRoot.requestLayout();
            }
        });
    }

    /**
     * The flag is passed to every inflated panel; true is used when showing and false when hiding.
     * The panel listeners pass rightPanelShown to the same startTranslate in the same way.
     */
    private void translateChildren(boolean animation) {
        if (smartRightInfoView != null) {
            smartRightInfoView.startTranslate(animation);
        }
        if (geniusBarView != null) {
            geniusBarView.startTranslate(animation);
        }
        if (enhanceGeniusBarView != null) {
            enhanceGeniusBarView.startTranslate(animation);
        }
        if (aiView != null) {
            // The AI view gets an extra true argument on top of the direction flag.
            aiView.startTranslate(animation,true);
        }
    }

    /**
     * 隐藏右侧上下组合栏
     */
    public void hideRightPanel() {
        if (!isRootReady()) {
            return;
        }
        // 先取消其他的
        cancelAutoHide();

        // 如果已经是隐藏了，不需要动画
        if (!rightPanelShown) {
            return;
        }

        if (rightRoot != null) {
            // The flag is cleared before the animation starts, so panel listeners firing meanwhile
            // already see the hidden state.
            rightPanelShown = false;
            // Mirror of the show animation: 0 to 33dp over 200 ms, with alpha dropped straight to
            // 0.4, so the column stays partly visible.
            ObjectAnimator rightRootObjectAnimator = ObjectAnimator.ofFloat(rightRoot, "translationX", 0.0F, ScreenUtil2.dpToPx(33.0F));
            rightRoot.setAlpha(0.4f);
            rightRootObjectAnimator.setDuration(200L);
            rightRootObjectAnimator.setInterpolator(new LinearInterpolator());
            rightRootObjectAnimator.start();

            // 半隐藏模式下，同步移动回到顶部按钮
            if (reduceShowBackToTop && getBackToTopContainer() != null && getBackToTopContainer().getParent() != rightRoot) {
                ObjectAnimator backToTopObjectAnimator = ObjectAnimator.ofFloat(getBackToTopContainer(), "translationX", 0.0F, ScreenUtil2.dpToPx(33.0F));
                getBackToTopContainer().setAlpha(0.4f);
                backToTopObjectAnimator.setDuration(200L);
                backToTopObjectAnimator.setInterpolator(new LinearInterpolator());
                backToTopObjectAnimator.start();
            }
            translateChildren(false);
        }
    }

    public ImageView getBackToTopBtn() {
        return backToTopBtn;
    }

    /**
     * Returns the separate container when the switch created one, otherwise the button, so callers
     * always toggle whatever holds the button.
     */
    public View getBackToTopContainer() {
        return backToTopContainer != null ? backToTopContainer : backToTopBtn;
    }

    public EleImageView getMedicineBtn() {
        return medicineBtn;
    }

    public boolean isMedicineVisible() {
        return medicineBtn != null && medicineBtn.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the root and several children but does not clear the cached shown flags. A later
     * showRightPanel therefore brings the cart and feedback button back as they were.
     */
    public void hideAllViews() {
        if (!isRootReady()) {
            return;
        }
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
        if (medicineBtn != null) {
            // A running animation on the consult button is cleared before it is set to GONE.
            if (medicineBtn.getAnimation() != null) {
                medicineBtn.clearAnimation();
            }

            medicineBtn.setVisibility(View.GONE);
        }
        if (floatingCart != null) {
            floatingCart.setVisibility(View.GONE);
        }

        if (getBackToTopContainer() != null) {
            getBackToTopContainer().setVisibility(View.GONE);
        }

        if (aiView != null) {
            aiView.reset();
        }
    }

    /**
     * Exposure is sent only on a hidden-to-visible change of the container; hiding never tracks.
     */
    public void showBackToTop(boolean show) {
        if (!isRootReady()) {
            return;
        }
        if (getBackToTopContainer() == null) {
            return;
        }

        // These params carry the global extras plus a fixed channel and rainbow buckets instead of
        // the shared fillTrackParams set.
        if (show && getBackToTopContainer().getVisibility() != View.VISIBLE) {
            Map<String, String> clickParams = new HashMap<>(8);
            clickParams.putAll(SearchGlobal.getInstance(activity).getExtraParams());
            clickParams.put("channel", "app");
            clickParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            UTTrackerUtil.trackExpo("Exposure-Show_Top", clickParams, new UTTrackerUtil.ClickTrackParams() {
                @Override
                public String getSpmc() {
                    return "Show_Top";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(1);
                }
            });

        }

        getBackToTopContainer().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showPromotion(SearchResponseMeta.UserRightPromptInfo userRightPromptInfo) {
        if (!isRootReady()) {
            return;
        }
        // The promotion view is part of the inflated layout, so it needs no stub inflation; the
        // info is passed through as is, including null.
        if (promotionRedPacketView != null) {
            promotionRedPacketView.show(userRightPromptInfo);
        }
    }

    public void showSmartRightInfo(SearchResponseMeta.UserSmartRightInfo userSmartRightInfo, final SearchResultPage page, boolean isFromInit) {
        if (!isRootReady()) {
            return;
        }
        // Inflation waits for the first non-null info. After that, every call reaches show, even
        // with null info.
        if (smartRightInfoView == null) {
            if (smartRightInfoStub == null || userSmartRightInfo == null) {
                return;
            }
            smartRightInfoView = (SmartRightInfoView) smartRightInfoStub.inflate();
            smartRightInfoView.setAnimationListener(new SmartRightInfoView.AnimationStateListener() {
                @Override
                public void onOpenStateChanged(boolean open) {
                    // 与右侧栏显示状态不一致时，矫正位移
                    if (rightPanelShown != smartRightInfoView.isShow()) {
                        smartRightInfoView.startTranslate(rightPanelShown);
                    }
                }
            });
        }
        smartRightInfoView.show(userSmartRightInfo, page, isFromInit);
    }

    public void showGeniusBar(SearchResponseMeta.GeniusBarInfo response, final SearchResultPage page, boolean tryAppear) {
        if (!isRootReady()) {
            return;
        }

        // The enhanced bar is chosen only when the switch is on, the first subsidy is non-null and
        // its source is one of three listed values. Otherwise the plain bar is used.
        boolean shouldShowEnhance = false;
        if (response != null && CollectionUtils2.isCollectionNotEmpty(response.subsidyList)) {
            SearchResponseMeta.UserSmartRightInfo.Subsidy subsidy = response.subsidyList.get(0);
            shouldShowEnhance = AbTestManager.getInstance(activity).getSrpFlag(PageFeatureSwitch.EnhanceInclusiveGeniusBar)
                    && subsidy != null
                    && (subsidy.source == 5500L || subsidy.source == 5501L || subsidy.source == 5504L);
        }

        if (shouldShowEnhance) {
            if (geniusBarView != null) {
                // Passing nulls to show clears the bar that was not chosen, so only one genius bar
                // is shown at a time.
                geniusBarView.show(null, null, false);
            }

            if (enhanceGeniusBarView == null) {
                // A null response never inflates the bar; once inflated, show also receives null
                // responses.
                if (enhanceGeniusBarStub == null || response == null) {
                    return;
                }
                enhanceGeniusBarView = (EnhanceGeniusBarView) enhanceGeniusBarStub.inflate();
                enhanceGeniusBarView.setAnimationListener(new SmartRightInfoView.AnimationStateListener() {
                    @Override
                    public void onOpenStateChanged(boolean open) {
                        // Same correction as the smart info panel: the offset is brought back in
                        // line with the column state.
                        if (rightPanelShown != enhanceGeniusBarView.isShow()) {
                            enhanceGeniusBarView.startTranslate(rightPanelShown);
                        }
                    }
                });
            }
            enhanceGeniusBarView.show(response, page, tryAppear);
        } else {
            if (enhanceGeniusBarView != null) {
                enhanceGeniusBarView.show(null, null, false);
            }

            // Fallback branch, also taken for a null or empty subsidy list; inflation again waits
            // for a non-null response.
            if (geniusBarView == null) {
                if (geniusBarStub == null || response == null) {
                    return;
                }
                geniusBarView = (GeniusBarView) geniusBarStub.inflate();
                geniusBarView.setAnimationListener(new SmartRightInfoView.AnimationStateListener() {
                    @Override
                    public void onOpenStateChanged(boolean open) {
                        // 与右侧栏显示状态不一致时，矫正位移
                        if (rightPanelShown != geniusBarView.isShow()) {
                            geniusBarView.startTranslate(rightPanelShown);
                        }
                    }
                });
            }
            geniusBarView.show(response, page, tryAppear);
        }
    }

    public void updateMedicine(boolean show) {
        if (!isRootReady()) {
            return;
        }
        if (medicineBtn != null) {
            // Exposure is sent only on a hidden-to-visible change; the keyword comes from the
            // activity's search view provider.
            if (show && medicineBtn.getVisibility() != View.VISIBLE) {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", activity.getSearchViewProvider().getKeyword());
                params.putAll(SearchGlobal.getInstance(activity).getExtraParams());
                UTTrackerUtil.trackExpo("Exposure-DoctorOnline", params, new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }

                    @Override
                    public String getSpmc() {
                        return "DoctorOnline";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(1);
                    }
                });
            }
            medicineBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    private void trackFeedBackExpo(String rankId) {
        if (!isRootReady()) {
            return;
        }
        // All button exposure and click events share fillTrackParams and differ only in event name
        // and the third spm value.
        HashMap<String, String> params = new HashMap<>();
        fillTrackParams(params, rankId);
        UTTrackerUtil.trackExpo("Button-show_feedback", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "FeedbackButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    private void trackFeedBackClick(String rankId) {
        if (!isRootReady()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        fillTrackParams(params, rankId);
        UTTrackerUtil.trackClick("Button-Click_feedback", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "FeedbackButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    private void trackCartExpo(String rankId) {
        if (!isRootReady()) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        fillTrackParams(extras, rankId);
        // Cart events add the current cart total, read at the time the event fires, to the shared
        // params.
        extras.put("cart_num", String.valueOf(SearchViewUtils.getServiceValue()));
        UTTrackerUtil.trackExpo("Button-show_ShoppingCart", extras, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "ShoppingCart";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    /**
     * Fills keyword, refer, rainbow buckets and rank id. It needs a bound activity, which the
     * callers' isRootReady guard implies.
     */
    private void fillTrackParams(@NonNull Map<String, String> extras, String rankId) {
        extras.put("keyword", activity.getSearchViewProvider().getKeyword());
        extras.put("refer", ReferUtils.getRefer(activity));
        extras.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        extras.put("rank_id", rankId);
    }

    private void trackCartClick(String rankId) {
        if (!isRootReady()) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        fillTrackParams(extras, rankId);
        extras.put("cart_num", String.valueOf(SearchViewUtils.getServiceValue()));
        UTTrackerUtil.trackClick("Button-Click_ShoppingCart", extras, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "ShoppingCart";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    /**
     * IP chat events share the "IpButton" spm value for both exposure and click.
     */
    private void trackIpExpo(String rankId) {
        if (!isRootReady()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        fillTrackParams(params, rankId);
        UTTrackerUtil.trackExpo("Exposure-Show_ip", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "IpButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    private void trackIpClick(String rankId) {
        if (!isRootReady()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        fillTrackParams(params, rankId);
        UTTrackerUtil.trackClick("Button-Click_ip", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "IpButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    /**
     * Footprint events use the "JustWatched" spm value, sent once when the view is bound and on
     * each click.
     */
    private void trackJustWatchedExpo(String rankId) {
        if (!isRootReady()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        fillTrackParams(params, rankId);
        UTTrackerUtil.trackExpo("Exposure-Show_JustWatched", params, new UTTrackerUtil.BaseSpmTrackable() {

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "JustWatched";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

        });
    }

    private void trackJustWatchedClick(String rankId) {
        if (!isRootReady()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        fillTrackParams(params, rankId);
        UTTrackerUtil.trackClick("Button-Click_JustWatched", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "JustWatched";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });

    }

    /**
     * Called only from bindActivity, so the AI container stays hidden until the AI view shows it.
     */
    private void hideAiLayout() {
        aiBangnidianLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike most methods, this has no isRootReady guard and needs bindActivity first. The first
     * call builds the AI view around the bound views, and later calls send a new query.
     */
    public void showAiView(SearchResultPage page, boolean isFromInit) {
        if (aiView == null) {
            aiView = ReactiveAIView.build(activity, page, isFromInit, aiBangnidianImage, rootLayout.findViewById(R.id.sc_ai_bangnidian_click), aiBangnidianLayout, rootLayout.findViewById(R.id.sc_ai_bangnidian_hub));
            return;
        }
        aiView.sendQuery(page);
    }

    /**
     * 是否有右侧信息面板处于可见状态
     */
    public boolean hasVisiblePanels() {
        // Counts only the promotion and three info panels; buttons, the cart and the footprint
        // view are ignored.
        return isViewVisible(promotionRedPacketView) || isViewVisible(smartRightInfoView) || isViewVisible(geniusBarView) || isViewVisible(enhanceGeniusBarView);
    }

    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Both notify methods do nothing until showAiView has built the AI view.
     */
    public void notifyLastVisibleChanged(int lastIndex) {
        if (aiView == null) {
            return;
        }
        aiView.onLastVisibleChanged(lastIndex);
    }

    public void notifySearchLayoutReload(SearchResultPage page) {
        if (aiView == null) {
            return;
        }
        aiView.onISearchLayoutReload(page);
    }
}
