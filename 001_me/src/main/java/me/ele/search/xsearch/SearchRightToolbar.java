/*
 * Builds and runs the floating column of buttons on the right of the search page: a medicine
 * button, a back-to-top button, feedback and IP chat buttons, a floating cart, a prompt view and
 * bar views that are created only when first needed. attach inflates the layout, finds the
 * children, may move the back-to-top button into its own container, and adds the column to the
 * activity's page root; the other methods do nothing until then. The update methods store the
 * wanted visibility in flags that showRightBar applies again later, and send an exposure event
 * only when a hidden view becomes visible. showRightBar and hideRightBar slide the column in or
 * out by 33dp, and listeners on the inflated bar views use the shared expanded flag to keep those
 * views in step.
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

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.custom.FloatingCartView;
import me.ele.search.views.custom.SmartRightInfoView;
import me.ele.search.views.custom.UserRightPromptInfoView;
import me.ele.search.views.custom.genuisBar.EnhanceGeniusBarView;
import me.ele.search.views.custom.genuisBar.GeniusBarView;

/**
 * 右侧导航条
 */
public class SearchRightToolbar {

    /**
     * Read once in attach from the ReduceShowBackToTopCache switch. When true, attach moves the
     * back-to-top button into its own container, and it is the only case in which scheduleAutoShow
     * posts a task and cancelAutoShow removes one.
     */
    private boolean backToTopEnabled;
    /**
     * Starts true because the column is inflated slid in. hideRightBar clears it and showRightBar
     * sets it again, and the listeners on the inflated bar views compare each view's state with
     * it.
     */
    private boolean expanded = true;
    private XSearchActivity activity;
    private LinearLayout rootLayout;
    /**
     * The view moved by the translationX animations in showRightBar and hideRightBar.
     */
    private ViewGroup rightRootView;
    private EleImageView medicineBtn;
    private ImageView backToTopBtn;
    private EleImageView feedBackBtn;
    private EleImageView ipChatBtn;
    private FloatingCartView floatingCartView;
    private UserRightPromptInfoView promptInfoView;
    private SmartRightInfoView smartRightInfoView;
    private GeniusBarView geniusBarView;
    private EnhanceGeniusBarView enhanceGeniusBarView;
    /**
     * These three stubs are inflated on the first call that has non-null data. After that the
     * matching view field is set and the stub is not used again.
     */
    private ViewStub smartRightInfoStub;
    private ViewStub geniusBarStub;
    private ViewStub enhanceGeniusBarStub;

    /**
     * Created only when backToTopEnabled is set and the button has a parent; otherwise it stays
     * null and getBackToTopRoot returns the button itself.
     */
    private FrameLayout backToTopContainer;
    /**
     * Last visibility requested for the cart and for the feedback button. showRightBar applies
     * these two flags again, so a cart hidden by hideAll comes back in its requested state.
     */
    private boolean floatingCartShown = false;
    private boolean feedBackShown = false;
    /**
     * Used only inside updateIpChat and not applied again by showRightBar.
     */
    private boolean ipChatShown = false;

    /**
     * Kept as one instance in a field so that cancelAutoShow can remove the exact runnable that
     * scheduleAutoShow posted.
     */
    private Runnable autoShowTask = () -> autoShowIfReady();

