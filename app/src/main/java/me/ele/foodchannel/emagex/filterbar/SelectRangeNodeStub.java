/*
 * Template addon that shows a price range selector and reports the user's choice back to the
 * template. The template's "attr" object supplies "data", a list of price ranges, and "initRange",
 * a pair of average costs, and both are parsed in handleAttribute. applyAttribute hides the
 * container when there are no ranges. Otherwise it fills the container and turns each range change
 * into an "on-range-change" event carrying the from and to average costs. The initial range is
 * applied once, in a posted task.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.view.PriceRangeItem;
import me.ele.filterbar.filter.view.SelectRangeView;
import me.ele.filterbar.filter.view.SelectRangeViewContainer;

@Keep
public class SelectRangeNodeStub extends AbsAddonStub {
    public static final String TAG = "SelectRangeNodeStub";
    /**
     * The only template event this addon declares.
     */
    private static final String[] EVENT_NAME_LIST = {"on-range-change"};
    private List<FilterModels.PriceRange> mPriceRangeList;
    /**
     * Created in createView; applyAttribute dereferences it, so the view must be created first.
     */
    private SelectRangeViewContainer mSelectRangeViewContainer;
    /**
     * Consumed and set to null once a two-value initial range has been handled.
     */
    private List<Integer> mInitRange;

    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {
        mSelectRangeViewContainer = new SelectRangeViewContainer(context);
        return mSelectRangeViewContainer;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        if (TextUtils.equals(name, "attr") && value instanceof TemplateObject) {
            parseParams((TemplateObject) value);
        }
        // Returns false for every attribute, including "attr" after it has been parsed.
        return false;
    }

    private void parseParams(TemplateObject templateObject) {
        try {
            // Each value is serialized to a JSON string and parsed back into a typed list. A parse
            // failure is printed and leaves the earlier values in place.
            if (templateObject.getValueAt("data") != null) {
                mPriceRangeList = JSONObject.parseArray(JSONObject.toJSONString(templateObject.getValueAt("data")), FilterModels.PriceRange.class);
            }
            if (templateObject.getValueAt("initRange") != null) {
                mInitRange = JSONObject.parseArray(JSONObject.toJSONString(templateObject.getValueAt("initRange")), Integer.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] eventNames() {
        return EVENT_NAME_LIST;
    }

    private void triggerEvent(String name, Map<String, Object> data) {
        // Fires the event on this node's own view reference, with no result callback.
        getDisplayNode().triggerTemplateEvent(getDisplayNode().getViewReference(), name, data, null);
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        return false;
    }

    @Override
    public void applyAttribute(View targetView, DisplayAddonNode displayNode) {
        if (CollectionUtils2.isCollectionEmpty(mPriceRangeList)) {
            mSelectRangeViewContainer.setVisibility(View.GONE);
        } else {
            mSelectRangeViewContainer.update(mPriceRangeList, new SelectRangeView.RangeChangeListener() {
                @Override
                public void onRangeChange(PriceRangeItem from, PriceRangeItem to) {
                    // For a change from 20 to 50, the template receives {"data": [20, 50]}.
                    Map map = new HashMap<>();
                    List list = new ArrayList<>();
                    list.add(from.getAverageCost());
                    list.add(to.getAverageCost());
                    map.put("data", list);
                    triggerEvent("on-range-change", map);
                }
            });
            if (mSelectRangeViewContainer.getSelectRangeView() != null) {
                SelectRangeView selectRangeView = mSelectRangeViewContainer.getSelectRangeView();
                // Deferred to the view's message queue, so the initial range is set only after the
                // update above has been handled.
                selectRangeView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Requires exactly two values; any other count leaves mInitRange
                        // untouched, so it is checked again on the next apply.
                        if (CollectionUtils2.isCollectionNotEmpty(mInitRange) && mInitRange.size() == 2) {
                            int left = mInitRange.get(0);
                            int right = mInitRange.get(1);
                            FilterModels.PriceRange leftRange = null, rightRange = null;
                            for (FilterModels.PriceRange range : mPriceRangeList) {
                                // Matches ranges by exact average cost. When several ranges share
                                // a cost, the last one in the list wins.
                                if (range.getAverageCost() == left) {
                                    leftRange = range;
                                }
                                if (range.getAverageCost() == right) {
                                    rightRange = range;
                                }
                            }
                            // If either end has no matching range, no range is set, but the
                            // initial values are still cleared below.
                            if (leftRange != null && rightRange != null) {
                                selectRangeView.setRange(leftRange, rightRange);
                            }
                            // Clearing it means later applyAttribute calls keep the user's current
                            // selection unless a new initRange arrives.
                            mInitRange = null;
                        }
                    }
                });
            }
        }
    }
}
