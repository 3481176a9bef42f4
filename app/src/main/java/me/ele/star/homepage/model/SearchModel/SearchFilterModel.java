/*
 * Holds search filter and sort options as plain public fields. Three of them are lists of
 * CombSortBean: comb_sort, extend_search and sortby. Single DistanceSortBean, MonthSaleSortBean
 * and LogisticsTypeBean entries sit beside them, along with a list of WelfareGroup entries, each
 * pairing its own CombSortBean list with a title and a select_type string. The four option bean
 * types all carry a msg and type string pair and extend BaseListItemModel. Accessors read or write
 * the fields directly unless InstantFixClassMap returns a change object; in that case the call is
 * dispatched to it, and its result, cast to the field type, is returned instead.
 */
package me.ele.star.homepage.model.SearchModel;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;

public class SearchFilterModel {
    /**
     * comb_sort, extend_search and sortby share the CombSortBean element type, so one item class
     * serves all three lists.
     */
    public List<CombSortBean> comb_sort;
    public List<CombSortBean> extend_search;
    public DistanceSortBean distance_sort;
    public MonthSaleSortBean month_sale_sort;
    public LogisticsTypeBean logistics_type;
    public List<CombSortBean> sortby;
    public List<WelfareGroup> welfare_group;

    /**
     * WelfareGroup bundles its own CombSortBean filter list with a title and a select_type string.
     * None of them is checked or defaulted, so a group read before being filled has null in all
     * three.
     */
    public static class WelfareGroup {
        public List<CombSortBean> filter;
        public String select_type;
        public String title;

        /**
         * The constructor looks up InstantFixClassMap but ignores the result, so, unlike the
         * accessors, construction is never redirected.
         */
        public WelfareGroup() {
            InstantFixClassMap.get(14562, 73287);
        }

        public List<CombSortBean> getFilter() {
            IncrementalChange change = InstantFixClassMap.get(14562, 73288);
            // The dispatched result is cast to the raw List type, so its element type is not
            // checked here. A mismatch would only surface when elements are read as CombSortBean.
            return change != null ? (List) change._access$dispatch(73288, this) : filter;
        }

        public void setFilter(List<CombSortBean> filter) {
            IncrementalChange change = InstantFixClassMap.get(14562, 73289);
            if (change != null) {
                change._access$dispatch(73289, this, filter);
            } else {
                // Stores the caller's list reference itself, so later changes the caller makes to
                // that list show through getFilter.
                this.filter = filter;
            }
        }

        public String getSelect_type() {
            IncrementalChange change = InstantFixClassMap.get(14562, 73290);
            return change != null ? (String) change._access$dispatch(73290, this) : select_type;
        }

        public void setSelect_type(String select_type) {
            IncrementalChange change = InstantFixClassMap.get(14562, 73291);
            if (change != null) {
                change._access$dispatch(73291, this, select_type);
            } else {
                this.select_type = select_type;
            }
        }

        public String getTitle() {
            IncrementalChange change = InstantFixClassMap.get(14562, 73292);
            return change != null ? (String) change._access$dispatch(73292, this) : title;
        }

        public void setTitle(String title) {
            IncrementalChange change = InstantFixClassMap.get(14562, 73293);
            if (change != null) {
                change._access$dispatch(73293, this, title);
            } else {
                this.title = title;
            }
        }
    }

    /**
     * Leaves all seven fields null; callers must set or fill them before the getters return
     * anything.
     */
    public SearchFilterModel() {
        InstantFixClassMap.get(14563, 73294);
    }

    /**
     * The setters only assign references, taking no copy and doing no null check, so passing null
     * clears the field.
     */
    public void setExtend_search(List<CombSortBean> extend_search) {
        IncrementalChange change = InstantFixClassMap.get(14563, 73295);
        if (change != null) {
            change._access$dispatch(73295, this, extend_search);
        } else {
            this.extend_search = extend_search;
        }
    }

    public void setMonth_sale_sort(MonthSaleSortBean monthSaleSortBean) {
        IncrementalChange change = InstantFixClassMap.get(14563, 73296);
        if (change != null) {
            change._access$dispatch(73296, this, monthSaleSortBean);
        } else {
            this.month_sale_sort = monthSaleSortBean;
        }
    }

