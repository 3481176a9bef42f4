/*
 * Builds and drives a column of floating controls on the right edge of the search screen:
 * back-to-top, medicine, feedback, a floating cart, promotion info and an optional smart-rights
 * view. bindActivity inflates the layout once and keeps the views; a host then calls
 * layoutListener.onAttached with a container to put rootView on screen. The show, hide, set and
 * update methods do nothing until bindActivity has run. Three flags record the wanted state, so
 * showRightPanel can restore views after hideViews and the slide animations run only on real
 * transitions. Each exposure event is sent only when its button goes from not visible to visible.
 */
package me.ele.search.xsearch;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.custom.FloatingCartView;
import me.ele.search.views.custom.SmartRightInfoView;
import me.ele.search.views.custom.UserRightPromptInfoView;

/**
 * 搜索右侧面板
 */

public class XSearchRightPanel {
    private ImageView backToTopButton;
    private EleImageView medicineButton;

    /**
     * Holds every other view; it is null until bindActivity runs, and isInflated tests this field.
     */
    private View rootView;
    /**
     * The sliding column that hideRightPanel and showRightPanel move sideways by 66.67dp through
     * translationX.
     */
    private View rightRootView;
    private FloatingCartView floatingCartView; // 悬浮购物车
    private EleImageView feedBackButton; // 反馈按钮
    private UserRightPromptInfoView promotionInfoView; // 用户营销信息
    /**
     * Stays null until showSmartRightInfo first gets non-null info, because a ViewStub can be
     * inflated only once.
     */
    private SmartRightInfoView smartRightInfoView; // 智能权益信息, 按需从stub加载
    private ViewStub smartRightInfoViewStub; // 智能权益信息的stub

    // 注意: 以上View各自有独立的显隐控制逻辑

    // 右侧面板是否处于展开(滑入)状态
    private boolean rightPanelShown = true;

    // 悬浮购物车是否应显示
    private boolean floatingCartShown = false;

    // 反馈按钮是否应显示
    private boolean feedBackShown = false;

    /**
     * Supplies the keyword, the search controller and the SearchGlobal instance used for tracking
     * and scheme dispatch.
     */
    private XSearchActivity xSearchActivity;

    /**
     * Kept final so a host can register the same instance; each callback moves rootView into the
     * given container.
     */
    public final AttachListener layoutListener = new AttachListener() {
        @Override
        public void onAttached(ViewGroup parent) {
            attachToContainer(parent);
        }
    };

    public void bindActivity(XSearchActivity activity) {
        xSearchActivity = activity;
        // Inflating with a null root drops the layout root's own params, so the FrameLayout params
        // below are set by hand.
        rootView = LayoutInflater.from(activity).inflate(R.layout.sc_switch_style, null, false);
        rightRootView = rootView.findViewById(R.id.sc_right_root);
        medicineButton = rootView.findViewById(R.id.sc_medicine_btn);
        backToTopButton = rootView.findViewById(R.id.sc_back_to_top);
        feedBackButton = rootView.findViewById(R.id.sc_feed_back);
        floatingCartView = rootView.findViewById(R.id.sc_floating_cart);
        promotionInfoView = rootView.findViewById(R.id.sc_promotion_red_packet_view);

        smartRightInfoViewStub = rootView.findViewById(R.id.sc_smart_right_info_view_stub);

        // Full width, wrap height, anchored to the bottom end with a 12dp bottom margin, applied
        // when rootView is added to its container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.bottomMargin = ScreenUtils2.dp2px(12f);
        rootView.setLayoutParams(layoutParams);
    }

    public boolean isInflated() {
        return rootView != null;
    }

    @NonNull
    public AttachListener getLayoutListener() {
        return layoutListener;
    }

    /**
     * A null container or an unbound panel is ignored, so calling this early has no effect.
     */
    private void attachToContainer(ViewGroup parent) {
        if (parent == null || !isInflated()) {
            return;
        }

        // addView throws if the child already has a parent, so rootView is detached first;
        // attaching twice therefore just moves it.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        parent.addView(rootView);
    }

