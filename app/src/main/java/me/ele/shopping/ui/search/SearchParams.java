/*
 * Builds request parameter maps for shop search: a sort order, checked filter ids, filter values
 * and restaurant category ids. The three list-style builders key entries by a name ending in [],
 * so one name can appear once per value. An empty input gives an empty map.
 */
package me.ele.shopping.ui.search;

import android.support.v4.util.ArrayMap;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.FilterItem;
import me.ele.shopping.biz.model.FilterParam;

public class SearchParams
{
  public static final String ORDER_BY_KEY = "order_by";
  private static final String CATEGORY_IDS_KEY = "restaurant_category_ids[]";

  public static Map<String, String> orderByParams(String orderBy)
  {
    ArrayMap params = new ArrayMap(1);
    params.put("order_by", orderBy);
    return params;
  }

  // IdentityHashMap keeps one entry per key instance, so the same array-style key can carry several values
  public static Map<String, Integer> checkedFilterParams(List<FilterItem> filters)
  {
    IdentityHashMap params = new IdentityHashMap();
    if (CollectionUtils.isNotEmpty(filters))
    {
      for (FilterItem filter : filters)
      {
        // Only checked items are added. getId must hold numeric text, or Integer.parseInt throws
        // NumberFormatException; an id of "12" becomes 12.
        if (filter.isChecked())
          params.put(filter.getFilterKey() + "[]", Integer.parseInt(filter.getId()));
      }
    }
    return params;
  }

  public static Map<String, Integer> filterValueParams(Set<FilterParam> filterParams)
  {
    IdentityHashMap params = new IdentityHashMap();
    if (CollectionUtils.isNotEmpty(filterParams))
    {
      for (FilterParam filterParam : filterParams)
      {
        params.put(filterParam.getFilterKey() + "[]", filterParam.getFilterValue());
      }
    }
    return params;
  }

  public static Map<String, String> categoryIdParams(List<String> categoryIds)
  {
    Map<String, String> params = new IdentityHashMap<>();
    if (CollectionUtils.isNotEmpty(categoryIds))
    {
      for (String categoryId : categoryIds)
      {
        // new String gives each entry its own key instance. Reusing the literal alone would make
        // each id overwrite the previous one in the IdentityHashMap, so ids 3 and 7 would leave
        // only 7.
        params.put(new String("restaurant_category_ids[]"), categoryId);
      }
    }
    return params;
  }
}