    public void setDistance_sort(DistanceSortBean distanceSortBean) {
        IncrementalChange change = InstantFixClassMap.get(14563, 73297);
        if (change != null) {
            change._access$dispatch(73297, this, distanceSortBean);
        } else {
            this.distance_sort = distanceSortBean;
        }
    }

    public void setComb_sort(List<CombSortBean> comb_sort) {
        IncrementalChange change = InstantFixClassMap.get(14563, 73298);
        if (change != null) {
            change._access$dispatch(73298, this, comb_sort);
        } else {
            this.comb_sort = comb_sort;
        }
    }

    public List<CombSortBean> getSortby() {
        IncrementalChange change = InstantFixClassMap.get(14563, 73299);
        // Like the other list getters, returns the stored list itself, so callers that modify it
        // change this model's contents.
        return change != null ? (List) change._access$dispatch(73299, this) : sortby;
    }

    public void setSortby(List<CombSortBean> sortby) {
        IncrementalChange change = InstantFixClassMap.get(14563, 73300);
        if (change != null) {
            change._access$dispatch(73300, this, sortby);
        } else {
            this.sortby = sortby;
        }
    }

    public List<WelfareGroup> getWelfare_group() {
        IncrementalChange change = InstantFixClassMap.get(14563, 73301);
        // A null welfare_group means no groups were set; the getter returns null, not an empty
        // list.
        return change != null ? (List) change._access$dispatch(73301, this) : welfare_group;
    }

    public void setWelfare_group(List<WelfareGroup> welfare_group) {
        IncrementalChange change = InstantFixClassMap.get(14563, 73302);
        if (change != null) {
            change._access$dispatch(73302, this, welfare_group);
        } else {
            this.welfare_group = welfare_group;
        }
    }

    public List<CombSortBean> getExtend_search() {
        IncrementalChange change = InstantFixClassMap.get(14563, 73303);
        return change != null ? (List) change._access$dispatch(73303, this) : extend_search;
    }

    public MonthSaleSortBean getMonth_sale_sort() {
        IncrementalChange change = InstantFixClassMap.get(14563, 73304);
        // Single-object getters cast the dispatched result to the exact bean type, so a result of
        // another type fails here with ClassCastException.
        return change != null ? (MonthSaleSortBean) change._access$dispatch(73304, this) : month_sale_sort;
    }

    public DistanceSortBean getDistance_sort() {
        IncrementalChange change = InstantFixClassMap.get(14563, 73305);
        return change != null ? (DistanceSortBean) change._access$dispatch(73305, this) : distance_sort;
    }

    public LogisticsTypeBean getLogistics_type() {
        IncrementalChange change = InstantFixClassMap.get(14563, 73306);
        // Returns the stored LogisticsTypeBean reference. It is null if setLogistics_type was
        // never called and the field was not written directly.
        return change != null ? (LogisticsTypeBean) change._access$dispatch(73306, this) : logistics_type;
    }

    public void setLogistics_type(LogisticsTypeBean logisticsTypeBean) {
        IncrementalChange change = InstantFixClassMap.get(14563, 73307);
        if (change != null) {
            change._access$dispatch(73307, this, logisticsTypeBean);
        } else {
            this.logistics_type = logisticsTypeBean;
        }
    }

    public List<CombSortBean> getComb_sort() {
        IncrementalChange change = InstantFixClassMap.get(14563, 73308);
        return change != null ? (List) change._access$dispatch(73308, this) : comb_sort;
    }

    /**
     * CombSortBean has no setters; its msg and type come from the two-argument constructor or from
     * direct writes to the public fields.
     */
    public static class CombSortBean extends BaseListItemModel {
        public String msg;
        public String type;

        public CombSortBean() {
            InstantFixClassMap.get(14558, 73268);
        }

