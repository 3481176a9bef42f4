/*
 * Displays one suggested dish name in the search suggestion list, coloring the typed keyword red
 * inside it. setItemModel stores the model, sets the text and highlight, and installs a click
 * handler that posts a SEARCH_DISH_SUG_ITEM_CLICK event carrying the name on the default EventBus,
 * records the name in search history and sends a click_sug tracking event. The 1-based index is
 * computed at bind time and shared by the tracking properties and the spmd value.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.star.common.waimaihostutils.event.MessageEvent;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchSugShopDishModel;
import me.ele.star.homepage.search.controller.SearchHistory;

public class SearchSugDishItemView extends BaseListItemView<SearchSugShopDishModel.SearchSugDishModel> {

    public Context mContext;
    public TextView mSugDish;
    public SearchSugShopDishModel.SearchSugDishModel mModel;

    public SearchSugDishItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchSugDishItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.starhomepage_search_sug_dish_item_view, this);

        mSugDish = (TextView) findViewById(R.id.search_sug_dish);
    }

    @Override
    public void setItemModel(SearchSugShopDishModel.SearchSugDishModel itemModel) {
        // The model is kept in a field, so the click handler reads the item bound most recently.
        mModel = itemModel;
        mSugDish.setText(mModel.getName());

        setHighlight();

        final String index = "" + (itemModel.getPosition() + 1);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("", MessageEvent.Type.SEARCH_DISH_SUG_ITEM_CLICK, mModel.getName()));

                // A null or empty name is saved and tracked as an empty string, while the posted
                // event carries the raw name.
                String search_history_name = TextUtils.isEmpty(mModel.getName()) ? "" : mModel.getName();
                saveHistory(search_history_name);

                Map<String, String> property = new HashMap<>();
                property.put("index", index);
                property.put("search_keyword", search_history_name);
                SpmTracker.track(v, "click_sug", property, new SpmTracker.SpmProvider() {// UT点击
                    @Override
                    public String getSpmc() {
                        return "suggestion";
                    }

                    @Override
                    public String getSpmd() {
                        return index;
                    }
                });
            }
        });
        setOnTouchListener(new AlphaOnTouchListener());
    }

    /**
     * Without a context nothing is saved. A name already in the history is removed and then saved
     * again; a new name, or a null history list, is just saved.
     */
    private void saveHistory(String history) {
        if (mContext == null) return;
        ArrayList<String> list = SearchHistory.getHistory(mContext);
        if (list == null) {
            SearchHistory.save(mContext, history, null);
        } else {
            if (!SearchHistory.contains(history, list)) {
                SearchHistory.save(mContext, history, null);
            } else {
                if (SearchHistory.contains(history, list)) {
                    SearchHistory.remove(mContext, history);
                    SearchHistory.save(mContext, history, null);
                }
            }
        }
    }

    /**
     * Colors only the first occurrence of the keyword. Example: name "鸡肉饭" with keyword "鸡肉" gives
     * start 0 and end 2; a keyword not in the name gives start -1, so no span is set and the plain
     * name shows.
     */
    private void setHighlight() {
        String keyword = mModel.getKeyword();
        if (keyword == null) {
            mSugDish.setText(mModel.getName());
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(mModel.getName());
            int start = mModel.getName().indexOf(keyword);
            int end = mModel.getName().indexOf(keyword) + keyword.length();
            if (start >= 0 && end >= 0 && start <= end) {
                style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSugDish.setText(style);
        }
    }
}
