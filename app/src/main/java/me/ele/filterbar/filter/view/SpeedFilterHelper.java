/*
 * Turns speed filter data into FilterBuilder groups and connects that data to a SortFilterBar.
 * parseSpeedInfos reads distance or delivery-time options from a JSON response. bindSpeedFilter
 * installs a callback that returns those lists as FilterData whenever the bar requests filters.
 * applySpeedFilters adds each non-empty list of a FilterData as its own group through
 * addSpeedOptions.
 */
package me.ele.filterbar.filter.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.model.DistanceAndTimeFilter;
import me.ele.filterbar.filter.model.FilterModels;

public class SpeedFilterHelper {


    public void applySpeedFilters(FilterModels.FilterData data, FilterBuilder filterBuilder) {
        List<DistanceAndTimeFilter> speedDeliveryTimes = data.getSpeedDeliveryTimes();
        // Group keys are handed out in order: with both lists present, delivery times get key 0
        // and distances key 1; with only distances, they get key 0.
        int sptrNum = 0;
        if (CollectionUtils2.isCollectionNotEmpty(speedDeliveryTimes)) {
            SpeedFilterHelper.addSpeedOptions(filterBuilder, sptrNum++, speedDeliveryTimes, "deliveryTime");
        }
        List<DistanceAndTimeFilter> speedDistances = data.getSpeedDistances();
        if (CollectionUtils2.isCollectionNotEmpty(speedDistances)) {
            SpeedFilterHelper.addSpeedOptions(filterBuilder, sptrNum, speedDistances, "distance");
        }
    }


    /**
     * Each option becomes an item whose id and only selection value are its numeric value as text.
     * The whole group is then checked and the unavailable options deselected; the deselection runs
     * last, so it is the final change made to those items.
     */
    public static void addSpeedOptions(FilterBuilder filterBuilder, int type, List<DistanceAndTimeFilter> distances, String key) {
        List<FilterItem> unavailableFilter = new ArrayList<>();
        int count = CollectionUtils2.collectionSize(distances);
        for (int i = 0; i < count; i++) {
            DistanceAndTimeFilter distanceFilter = distances.get(i);
            distanceFilter.setKey(key);
            FilterItem filterItem = filterBuilder.addItem(type, distanceFilter.getBadge(),
                    String.valueOf(distanceFilter.getValue()), distanceFilter.getText(), distanceFilter.getFilterKey(), new String[]{String.valueOf(distanceFilter.getValue())});
            filterItem.setIconUrl(distanceFilter.getIconHash());
            if (!distanceFilter.isAvailable()) {
                unavailableFilter.add(filterItem);
            }
        }
        filterBuilder.setChecked(type, true, false);
        if (unavailableFilter.size() > 0) {
            for (FilterItem filterItem : unavailableFilter) {
                filterItem.setSelected(false);
            }
        }
    }

    /**
     * Returns the array under key only when it is a non-empty JSONArray, otherwise null;
     * jsonObject must not be null.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        if (jsonObject.containsKey(key)) {
            Object object = jsonObject.get(key);
            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                if (jsonArray.size() > 0) {
                    return jsonArray;
                }
            }
        }
        return null;
    }

    private boolean hasSpeedFilterItems(List<DistanceAndTimeFilter> distances, List<DistanceAndTimeFilter> deliveryTimes) {
        boolean hasDistances = distances != null && distances.size() > 0;
        boolean hasDeliveryTimes = deliveryTimes != null && deliveryTimes.size() > 0;
        return hasDistances || hasDeliveryTimes;
    }

    /**
     * Installs the callback only when the bar is non-null and at least one list is non-empty, and
     * returns whether it did so. On each request the callback answers synchronously with a
     * FilterData holding just the non-empty lists.
     */
    public boolean bindSpeedFilter(SortFilterBar filterBarView, final List<DistanceAndTimeFilter> distances, final List<DistanceAndTimeFilter> deliveryTimes) {
        if (hasSpeedFilterItems(distances, deliveryTimes) && filterBarView != null) {
            filterBarView.setSpeedFilterCallback(new EmptySpeedFilterCallback() {
                @Override
                public void requestFilter(SortFilterBar.FilterResponseCallback callback) {
                    FilterModels.FilterData filterData = new FilterModels.FilterData();
                    if (distances != null && distances.size() > 0) {
                        filterData.setSpeedDistances(distances);
                    }
                    if (deliveryTimes != null && deliveryTimes.size() > 0) {
                        filterData.setSpeedDeliveryTimes(deliveryTimes);
                    }
                    callback.handleResponse(filterData);
                    super.requestFilter(callback);
                }
            });
            return true;
        }
        return false;
    }


    public static List<DistanceAndTimeFilter> parseDistanceInfos(JSONObject object) {
        return parseSpeedInfos(object, "distanceInfos");
    }

    public static List<DistanceAndTimeFilter> parseDeliveryTimeInfos(JSONObject object) {
        return parseSpeedInfos(object, "deliveryTimeInfos");
    }

    /**
     * Reads outsideSortFilter[key] and keeps entries that have both text and value, with non-empty
     * text and a value above 0. For example, entries {text:"A", value:30} and {text:"", value:5}
     * give one filter with value 30, and available is false when it is absent. The result is null
     * for a null object, a missing section, a missing or empty array, or any exception during
     * parsing; it is an empty list when no entry qualifies.
     */
    public static List<DistanceAndTimeFilter> parseSpeedInfos(JSONObject object, String key) {
        if (object != null) {
            try {
                JSONObject outsideSortFilter = object.getJSONObject("outsideSortFilter");
                if (outsideSortFilter == null) {
                    return null;
                }
                JSONArray jsonArray = getJsonArray(outsideSortFilter, key);
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<DistanceAndTimeFilter> filters = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.containsKey("text") && jsonObject.containsKey("value")) {
                            String text = jsonObject.getString("text");
                            int value = jsonObject.getIntValue("value");
                            boolean available = jsonObject.getBooleanValue("available");
                            if (!TextUtils.isEmpty(text) && value > 0) {
                                DistanceAndTimeFilter filter = new DistanceAndTimeFilter();
                                filter.setText(text);
                                filter.setValue(value);
                                filter.setAvailable(available);
                                filters.add(filter);
                            }
                        }
                    }
                    return filters;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }
}