        /**
         * Both fields are assigned after the InstantFixClassMap lookup. The lookup result is not
         * used, so a change object cannot redirect this constructor.
         */
        public CombSortBean(String msg, String type) {
            InstantFixClassMap.get(14558, 73269);
            this.msg = msg;
            this.type = type;
        }

        public String getMsg() {
            IncrementalChange change = InstantFixClassMap.get(14558, 73270);
            return change != null ? (String) change._access$dispatch(73270, this) : msg;
        }

        public String getType() {
            IncrementalChange change = InstantFixClassMap.get(14558, 73271);
            return change != null ? (String) change._access$dispatch(73271, this) : type;
        }
    }

    /**
     * DistanceSortBean, LogisticsTypeBean and MonthSaleSortBean have the same msg and type pair
     * with getters and setters. They differ from CombSortBean in having setters and no
     * two-argument constructor.
     */
    public static class DistanceSortBean extends BaseListItemModel {
        public String msg;
        public String type;

        public DistanceSortBean() {
            InstantFixClassMap.get(14559, 73272);
        }

        public String getMsg() {
            IncrementalChange change = InstantFixClassMap.get(14559, 73273);
            return change != null ? (String) change._access$dispatch(73273, this) : msg;
        }

        public String getType() {
            IncrementalChange change = InstantFixClassMap.get(14559, 73274);
            return change != null ? (String) change._access$dispatch(73274, this) : type;
        }

        /**
         * Each setter either dispatches to the change object or assigns the field, never both.
         */
        public void setMsg(String msg) {
            IncrementalChange change = InstantFixClassMap.get(14559, 73275);
            if (change != null) {
                change._access$dispatch(73275, this, msg);
            } else {
                this.msg = msg;
            }
        }

        public void setType(String type) {
            IncrementalChange change = InstantFixClassMap.get(14559, 73276);
            if (change != null) {
                change._access$dispatch(73276, this, type);
            } else {
                this.type = type;
            }
        }
    }

    /**
     * LogisticsTypeBean is held as a single value in logistics_type, not as a list.
     */
    public static class LogisticsTypeBean extends BaseListItemModel {
        public String msg;
        public String type;

        public LogisticsTypeBean() {
            InstantFixClassMap.get(14560, 73277);
        }

        public String getMsg() {
            IncrementalChange change = InstantFixClassMap.get(14560, 73278);
            return change != null ? (String) change._access$dispatch(73278, this) : msg;
        }

        public String getType() {
            IncrementalChange change = InstantFixClassMap.get(14560, 73279);
            return change != null ? (String) change._access$dispatch(73279, this) : type;
        }

        public void setMsg(String msg) {
            IncrementalChange change = InstantFixClassMap.get(14560, 73280);
            if (change != null) {
                change._access$dispatch(73280, this, msg);
            } else {
                this.msg = msg;
            }
        }

        public void setType(String type) {
            IncrementalChange change = InstantFixClassMap.get(14560, 73281);
            if (change != null) {
                change._access$dispatch(73281, this, type);
            } else {
                this.type = type;
            }
        }
    }

    /**
     * MonthSaleSortBean is held in month_sale_sort; its fields start null because the no-argument
     * constructor sets nothing.
     */
    public static class MonthSaleSortBean extends BaseListItemModel {
        public String msg;
        public String type;

        public MonthSaleSortBean() {
            InstantFixClassMap.get(14561, 73282);
        }

        public String getMsg() {
            IncrementalChange change = InstantFixClassMap.get(14561, 73283);
            return change != null ? (String) change._access$dispatch(73283, this) : msg;
        }

        public String getType() {
            IncrementalChange change = InstantFixClassMap.get(14561, 73284);
            return change != null ? (String) change._access$dispatch(73284, this) : type;
        }

        public void setMsg(String msg) {
            IncrementalChange change = InstantFixClassMap.get(14561, 73285);
            if (change != null) {
                change._access$dispatch(73285, this, msg);
            } else {
                this.msg = msg;
            }
        }

        public void setType(String type) {
            IncrementalChange change = InstantFixClassMap.get(14561, 73286);
            if (change != null) {
                change._access$dispatch(73286, this, type);
            } else {
                this.type = type;
            }
        }
    }
}
