/*
 * Shows a scrollable popup grid of rank-list categories, three per row, under an anchor view, and
 * lets the user pick one. toggle opens or closes the popup; each open rebuilds the grid through
 * initViews and createTabView, which record the tab built as selected in selectedTab. A tab click
 * moves the selection between views and their RankCategory tags, reports the choice to the
 * RankFilterListener, and then dismisses. The listener should be set before toggle, because
 * initViews reports each bound item to it.
 */
package me.ele.search.views.rankfilter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.views.rankfilter.model.RankFilterModel;

/**
 * Popup view of rank list category filters.
 */

public class RankFilterPopupView extends BaseFilterPopupView {

    private final RankFilterModel rankData;
    /**
     * Kept here for the category callbacks; setListener3 also hands it to the base class for popup
     * state events.
     */
    private RankFilterListener listener2;
    /**
     * The tab view currently shown as selected, used to clear its state when another tab is
     * clicked.
     */
    private View selectedTab;

    public RankFilterPopupView(RankFilterModel rankData, Context context) {
        super(context);
        this.rankData = rankData;
    }



    public void setListener3(RankFilterListener listener) {
        this.listener2 = listener;
        setListener2(listener);
    }


    /**
     * Returns true only when the popup was opened; having no categories, closing an open popup, or
     * a reopen attempt within 500 ms of the last dismissal (read from dismissRecord.second) all
     * return false.
     */
    public boolean toggle(View anchor) {
        if (rankData == null || rankData.rankListCategories.size() < 1) {
            return false;
        }

        if (isShowing()) {
            dismissPopup(false);
            return false;
        } else {
            //防止快速两次点击，第二次判定无效
            if (dismissRecord != null && System.currentTimeMillis() - dismissRecord.second < 500L) {
                return false;
            }
            this.anchorView = anchor;
            initViews();
            showAtAnchor(0, anchor);
            return true;
        }
    }

    private void initViews() {
        // Views are rebuilt on every open, so the grid reflects the current selected flags.
        containerView.removeAllViews();

        int padding = ScreenUtil2.dpToPx(12.0F);
        int gap8 = ScreenUtil2.dpToPx(8.0F);
        // Three equal columns fill the screen minus 12dp padding on each side and two 8dp gaps; on
        // a 1080px screen at density 3 this is (1080 - 72 - 48) / 3 = 320px.
        int itemWidth = (ScreenUtil2.getScreenWidth() - padding * 2 - gap8 * 2) / 3;

        ScrollView scrollView = new ScrollView(containerView.getContext());
        containerView.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout content = new LinearLayout(containerView.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundResource(R.drawable.sc_background_popup_bottom_corner);
        // Rows run to size / 3 + 1; with 7 categories that is 3 rows, and the inner check stops at
        // position 7.
        for (int i = 0; i < rankData.rankListCategories.size() / 3 + 1; i++) {
            LinearLayout ll = new LinearLayout(containerView.getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 3; j++) {
                int pos = i * 3 + j;
                if (rankData.rankListCategories.size() <= pos) {
                    break;
                }

                RankFilterModel.RankCategory category = rankData.rankListCategories.get(pos);
                View itemView = createTabView(category, itemWidth, ll);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (j > 0) {
                    lp.setMargins(gap8, 0, 0, 0);
                }
                ll.addView(itemView, lp);
                if (listener2 != null) {
                    // The reported index is 1-based.
                    listener2.onItemBound(category.title, rankData.rankListCategories.indexOf(category) + 1);
                }
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, gap8);
            content.addView(ll, lp);
        }
        scrollView.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The scroll view is capped at the base class's maximum height for 44dp items plus one 8dp
        // gap; measure(0, 0) measures it unconstrained to get the full content height first.
        int maxHeight = calculateMaxHeight(ScreenUtil2.dpToPxRounded(44.0F)) + gap8;
        scrollView.measure(0, 0);
        if (scrollView.getMeasuredHeight() > maxHeight) {
            scrollView.getLayoutParams().height = maxHeight;
        }

    }

    private View createTabView(RankFilterModel.RankCategory category, int width, ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_filter_popup_tab, parent, false);
        itemView.setOnClickListener(tabClickListener);
        itemView.setTag(category);
        TextView menuNameTv = (TextView) itemView.findViewById(R.id.tv_menu_name);
        String text = category.title;
        menuNameTv.setText(text);
        itemView.setContentDescription(text);
        menuNameTv.setWidth(width);
        menuNameTv.setTypeface(Typeface.defaultFromStyle(category.selected ? Typeface.BOLD : Typeface.NORMAL));
        itemView.setSelected(category.selected);
        if (category.selected) {
            selectedTab = itemView;
        }
        return itemView;
    }

    private void setTabSelected(View tabView, boolean selected) {
        TextView menuNameTv = (TextView) tabView.findViewById(R.id.tv_menu_name);
        menuNameTv.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        tabView.setSelected(selected);
        ((RankFilterModel.RankCategory) tabView.getTag()).selected = true;
        ((RankFilterModel.RankCategory) selectedTab.getTag()).selected = false;
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected only closes the popup, with no callbacks.
            if (v.isSelected()) {
                dismissPopup(true);
                return;
            }

            // Expects selectedTab to be set, which holds only if a category was built with
            // selected true.
            setTabSelected(selectedTab, false);
            setTabSelected(v, true);
            selectedTab = v;

            if (listener2 != null) {
                RankFilterModel.RankCategory category = (RankFilterModel.RankCategory) v.getTag();
                // The model and listener are updated only when a listener is set; the views change
                // either way.
                rankData.setCategorySelected(category);
                listener2.onCategorySelected(category);
                listener2.onItemClicked(category.title, rankData.rankListCategories.indexOf(category) + 1);
            }
            dismissPopup(true);
        }
    };

    public interface RankFilterListener extends PopupStateListener {
        void onItemBound(String itemText, int anchorIndex);

        void onItemClicked(String itemText, int anchorIndex);

        void onCategorySelected(RankFilterModel.RankCategory category);
    }
}