    public void setFloatingCartVisible(boolean vs) {
        if (!isInflated()) {
            return;
        }
        // Recorded so that showRightPanel can bring the cart back after hideViews has set it to
        // GONE.
        floatingCartShown = vs;
        floatingCartView.setVisibility(vs ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the feedback button only when info, icon and target are all non-null; otherwise the
     * button is hidden.
     */
    public void updateFeedBack(@Nullable final SearchResponseMeta.FeedBackInfo feedBackInfo, final String rankId) {
        if (!isInflated()) {
            return;
        }

        // Exposure is tracked on a false-to-true change only; for example, two responses with
        // feedback in a row send one exposure, and a null response between them resets the flag so
        // the next one sends another.
        boolean lastFbShown = feedBackShown;

        if (feedBackInfo == null || feedBackInfo.getIcon() == null || feedBackInfo.getTarget() == null) {
            feedBackShown = false;
        } else {
            feedBackShown = true;
            feedBackButton.setImageUrl(ImageUrlBuilder.create(feedBackInfo.getIcon()).setSizeDp(36, 36));
            // The listener is replaced on every valid update, so a click uses the latest target
            // and rankId; the click is tracked after dispatch and is skipped when no activity is
            // bound.
            feedBackButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (xSearchActivity != null) {
                        SchemeDispatcher.dispatchUrl(xSearchActivity, feedBackInfo.getTarget());
                        trackFeedbackClick(rankId);
                    }
                }
            });
            if (!lastFbShown) {
                trackFeedbackExposure(rankId);
            }
        }