    /**
     * Must run before any other method does work, because each of them checks isAttached, which
     * only tests rootLayout. The layout is inflated with no parent, so its layout params are set
     * by hand below before it is added to pageRoot.
     */
    public void attach(XSearchActivity activity) {
        this.activity = activity;
        rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.sc_switch_style, null, false);
        backToTopEnabled = AbTestManager.getInstance(activity)
                .getSrpFlag(PageFeatureSwitch.ReduceShowBackToTopCache);
        rightRootView = rootLayout.findViewById(R.id.sc_right_root);
        medicineBtn = rootLayout.findViewById(R.id.sc_medicine_btn);
        backToTopBtn = rootLayout.findViewById(R.id.sc_back_to_top);
        feedBackBtn = rootLayout.findViewById(R.id.sc_feed_back);
        ipChatBtn = rootLayout.findViewById(R.id.sc_ip_chat);
        floatingCartView = rootLayout.findViewById(R.id.sc_floating_cart);
        promptInfoView = rootLayout.findViewById(R.id.sc_promotion_red_packet_view);
        smartRightInfoStub = rootLayout.findViewById(R.id.sc_smart_right_info_view_stub);
        geniusBarStub = rootLayout.findViewById(R.id.sc_genius_bar_view_stub);
        enhanceGeniusBarStub = rootLayout.findViewById(R.id.sc_enhance_genius_bar_view_stub);
        // The button is taken out of its inflated parent and wrapped in a new FrameLayout, which
        // is inserted at index 1 of rootLayout. This lets it be shown, hidden and slid apart from
        // rightRootView. The button itself is set visible and the container starts GONE, so
        // setBackToTopShown controls what the user sees by switching the container.
        if (backToTopEnabled && backToTopBtn.getParent() instanceof ViewGroup) {
            ((ViewGroup) backToTopBtn.getParent()).removeView(backToTopBtn);
            backToTopBtn.setVisibility(View.VISIBLE);

            // create back to top root container
            backToTopContainer = new FrameLayout(activity);
            backToTopContainer.setVisibility(View.GONE);
            // The container is 50dp square and the button inside is 44dp and centred, which leaves
            // 3dp of space on each side.
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(50), ScreenUtil2.dpToPx(50));
            containerLp.gravity = Gravity.RIGHT;
            containerLp.rightMargin = ScreenUtil2.dpToPx(9);
            containerLp.topMargin = ScreenUtil2.dpToPx(4);
            containerLp.bottomMargin = ScreenUtil2.dpToPx(2);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil2.dpToPx(44), ScreenUtil2.dpToPx(44));
            lp.gravity = Gravity.CENTER;

            backToTopContainer.addView(backToTopBtn, lp);
            rootLayout.addView(backToTopContainer, 1, containerLp);

            // rewrite layout transitions
            LayoutTransition layoutTransition = rootLayout.getLayoutTransition();
            // Skipped when the inflated layout has no transition. Turning off the appear and
            // disappear types makes the container show or hide at once when its visibility
            // changes. The zero CHANGE_DISAPPEARING delay makes the sibling views move up without
            // waiting.
            if (layoutTransition != null) {
                layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
                layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);

                layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
                layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
                rootLayout.setLayoutTransition(layoutTransition);
            }
        }

        // rootLayout fills the width, wraps its height and is pinned to the bottom end, 12dp above
        // the bottom edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.bottomMargin = ScreenUtil2.dpToPx(12);
        rootLayout.setLayoutParams(lp);

        this.activity.pageRoot.addView(rootLayout);
    }

    /**
     * Becomes true once attach has run. No method here sets rootLayout back to null.
     */
    public boolean isAttached() {
        return rootLayout != null;
    }

    /**
     * Stores the flag for showRightBar and then shows or hides the cart. The exposure event and
     * the click tracker are set only when the cart goes from hidden to shown, so repeated calls
     * with shown true send no further exposure events. The tracker keeps the rankId from the call
     * that showed the cart.
     */
    public void updateFloatingCart(boolean shown, String rankId) {
        if (!isAttached()) {
            return;
        }
        floatingCartShown = shown;
        if (shown && floatingCartView.getVisibility() != View.VISIBLE) {
            trackCartExpo(rankId);
            floatingCartView.setTracker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackCartClick(rankId);
                }
            });
        }
        floatingCartView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Any non-null info counts as a request to show the button. updateFeedBackBtn decides whether
     * it really appears, because it also needs an icon and a target.
     */
    public void updateFeedBack(@Nullable SearchResponseMeta.FeedBackInfo feedBackInfo, String rankId) {
        if (!isAttached()) {
            return;
        }
        boolean enabled;
        if (feedBackInfo == null) {
            enabled = false;
        } else {
            enabled = true;
        }

        updateFeedBackBtn(enabled, feedBackInfo, rankId);
    }

    /**
     * 根据服务端返回决定反馈按钮的展示与否
     *
     * @param visible      是否应该显示
     * @param feedBackInfo 反馈的展示需要的数据：图标和跳转目标
     * @param rankId       服务端返回的rankId，用于埋点统计
     */
    public void updateFeedBackBtn(boolean visible, @Nullable SearchResponseMeta.FeedBackInfo feedBackInfo, String rankId) {
        if (!isAttached()) {
            return;
        }

        // A button that is already visible is not set up again, so its image, target and rankId
        // stay those of the call that first showed it. For example, a call with info A shows A's
        // icon; a later call with info B while the button is still visible keeps A. A null info,
        // icon or target while the button is hidden keeps it hidden.
        if (visible) {
            if (feedBackBtn.getVisibility() != View.VISIBLE) {
                if (feedBackInfo == null || feedBackInfo.getIcon() == null || feedBackInfo.getTarget() == null) {
                    feedBackShown = false;
                } else {
                    feedBackShown = true;
                    feedBackBtn.setImageUrl(
                            ImageUrlBuilder.of(feedBackInfo.getIcon())
                                    .setSizeDp(36, 36));
                    // The click handler captures feedBackInfo and rankId from this call. It
                    // dispatches the target through SchemeDispatcher and then records the click.
                    feedBackBtn.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (activity != null) {
                                SchemeDispatcher.dispatch(activity, feedBackInfo.getTarget());
                                trackFeedBackClick(rankId);
                            }
                        }
                    });
                    // Gives the image view a button role for accessibility services.
                    SrpViewUtils.setAccessibilityClassName(feedBackBtn, Button.class);
                    trackFeedBackExpo(rankId);
                }
            }
        } else {
            feedBackShown = false;
        }

        // Applied on every call, including the path where the button was already visible and
        // feedBackShown did not change.
        feedBackBtn.setVisibility(feedBackShown ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新ip聊天按钮
     *
     * @param ipChatInfo 图标和跳转目标
     * @param rankId     服务端返回的rankId，用于埋点统计
     */
    public void updateIpChat(@Nullable SearchResponseMeta.IpChatInfo ipChatInfo, String rankId) {
        if (!isAttached()) {
            return;
        }
        // Follows the same pattern as updateFeedBackBtn but decides from the info object itself,
        // and loads a 44dp icon. Info received while the button is visible is ignored, and null
        // info hides the button.
        if (ipChatInfo != null) {
            if (ipChatBtn.getVisibility() != View.VISIBLE) {
                if (ipChatInfo.getIcon() == null || ipChatInfo.getTarget() == null) {
                    ipChatShown = false;
                } else {
                    ipChatShown = true;
                    ipChatBtn.setImageUrl(
                            ImageUrlBuilder.of(ipChatInfo.getIcon())
                                    .setSizeDp(44, 44));
                    // Captures ipChatInfo and rankId from the call that made the button visible.
                    ipChatBtn.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (activity != null) {
                                SchemeDispatcher.dispatch(activity, ipChatInfo.getTarget());
                                trackIpClick(rankId);
                            }
                        }
                    });
                    SrpViewUtils.setAccessibilityClassName(ipChatBtn, Button.class);
                    trackIpExpo(rankId);
                }
            }
        } else {
            ipChatShown = false;
        }
        ipChatBtn.setVisibility(ipChatShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns whether a delayed show was posted. When the switch is off, nothing is posted and
     * false is returned, so the caller knows to handle showing itself. Calling this twice queues
     * the same runnable twice; cancelAutoShow removes every queued copy.
     */
    public boolean scheduleAutoShow() {
        if (backToTopEnabled) {
            MainHandler2.HANDLER.postDelayed(autoShowTask, 600L);
            return true;
        }
        return false;
    }

    public void cancelAutoShow() {
        if (backToTopEnabled) {
            MainHandler2.HANDLER.removeCallbacks(autoShowTask);
        }
    }

    /**
     * Runs on the main handler 600 ms after scheduling. It checks the result page again at that
     * moment, so a page change during the delay stops the show.
     */
    private void autoShowIfReady() {
        if (activity != null && activity.isInResultPage()) {
            showRightBar();
        }
    }

    /**
     * Cancels any pending auto-show first, since this call already shows the column. It then makes
     * the column visible and applies the cart and feedback flags again. When the column is
     * collapsed, it slides back in only if the search controller reports the result page.
     */
    public void showRightBar() {
        if (!isAttached()) {
            return;
        }

        cancelAutoShow();
        rootLayout.setVisibility(View.VISIBLE);
        if (floatingCartView != null) {
            if (floatingCartShown) {
                floatingCartView.setVisibility(View.VISIBLE);
            } else {
                floatingCartView.setVisibility(View.GONE);
            }
        }
        if (feedBackBtn != null) {
            feedBackBtn.setVisibility(feedBackShown ? View.VISIBLE : View.GONE);
        }
        // The method returns at the end of this branch whether or not the slide ran, so the posted
        // relayout below happens only when the column was already expanded.
        if (!expanded && activity != null) {
            SearchController searchController = activity.getSearchController();
            if (searchController != null && searchController.isOnResultPage()) {
                expanded = true;
                if (rightRootView != null) {
                    // Slides from 33dp back to 0 over 200 ms and restores full alpha, which undoes
                    // exactly what hideRightBar applied.
                    ObjectAnimator translateX = ObjectAnimator.ofFloat(rightRootView, "translationX",
                            new float[]{ScreenUtil2.dpToPx(33), 0});
                    rightRootView.setAlpha(1f);
                    translateX.setDuration(200);
                    translateX.setInterpolator(new LinearInterpolator());
                    translateX.start();

                    // The back-to-top view is slid separately only when it is a container outside
                    // rightRootView. When the switch is off, it moves with the column or not at
                    // all.
                    if (backToTopEnabled &&
                            getBackToTopRoot() != null &&
                            backToTopBtn.getParent() != rightRootView) {
                        ObjectAnimator translateX2 = ObjectAnimator.ofFloat(getBackToTopRoot(), "translationX",
                                new float[]{ScreenUtil2.dpToPx(33), 0});
                        getBackToTopRoot().setAlpha(1f);
                        translateX2.setDuration(200);
                        translateX2.setInterpolator(new LinearInterpolator());
                        translateX2.start();
                    }

                    // Each inflated bar view is told to slide in. Views that are not yet inflated
                    // pick up the state later through the expanded check in their listeners.
                    if (smartRightInfoView != null) {
                        smartRightInfoView.startTranslate(true);
                    }

                    if (geniusBarView != null) {
                        geniusBarView.startTranslate(true);
                    }

                    if (enhanceGeniusBarView != null) {
                        enhanceGeniusBarView.startTranslate(true);
                    }
                }
            }
            return;
        }
        // Posted so the relayout runs on a later pass of the main loop, after the visibility
        // changes above have been made.
        rightRootView.post(new Runnable() {
            @Override
            public void run() {
                rightRootView.requestLayout();
            }
        });
    }

    /**
     * Does the opposite of showRightBar's slide: the column moves from 0 to 33dp and is dimmed to
     * alpha 0.4, so it stays partly on screen. Its visibility is not changed. When the column is
     * already collapsed nothing happens, so repeated calls do not restart the animation.
     */
    public void hideRightBar() {
        if (!isAttached()) {
            return;
        }
        cancelAutoShow();
        if (expanded && rightRootView != null) {
            expanded = false;
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rightRootView, "translationX",
                    new float[]{0, ScreenUtil2.dpToPx(33)});
            rightRootView.setAlpha(0.4f);
            alphaAnim.setDuration(200);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.start();

            // Here the check is on the root's own parent. When the switch is on, the root is the
            // container that attach added to rootLayout, so the check passes and the container
            // slides along.
            if (backToTopEnabled &&
                    getBackToTopRoot() != null &&
                    getBackToTopRoot().getParent() != rightRootView) {
                ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(getBackToTopRoot(), "translationX",
                        new float[]{0, ScreenUtil2.dpToPx(33)});
                getBackToTopRoot().setAlpha(0.4f);
                alphaAnim2.setDuration(200);
                alphaAnim2.setInterpolator(new LinearInterpolator());
                alphaAnim2.start();
            }

            if (smartRightInfoView != null) {
                smartRightInfoView.startTranslate(false);
            }

            if (geniusBarView != null) {
                geniusBarView.startTranslate(false);
            }

            if (enhanceGeniusBarView != null) {
                enhanceGeniusBarView.startTranslate(false);
            }
        }
    }

    public ImageView getBackToTopBtn() {
        return backToTopBtn;
    }

    /**
     * Returns the container when attach created one, otherwise the button, so callers can show,
     * hide or slide it the same way in both layouts.
     */
    public View getBackToTopRoot() {
        return backToTopContainer == null ? backToTopBtn : backToTopContainer;
    }

    public EleImageView getMedicineBtn() {
        return medicineBtn;
    }

    public boolean isMedicineBtnShown() {
        return medicineBtn != null && medicineBtn.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the whole column and stops any running animation on the medicine button. The expanded
     * flag and the shown flags are left unchanged. showRightBar then restores the cart and
     * feedback state, but the medicine and back-to-top views need their own update calls to
     * reappear.
     */
    public void hideAll() {
        if (!isAttached()) {
            return;
        }

        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }

        if (medicineBtn != null) {
            if (medicineBtn.getAnimation() != null) {
                medicineBtn.clearAnimation();
            }
            medicineBtn.setVisibility(View.GONE);
        }

        if (floatingCartView != null) {
            floatingCartView.setVisibility(View.GONE);
        }

        if (getBackToTopRoot() != null) {
            getBackToTopRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Sends the exposure event only when the view goes from hidden to shown. The extra params are
     * added first, so the channel and rainbow values put afterwards replace any entries with the
     * same keys.
     */
    public void setBackToTopShown(boolean shown) {
        if (!isAttached()) {
            return;
        }

        if (getBackToTopRoot() == null) {
            return;
        }

        if (shown && getBackToTopRoot().getVisibility() != View.VISIBLE) {
            Map<String, String> args = new HashMap<>(8);
            args.putAll(SearchGlobal.getInstance(activity).getExtraParams());
            args.put("channel", "app");
            args.put("rainbow", SearchTrackUtils.getRainbowBuckets());
            UTTrackerUtil.trackExpo("Exposure-Show_Top", args, new UTTrackerUtil.SpmProvider() {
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

        // Works on the container when it exists, so the button inside stays visible and only the
        // container is switched.
        getBackToTopRoot().setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the data straight to the prompt view, including null.
     */
    public void showPromptInfo(SearchResponseMeta.UserRightPromptInfo promptInfo) {
        if (!isAttached()) {
            return;
        }

        if (promptInfoView != null) {
            promptInfoView.show(promptInfo);
        }
    }

    /**
     * While the view is not inflated, a call with null data or no stub returns without doing
     * anything. The first call with data inflates it, and after that every call reaches show,
     * including calls with null data.
     */
    public void showSmartRightInfo(SearchResponseMeta.UserSmartRightInfo data, XSearchLayout xSearchLayout, boolean isAnimated) {
        if (!isAttached()) {
            return;
        }

        if (smartRightInfoView == null) {
            if (smartRightInfoStub != null && data != null) {
                smartRightInfoView = (SmartRightInfoView) smartRightInfoStub.inflate();
                // When the view reports an open state change and its shown state no longer matches
                // expanded, it is slid to match the column. This way a view that opens while the
                // column is collapsed follows the collapse.
                smartRightInfoView.setAnimationListener(new SmartRightInfoView.OpenStatusListener() {
                    @Override
                    public void onOpenStatusChange(boolean isOpened) {
                        if (expanded != smartRightInfoView.isShow()) {
                            smartRightInfoView.startTranslate(expanded);
                        }
                    }
                });
            } else {
                return;
            }
        }

        smartRightInfoView.show(data, xSearchLayout, isAnimated);
    }

    public void showGeniusBar(SearchResponseMeta.GeniusBarInfo data, XSearchLayout xSearchLayout, boolean isAnimated) {
        if (!isAttached()) {
            return;
        }

        // The enhanced bar is chosen only when the EnhanceInclusiveGeniusBar switch is on and the
        // first subsidy's source is one of the three listed values. For example, with the switch
        // on, a first source of 5501 picks the enhanced bar and 5502 picks the plain one. A null
        // or empty subsidy list always picks the plain bar.
        boolean supportEnhance = false;
        if (data != null && CollectionUtils2.isNotEmpty(data.subsidyList)) {
            SearchResponseMeta.UserSmartRightInfo.Subsidy subsidy = data.subsidyList.get(0);
            // only these subsidy sources use the enhanced bar
            supportEnhance = AbTestManager.getInstance(activity).getSrpFlag(PageFeatureSwitch.EnhanceInclusiveGeniusBar) &&
                    subsidy != null &&
                    (subsidy.source == 5500L ||
                            subsidy.source == 5501L ||
                            subsidy.source == 5504L);
        }

        if (supportEnhance) {
            // If the other bar has already been inflated, it is given null data before the chosen
            // bar is shown, so the two bars are not both fed data from one call.
            if (geniusBarView != null) {
                geniusBarView.show(null, null, false);
            }

            if (enhanceGeniusBarView == null) {
                // The stub is inflated only for non-null data. Without it, the call returns after
                // the other bar has already been cleared.
                if (enhanceGeniusBarStub != null && data != null) {
                    enhanceGeniusBarView = (EnhanceGeniusBarView) enhanceGeniusBarStub.inflate();
                    enhanceGeniusBarView.setAnimationListener(new SmartRightInfoView.OpenStatusListener() {
                        @Override
                        public void onOpenStatusChange(boolean isOpened) {
                            if (expanded != enhanceGeniusBarView.isShow()) {
                                enhanceGeniusBarView.startTranslate(expanded);
                            }
                        }
                    });
                } else {
                    return;
                }
            }

            enhanceGeniusBarView.show(data, xSearchLayout, isAnimated);
        } else {
            // The plain path mirrors the enhanced one: it clears the enhanced bar, inflates the
            // plain bar on first use, and keeps it in step with expanded.
            if (enhanceGeniusBarView != null) {
                enhanceGeniusBarView.show(null, null, false);
            }

            if (geniusBarView == null) {
                if (geniusBarStub != null && data != null) {
                    geniusBarView = (GeniusBarView) geniusBarStub.inflate();
                    geniusBarView.setAnimationListener(new SmartRightInfoView.OpenStatusListener() {
                        @Override
                        public void onOpenStatusChange(boolean isOpened) {
                            if (expanded != geniusBarView.isShow()) {
                                geniusBarView.startTranslate(expanded);
                            }
                        }
                    });
                } else {
                    return;
                }
            }

            geniusBarView.show(data, xSearchLayout, isAnimated);
        }
    }

    /**
     * Sends the exposure event only when the button goes from hidden to shown. The keyword is put
     * before the extra params, so an extra param with the same key replaces it. The spm parts are
     * fixed values, the same ones the trackers below use.
     */
    public void updateMedicineBtn(boolean visible) {
        if (!isAttached()) {
            return;
        }

        if (medicineBtn != null) {
            if (visible && medicineBtn.getVisibility() != View.VISIBLE) {
                Map<String, String> map = new HashMap<>();
                map.put("keyword", activity.getSearchViewProvider().getKeyword());
                map.putAll(SearchGlobal.getInstance(activity).getExtraParams());
                UTTrackerUtil.trackExpo("Exposure-DoctorOnline", map, new UTTrackerUtil.SpmAware() {
                    @Override
                    public String getSpmc() {
                        return "DoctorOnline";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(1);
                    }

                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834799";
                    }
                });
            }
            medicineBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ----------------------------------------------tracker------------------------------------------

    private void trackFeedBackExpo(String rankId) {
        if (!isAttached()) {
            return;
        }
        // Each tracker below builds its arguments through fillTrackParams and sends one named
        // event with fixed spm parts. The isAttached guard keeps these calls from running before
        // attach has set the activity that fillTrackParams reads.
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args, rankId);
        UTTrackerUtil.trackExpo("Button-show_feedback", args, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return "FeedbackButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }
        });
    }

    /**
     * Called from the feedback click handler with the rankId captured when the button was shown.
     */
    private void trackFeedBackClick(String rankId) {
        if (!isAttached()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args, rankId);
        UTTrackerUtil.trackClick("Button-Click_feedback", args, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return "FeedbackButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }
        });
    }

    /**
     * Sent once for each time the cart goes from hidden to shown in updateFloatingCart.
     */
    private void trackCartExpo(String rankId) {
        if (!isAttached()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args, rankId);
        UTTrackerUtil.trackExpo("Button-show_ShoppingCart", args, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return "ShoppingCart";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }
        });
    }

    /**
     * Fills four keys: the current keyword, the refer value taken from the activity, the rainbow
     * buckets and the caller's rankId. A null rankId is stored as a null value, which HashMap
     * accepts.
     */
    private void fillTrackParams(@NonNull Map<String, String> args, String rankId) {
        args.put("keyword", activity.getSearchViewProvider().getKeyword());
        args.put("refer", SearchExposureTracker.getReferByContext(activity));
        args.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        args.put("rank_id", rankId);
    }

    /**
     * Run by the tracker that updateFloatingCart sets on the cart view.
     */
    private void trackCartClick(String rankId) {
        if (!isAttached()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args, rankId);
        UTTrackerUtil.trackClick("Button-Click_ShoppingCart", args, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return "ShoppingCart";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }
        });
    }

    /**
     * Sent when updateIpChat turns the IP chat button from hidden to visible.
     */
    private void trackIpExpo(String rankId) {
        if (!isAttached()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args, rankId);
        UTTrackerUtil.trackExpo("Exposure-Show_ip", args, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return "IpButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }
        });
    }

    /**
     * Called from the IP chat click handler after the target is dispatched.
     */
    private void trackIpClick(String rankId) {
        if (!isAttached()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        fillTrackParams(args, rankId);
        UTTrackerUtil.trackClick("Button-Click_ip", args, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return "IpButton";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }
        });
    }
}
