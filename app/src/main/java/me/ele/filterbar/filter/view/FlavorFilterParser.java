/*
 * Turns the "outsideSortFilter" part of a JSON response into a two-level list of flavor category
 * filters, and gives such a list to a SortFilterBar as its flavor-category data.
 * parseOutsideSortFilterFlavors builds one parent per named "flavorInfo" entry and one child per
 * entry of that entry's own "flavorInfo" array. bindFlavorCategoryFilter installs a callback that
 * answers each request with the captured list wrapped in a new FilterData. Each method first asks
 * AndroidInstantRuntime.support whether $ipChange takes its id; if so, the arguments go to
 * ipc$dispatch and the local body is skipped.
 */
package me.ele.filterbar.filter.view;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;

/**
 * 口味筛选的解析与绑定
 */
public class FlavorFilterParser {

    /**
     * Dispatch hook read by every method of the class. While it is unset or does not support a
     * method's id, the local body runs.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returns the value under key only when the key exists, the value is a JSONArray and it has at
     * least one element, and null otherwise, so callers need only a null check.
     */
    private static JSONArray getNonEmptyJsonArray(JSONObject jsonObject, String key) {
        return AndroidInstantRuntime.support(
                $ipChange, "65560") ? (JSONArray) $ipChange
                .ipc$dispatch("65560", new Object[] {jsonObject, key}) : (jsonObject.containsKey(
                key) && jsonObject.get(key) instanceof JSONArray && ((JSONArray) jsonObject.get(
                key)).size() > 0) ? (JSONArray) jsonObject.get(key) : null;
    }

    public boolean bindFlavorCategoryFilter(SortFilterBar bar,
            final List<FlavorCategoryFilter> flavorCategories) {
        if (AndroidInstantRuntime.support($ipChange, "65555")) {
            return ((Boolean) $ipChange
                    .ipc$dispatch("65555", new Object[] {this, bar, flavorCategories}))
                    .booleanValue();
        }
        // Returns false and leaves the bar untouched when there is nothing to bind. True means a
        // callback was installed.
        if (bar == null || flavorCategories == null || flavorCategories.size() <= 0) {
            return false;
        }

        // The anonymous callback holds the list reference itself, so changes made to the list
        // later show up in every following response.
        bar.setFlavorCateFilterCallback(new EmptySpeedFilterCallback() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void requestFilter(SortFilterBar.FilterResponseCallback callback) {
                if (AndroidInstantRuntime.support(
                        $ipChange, "65709")) {
                    $ipChange.ipc$dispatch("65709", new Object[] {this, callback});
                } else {
                    FilterModels.FilterData filterData = new FilterModels.FilterData();
                    filterData.setFlavorCategoryInfos(flavorCategories);
                    // The response is delivered synchronously, inside requestFilter, before the
                    // call is passed on to the superclass.
                    callback.handleResponse(filterData);
                    super.requestFilter(callback);
                }
            }
        });

        return true;
    }

    public static List<FlavorCategoryFilter> parseOutsideSortFilterFlavors(JSONObject data) {
        if (AndroidInstantRuntime.support(
                $ipChange, "65563")) {
            return (List) $ipChange
                    .ipc$dispatch("65563", new Object[] {data});
        } else {

            try {
                if (data != null) {
                    JSONObject outsideSortFlavors = data.getJSONObject("outsideSortFilter");
                    // A missing or non-object "outsideSortFilter" yields null rather than an empty
                    // list.
                    if (outsideSortFlavors == null) {
                        return null;
                    }

                    JSONArray flavorInfo = getNonEmptyJsonArray(outsideSortFlavors, "flavorInfo");
                    if (flavorInfo == null || flavorInfo.size() <= 0) {
                        return null;
                    }

                    List<FlavorCategoryFilter> parentFilters = new ArrayList<>();

                    for (int i = 0; i < flavorInfo.size(); i++) {
                        // A null or non-object entry throws here, and the catch below then turns
                        // the whole parse into null.
                        JSONObject jsonObject = flavorInfo.getJSONObject(i);

                        // Entries without a "name" key are dropped together with their children.
                        // Example:
                        // [{"name":"A","num":3,"value":1,"flavorInfo":[{"name":"B"}]},{"num":2}]
                        // gives one parent A (num 3, value 1) with one child B (num 0, value 0),
                        // since getIntValue gives 0 for a missing key.
                        if (jsonObject.containsKey("name")) {
                            final String name = jsonObject.getString("name");
                            final int num = jsonObject.getIntValue("num");
                            final int value = jsonObject.getIntValue("value");

                            FlavorCategoryFilter flavorCategoryFilter = new FlavorCategoryFilter();
                            flavorCategoryFilter.setNum(num);
                            flavorCategoryFilter.setValue(value);
                            flavorCategoryFilter.setName(name);

                            // Only one level of nesting is read. Children are not checked for
                            // "name", so a child's name may be null.
                            JSONArray jsonArray = jsonObject.getJSONArray("flavorInfo");

                            if (jsonArray != null && jsonArray.size() > 0) {
                                List<FlavorCategoryFilter> subFilters = new ArrayList<>();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    JSONObject subJSonObject = jsonArray.getJSONObject(j);

                                    final String subName = subJSonObject.getString("name");
                                    final int subNum = subJSonObject.getIntValue("num");
                                    final int subValue = subJSonObject.getIntValue("value");

                                    FlavorCategoryFilter subFlavorCategoryFilter = new FlavorCategoryFilter();
                                    subFlavorCategoryFilter.setNum(subNum);
                                    subFlavorCategoryFilter.setValue(subValue);
                                    subFlavorCategoryFilter.setName(subName);

                                    subFilters.add(subFlavorCategoryFilter);
                                }

                                // Sub categories are set only when the nested array has elements;
                                // otherwise the parent's default is left as it is.
                                flavorCategoryFilter.setSubFlavorCategory(subFilters);
                            }


                            parentFilters.add(flavorCategoryFilter);
                        }

                    }
                    // Can be an empty list when no entry has a name, which differs from the null
                    // returned for a missing or empty array.
                    return parentFilters;

                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Reached when data is null or after an exception.
            return null;
        }
    }
}