        feedBackButton.setVisibility(feedBackShown ? View.VISIBLE : View.GONE);
    }

    // 展开右侧面板
    // 如果是收起状态且当前在搜索页, 将以动画滑入展开
    // 否则只重新布局
    public void showRightPanel() {
        if (!isInflated()) {
            return;
        }
        // Undoes the GONE that hideViews sets on rootView; the medicine and back-to-top buttons
        // are not restored here and need their own setters.
        rootView.setVisibility(View.VISIBLE);

        // The cart and feedback visibility come from the saved flags, which hideViews leaves
        // untouched.
        if (floatingCartView != null) {
            if (floatingCartShown) {
                floatingCartView.setVisibility(View.VISIBLE);
            } else {
                floatingCartView.setVisibility(View.GONE);
            }
        }

        if (feedBackButton != null) {
            feedBackButton.setVisibility(feedBackShown ? View.VISIBLE : View.GONE);
        }

        // The slide-in happens only if the panel was collapsed and the controller reports the
        // search page; if it is collapsed off that page, the method does nothing, the flag stays
        // false, and no relayout is posted.
        if (!rightPanelShown && xSearchActivity != null) {
            SearchController controller = xSearchActivity.getSearchController();
            if (controller != null && controller.isOnSearchPage()) {
                rightPanelShown = true;

                if (rightRootView != null) {
                    // Slides from 66.67dp right of its resting place back to 0 over 200ms at a
                    // constant speed; if dp2px scales by a density of 3, that is about 200px.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rightRootView, "translationX", ScreenUtils2.dp2px(66.67f), 0);
                    animator.setDuration(200);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();

                    if (smartRightInfoView != null) {
                        smartRightInfoView.startTranslate(true);
                    }
                }
            }
        } else {
            // The panel is already expanded, so the relayout is posted to run after the current UI
            // work, so that changed child visibility is measured.
            rightRootView.post(new Runnable() {
                @Override
                public void run() {
                    rightRootView.requestLayout();
                }
            });
        }
    }

    // 收起右侧面板
    // 如果依然是收起状态, 那将依然保持着收起
    // 如果已经是展开状态, 那将会回到收起状态
    public void hideRightPanel() {
        if (!isInflated()) {
            return;
        }
        // Collapsing runs only from the expanded state, so repeated calls do not restart the
        // slide-out.
        if (rightPanelShown && rightRootView != null) {
            rightPanelShown = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightRootView, "translationX", 0, ScreenUtils2.dp2px(66.67f));
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();

            // The smart-rights view is told to slide out too, so it moves with the column.
            if (smartRightInfoView != null) {
                smartRightInfoView.startTranslate(false);
            }
        }
    }

    public ImageView getBackToTopButton() {
        return backToTopButton;
    }

    public EleImageView getMedicineButton() {
        return medicineButton;
    }

    public boolean isMedicineVisible() {
        return medicineButton != null && medicineButton.getVisibility() == View.VISIBLE;
    }

    /**
     * This hides rootView and some of its children but does not clear the cart or feedback flags,
     * so the next showRightPanel restores those two.
     */
    public void hideViews() {
        if (!isInflated()) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (medicineButton != null) {
            // Any running view animation is stopped first; otherwise it could keep drawing the
            // button after it becomes GONE.
            if (medicineButton.getAnimation() != null) {
                medicineButton.clearAnimation();
            }
            medicineButton.setVisibility(View.GONE);
        }
        if (floatingCartView != null) {
            floatingCartView.setVisibility(View.GONE);
        }
        if (backToTopButton != null) {
            backToTopButton.setVisibility(View.GONE);
        }
    }

    public void setBackToTopVisible(boolean show) {
        if (!isInflated()) {
            return;
        }
        if (backToTopButton == null) {
            return;
        }
        // Exposure is sent only when the button changes to visible; repeated calls with true while
        // it is already shown send nothing.
        if (show && backToTopButton.getVisibility() != View.VISIBLE) {
            Map<String, String> params = new HashMap<>(8);
            // A fresh map gets a copy of the global search params plus channel and rainbow, so the
            // shared map is not changed.
            params.putAll(SearchGlobal.getInstance(xSearchActivity).getSearchParams());
            params.put("channel", "app");
            params.put("rainbow", TrackUtils2.getRainbowBuckets());
            UTTrackerUtil.trackExpo("Exposure-Show_Top", params, new UTTrackerUtil.SpmProvider() {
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
        backToTopButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The host calls this with the container that should hold the panel.
     */
    public interface AttachListener {
        void onAttached(ViewGroup parent);
    }

    public void showPromotionInfo(SearchResponseMeta.UserRightPromptInfo promotionInfo) {
        if (isInflated() && promotionInfoView != null) {
            promotionInfoView.show(promotionInfo);
        }
    }

    /**
     * The first call with non-null info inflates the stub; before that, null info returns early,
     * and after it, null info is passed on to show.
     */
    public void showSmartRightInfo(SearchResponseMeta.UserSmartRightInfo smartRightInfo, XSearchLayout layout, boolean recover) {
        if (!isInflated()) {
            return;
        }
        if (smartRightInfoView == null) {
            if (smartRightInfoViewStub == null || smartRightInfo == null) {
                return;
            }
            smartRightInfoView = (SmartRightInfoView) smartRightInfoViewStub.inflate();
            // When the smart view finishes a show or hide, it is moved again if its state no
            // longer matches rightPanelShown, which keeps it in step when the panel toggled during
            // its animation.
            smartRightInfoView.setAnimationListener(new SmartRightInfoView.AnimationStatusListener() {
                @Override
                public void onStatusChanged(boolean show) {
                    if (rightPanelShown != smartRightInfoView.isShow()) {
                        smartRightInfoView.startTranslate(rightPanelShown);
                    }
                }
            });
        }
        // The recover flag is passed through to the view unchanged.
        smartRightInfoView.show(smartRightInfo, layout, recover);
    }

    public void setMedicineVisible(boolean show) {
        if (isInflated() && medicineButton != null) {
            // As with back-to-top, exposure with the current keyword is sent only when the button
            // changes to visible.
            if (show && medicineButton.getVisibility() != View.VISIBLE) {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", xSearchActivity.getSearchViewProvider().getKeyword());
                UTTrackerUtil.trackExpo("Exposure-DoctorOnline", params, new UTTrackerUtil.SpmAbProvider() {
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
            medicineButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // 反馈按钮曝光展位id: a2ogi.11834799.FeedbackButton.1
    private void trackFeedbackExposure(String rankId) {
        // Called from updateFeedBack; the rankId given there is sent as rank_id along with the
        // keyword, sort source and rainbow buckets.
        if (!isInflated()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", xSearchActivity.getSearchViewProvider().getKeyword());
        params.put("refer", SearchTrackUtils.getSourceName(SearchGlobal.getInstance(xSearchActivity).getSortType()));
        params.put("rainbow", TrackUtils2.getRainbowBuckets());
        params.put("rank_id", rankId);

        UTTrackerUtil.trackExpo("Page_Search_Button-show_feedback", params, new UTTrackerUtil.SpmAbProvider() {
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

    // 反馈按钮点击展位id: a2ogi.11834799.FeedbackButton.1
    private void trackFeedbackClick(String rankId) {
        // Builds the same params as the exposure event but reports a click, and runs after the
        // feedback target URL has been dispatched.
        if (!isInflated()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", xSearchActivity.getSearchViewProvider().getKeyword());
        params.put("refer", SearchTrackUtils.getSourceName(SearchGlobal.getInstance(xSearchActivity).getSortType()));
        params.put("rainbow", TrackUtils2.getRainbowBuckets());
        params.put("rank_id", rankId);

        UTTrackerUtil.trackClick("Page_Search_Button-Click_feedback", params, new UTTrackerUtil.SpmAbProvider() {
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
}
