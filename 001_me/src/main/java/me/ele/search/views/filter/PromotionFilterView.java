/*
 * Shows one promotion filter chip that switches between a checked and an unchecked look when
 * tapped. update binds a RapidFilterItem, shows or hides the view, installs the click handler and
 * reports an exposure event, while reset clears the toggle and hides the view. Each tap flips
 * isChecked, restyles through checkedUI or uncheckedUI, hands a query map to the registered
 * OnPromotionClickListener and reports a click event. Only the click handler and reset change
 * isChecked, so a later update call keeps the previous checked state unless reset runs first.
 */
package me.ele.search.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.views.rapidfilter.model.RapidFilterItem;

public class PromotionFilterView extends LinearLayout {

    /**
     * Toggle state shared by the click handler and reset; false means the next tap switches to
     * checked.
     */
    private boolean isChecked = false;

    protected TextView vTitle;
    protected TextView vPromotionName;
    protected TextView vTitle2;
    protected LinearLayout vContainer;
    private OnPromotionClickListener mOnPromotionClickListener;

    public PromotionFilterView(Context context) {
        this(context, null);
    }

    public PromotionFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout as children of this view, so the findViewById lookups below search
        // that inflated tree.
        inflate(getContext(), R.layout.sc_promotion_filter, this);
        vContainer = findViewById(R.id.sc_filter_promotion_container);
        vTitle = findViewById(R.id.sc_filter_promotion_title);
        vPromotionName = findViewById(R.id.sc_filter_promotion_name);
        vTitle2 = findViewById(R.id.sc_filter_promotion_title2);

    }

    /**
     * Returns the view to its hidden, unchecked state, so the next tap after an update starts from
     * unchecked again.
     */
    public void reset() {
        isChecked = false;
        uncheckedUI();
        setVisibility(GONE);
    }

    public void update(final RapidFilterItem item, final String searchKeyword) {
        if (item != null) {
            setVisibility(VISIBLE);
            // A new listener replaces the one from any earlier update and captures this item and
            // keyword for its clicks.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isChecked = !isChecked;
                    // Stays empty when the tap unchecks, so the listener then receives an empty
                    // map and the filter is dropped.
                    Map<String, Object> queryMap = new HashMap<>();
                    if (isChecked) {
                        checkedUI();
                        // Each string value is parsed to an Integer, so values "1" and "3" under
                        // key k become {k: [1, 3]}.
                        List<Integer> _valueList = new ArrayList<>();
                        for (String value : item.getValues()) {
                            _valueList.add(Integer.parseInt(value));
                        }
                        queryMap.put(item.getKey(), _valueList);
                    } else {
                        uncheckedUI();
                    }
                    // The listener is optional; the styling and tracking still happen when none is
                    // set.
                    if (mOnPromotionClickListener != null) {
                        mOnPromotionClickListener.onPromotionClick(queryMap);
                    }
                    Map<String, String> ee2 = new ArrayMap<>();
                    ee2.put("title", item.name);
                    ee2.put("search_keyword", searchKeyword);
                    // The click event carries the item name and keyword, with PromotionCell and 0
                    // as the spm c and d parts.
                    RainbowHelper.track(PromotionFilterView.this, "Button-Click_PromotionCell", ee2, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "PromotionCell";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                }
            });
            vPromotionName.setText(item.name);
        } else {
            setVisibility(GONE);
        }
        // exposure is reported even when there is no promotion to show
        Map<String, String> ee2 = new ArrayMap<>();
        // With no item the title is sent as an empty string rather than null.
        ee2.put("title", item == null ? "" : item.name);
        ee2.put("search_keyword", searchKeyword);
        RainbowHelper.track(this, "Exposure-Show_PromotionCell", ee2, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "PromotionCell";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });

    }

    /**
     * Checked styling swaps the background and the title text, then gives all three text views the
     * checked color.
     */
    void checkedUI() {
        vContainer.setBackgroundResource(R.drawable.sc_filter_promotion_check_bg);
        vTitle.setText(R.string.sc_search_filter_promotion_check_title);
        vTitle.setTextColor(getContext().getResources().getColor(R.color.sc_filter_editor_checked_text_color));
        vPromotionName.setTextColor(getContext().getResources().getColor(R.color.sc_filter_editor_checked_text_color));
        vTitle2.setTextColor(getContext().getResources().getColor(R.color.sc_filter_editor_checked_text_color));
    }

    /**
     * Mirror of checkedUI with the default background, title and text color.
     */
    private void uncheckedUI() {
        vContainer.setBackgroundResource(R.drawable.sc_filter_promotion_bg);
        vTitle.setText(R.string.sc_search_filter_promotion_title);
        vTitle.setTextColor(getContext().getResources().getColor(R.color.sc_filter_editor_text_color));
        vPromotionName.setTextColor(getContext().getResources().getColor(R.color.sc_filter_editor_text_color));
        vTitle2.setTextColor(getContext().getResources().getColor(R.color.sc_filter_editor_text_color));
    }


    public void setOnPromotionClickListener(OnPromotionClickListener mOnPromotionClickListener) {
        this.mOnPromotionClickListener = mOnPromotionClickListener;
    }

    /**
     * Receives the filter query built on each tap.
     */
    public interface OnPromotionClickListener {
        void onPromotionClick(Map<String, Object> query);
    }
}
