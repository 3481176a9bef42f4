/*
 * Presents a feedback popup over a search result and reports when it is shown and hidden. Callers
 * pass the shop, keyword, refer, position and rank values through setParams first, because bind
 * ignores its item. showIn then builds a FeedbackView from those values plus the subclass's type
 * and result category, makes it fill the given parent, shows it and sends an exposure event.
 * dismiss or fadeOut later fades that view out and, once the animation ends, reports the hide and
 * removes it.
 */
package me.ele.search.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.collection.ArrayMap;

import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchConfig;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.SearchItem;
import me.ele.search.views.FeedbackView;

public abstract class FeedbackViewHolder extends EMViewHolder2<SearchItem> {
    public static final String FEEDBACK_TYPE = "feedback";
    private String shopId;
    private String keyword;
    private String refer;
    private int index;
    private String rankId;
    private String rankType;
    /**
     * Null until showIn runs; fadeOut returns early while it is null.
     */
    protected FeedbackView feedbackView;
    /**
     * Handed to the popup inside showIn, so it must be set before that call to reach the popup.
     */
    protected FeedbackView.VisibilityChangedListener visibilityListener;

    public FeedbackViewHolder(View itemView) {
        super(itemView);
    }

    public void setVisibilityListener(FeedbackView.VisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public void showIn(ViewGroup parent) {
        feedbackView = new FeedbackView(parent.getContext());
        feedbackView.init(shopId, keyword, refer, index, rankId, rankType, getType(), getResultCategory());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        parent.addView(feedbackView, params);
        feedbackView.setVisibilityChangedListener(visibilityListener);
        feedbackView.show();
        Map<String, String> params1 = new ArrayMap<>();
        params1.put("keyword", keyword);
        // page_from and is_shop are always sent as "1", whatever the stored values.
        params1.put("page_from", String.valueOf(1));
        params1.put("rank_id", rankId);
        params1.put("rank_type", rankType);
        params1.put("index", String.valueOf(index));
        params1.put("shop_id", shopId);
        params1.put("is_shop", String.valueOf(1));
        params1.put("refer", refer);
        params1.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
        params1.put("type", getType());
        params1.put("search_result_category", getResultCategory());
        // The spm d part is the index field read when getSpmd is called, not when this provider is
        // created, so a later setParams changes it.
        RainbowHelper.trackExposure(parent, "Exposure-Show_SearchShopPopup", params1, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "SearchShopPopup";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(index);
            }
        });
    }

    public void setParams(String shopId, String keyword, String refer, int index, String rankId, String rankType) {
        this.shopId = shopId;
        this.keyword = keyword;
        this.refer = refer;
        this.index = index;
        this.rankId = rankId;
        this.rankType = rankType;
    }

    protected abstract String getType();

    protected abstract String getResultCategory();

    @Override
    public void bind(SearchItem data) {
        // data is supplied through setParams instead
    }

    /**
     * Restores the holder's own item view, not the popup, to full opacity and unit scale.
     */
    public void reset() {
        itemView.setAlpha(1F);
        itemView.setScaleX(1F);
        itemView.setScaleY(1F);
    }

    /**
     * Same as fadeOut(350), a 350 ms linear fade.
     */
    public void dismiss() {
        fadeOut(350);
    }

    public void fadeOut(int duration) {
        if (feedbackView == null) {
            return;
        }
        feedbackView.animate().alpha(0F)
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Runs only when the fade completes, so the hide is tracked and the view
                        // detached after it has turned fully transparent.
                        feedbackView.trackHide();
                        feedbackView.removeSelf();
                    }
                }).start();
    }
}
