/*
 * Reads the "outsideSortFilter" section of a fastjson object into FlavorCategoryFilter objects and
 * hands them to a SortFilterBar. parseOutsideSortFilter builds a two-level list from nested
 * "flavorInfo" arrays. bindFlavorCategories installs a callback that answers each filter request
 * with that list wrapped in a new FilterData. getJsonArray supplies either a non-empty array or
 * null.
 */
package me.ele.filterbar.filter.view;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;

public class OutsideSortFilterParser {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1804515442);
    }

    /**
     * The value under key is returned only if it is a JSONArray with at least one element. A
     * missing key, another type or an empty array all give null, so callers test a single case;
     * object must not be null.
     */
    private static JSONArray getJsonArray(JSONObject object, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52171")) {
            return (JSONArray) change.ipc$dispatch("52171", new Object[]{object, key});
        }
        if (object.containsKey(key)) {
            Object data = object.get(key);
            if (data instanceof JSONArray) {
                JSONArray newJsonArray = (JSONArray) data;
                if (newJsonArray.size() > 0) {
                    return newJsonArray;
                }
            }
        }
        return null;
    }

    public boolean bindFlavorCategories(SortFilterBar sortFilterBar, final List<FlavorCategoryFilter> flavorCategories) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52155")) {
            return (Boolean) change.ipc$dispatch("52155", new Object[]{this, sortFilterBar, flavorCategories});
        }
        // Nothing is installed for a null bar or a null or empty list, and false reports that.
        // True means the callback was set.
        if (sortFilterBar == null || flavorCategories == null || flavorCategories.size() <= 0) {
            return false;
        }
        // Only requestFilter is overridden; the other callbacks keep the empty base behaviour. The
        // list reference is captured, so each later request sees the same list instance.
        sortFilterBar.setFlavorCateFilterCallback(new EmptySortFilterCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1027448987);
            }

            @Override
            public void requestFilter(SortFilterBar.FilterRequestCallback callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52509")) {
                    change.ipc$dispatch("52509", new Object[]{this, callback});
                    return;
                }
                // Each request gets a new FilterData that carries only the flavor list.
                FilterModels.FilterData filterData = new FilterModels.FilterData();
                filterData.setFlavorCategoryInfos(flavorCategories);
                // The response is delivered synchronously, before the base method runs its hook
                // check.
                callback.handleResponse(filterData);
                super.requestFilter(callback);
            }
        });
        return true;
    }

    public static List<FlavorCategoryFilter> parseOutsideSortFilter(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52179")) {
            return (List) change.ipc$dispatch("52179", new Object[]{jsonObject});
        }
        // Any exception while reading the JSON is printed and yields null, the same result as a
        // missing section.
        try {
            if (jsonObject != null) {
                JSONObject outspide = jsonObject.getJSONObject("outsideSortFilter");
                if (outspide == null) {
                    return null;
                } else {
                    JSONArray jsonArray = getJsonArray(outspide, "flavorInfo");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        List<FlavorCategoryFilter> flavorCategoryFilters = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Entries without a "name" key are skipped. For example, with two
                            // entries where only the second has a name, the list holds one filter.
                            JSONObject obj2 = jsonArray.getJSONObject(i);
                            if (obj2.containsKey("name")) {
                                String name = obj2.getString("name");
                                // fastjson's getIntValue yields 0 when the key is absent, so
                                // missing counts and values become 0.
                                int num = obj2.getIntValue("num");
                                int value = obj2.getIntValue("value");

                                FlavorCategoryFilter cf = new FlavorCategoryFilter();
                                cf.setNum(num);
                                cf.setValue(value);
                                cf.setName(name);

                                // Only one level of nesting is read. Sub-entries are not checked
                                // for "name", so one that lacks it gets a null name.
                                JSONArray array = obj2.getJSONArray("flavorInfo");
                                if (array != null && array.size() > 0) {
                                    // The sub-list is set only when the nested array has elements;
                                    // otherwise the filter's sub-category is left untouched.
                                    ArrayList<FlavorCategoryFilter> subFlavorCategoryFilters = new ArrayList<>();
                                    for (int j = 0; j < array.size(); j++) {
                                        JSONObject subObj = array.getJSONObject(j);
                                        String subName = subObj.getString("name");
                                        int subNum = subObj.getIntValue("num");
                                        int subValue = subObj.getIntValue("value");
                                        FlavorCategoryFilter subCategoryFilter = new FlavorCategoryFilter();
                                        subCategoryFilter.setNum(subNum);
                                        subCategoryFilter.setValue(subValue);
                                        subCategoryFilter.setName(subName);
                                        subFlavorCategoryFilters.add(subCategoryFilter);
                                    }
                                    cf.setSubFlavorCategory(subFlavorCategoryFilters);
                                }

                                flavorCategoryFilters.add(cf);
                            }
                        }

                        // This can be an empty list rather than null when every entry lacked a
                        // name.
                        return flavorCategoryFilters;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
