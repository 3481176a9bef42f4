/*
 * Holds a list of ShopWithFoods entries together with a query string, a URL, an entry code and two
 * display flags, as one BaseCellBean that is also a BrowseItem. Values come in through the
 * five-argument constructor or the setters and go out through plain getters. getSize and isValid
 * are the only methods with logic. isValid may replace a null list with a one-element placeholder
 * list, and getSize calls isValid first, so asking for the size can change the stored list. Every
 * method other than the constructors first checks AndroidInstantRuntime.support for $ipChange and
 * its own key; when that passes, it returns what ipc$dispatch gives back instead of running its
 * own body.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.ShopWithFoods;

public class OutOfRangeCell extends BaseCellBean implements BrowseItem {
    /**
     * Each method reads this before its own body, and the method's work is handed to ipc$dispatch
     * whenever support accepts it.
     */
    private static transient IpChange $ipChange;

    /**
     * Read by getSize and isValid. It is null after the no-argument constructor or after
     * setOutOfRangeRestaurantList(null), and isValid then replaces it.
     */
    private List<ShopWithFoods> outOfRangeRestaurantList;
    private String queryString;
    private String mUrl;
    private int searchEntryCode;
    private boolean isShowDivider;
    /**
     * Starts true for both constructors, while isShowDivider is false unless the five-argument
     * constructor or setShowDivider sets it.
     */
    private boolean isShowSeparate = true;

    static {
        ReportUtil.addClassCallTime(292547906);
        ReportUtil.addClassCallTime(-1059753938);
    }

    /**
     * Leaves the list null, the strings null and searchEntryCode 0; the first isValid or getSize
     * call installs the placeholder list.
     */
    public OutOfRangeCell() {
    }

    /**
     * Keeps the caller's list reference itself, so entries the caller adds to or removes from that
     * list later change what getSize reports. isShowSeparate stays at its starting value of true.
     */
    public OutOfRangeCell(List<ShopWithFoods> outOfRangeRestaurantList, String mUrl, String queryString, boolean isShowDivider, int searchEntryCode) {
        this.queryString = queryString;
        this.outOfRangeRestaurantList = outOfRangeRestaurantList;
        this.isShowDivider = isShowDivider;
        this.mUrl = mUrl;
        this.searchEntryCode = searchEntryCode;
    }

    public List<ShopWithFoods> getOutOfRangeRestaurantList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27704")) {
            return (List<ShopWithFoods>) change.ipc$dispatch("27704", new Object[]{this});
        }
        return outOfRangeRestaurantList;
    }

    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27720")) {
            return (String) change.ipc$dispatch("27720", new Object[]{this});
        }
        return queryString;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27753")) {
            return (String) change.ipc$dispatch("27753", new Object[]{this});
        }
        return mUrl;
    }


    /**
     * Relies on isValid for the null and empty cases. A null list becomes the one-placeholder list
     * and gives 1, an empty list gives 0, and a list of three shops gives 3.
     */
    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27747")) {
            return (Integer) change.ipc$dispatch("27747", new Object[]{this});
        }
        if (!isValid()) {
            return 0;
        }
        return outOfRangeRestaurantList.size();
    }

    public int getSearchEntryCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27737")) {
            return (Integer) change.ipc$dispatch("27737", new Object[]{this});
        }
        return searchEntryCode;
    }

    public boolean isShowDivider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27776")) {
            return (Boolean) change.ipc$dispatch("27776", new Object[]{this});
        }
        return isShowDivider;
    }

    public boolean isShowSeparate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27788")) {
            return (Boolean) change.ipc$dispatch("27788", new Object[]{this});
        }
        return isShowSeparate;
    }

    /**
     * Only changes the flag that isShowSeparate reports; nothing in this class reads it otherwise.
     */
    public void setShowSeparate(boolean showSeparate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27881")) {
            change.ipc$dispatch("27881", new Object[]{this, showSeparate});
            return;
        }
        isShowSeparate = showSeparate;
    }

    /**
     * Accepts null, in which case the next isValid or getSize call swaps in the single-placeholder
     * list.
     */
    public void setOutOfRangeRestaurantList(List<ShopWithFoods> outOfRangeRestaurantList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27818")) {
            change.ipc$dispatch("27818", new Object[]{this, outOfRangeRestaurantList});
            return;
        }
        this.outOfRangeRestaurantList = outOfRangeRestaurantList;
    }

    public void setShowDivider(boolean showDivider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27867")) {
            change.ipc$dispatch("27867", new Object[]{this, showDivider});
            return;
        }
        isShowDivider = showDivider;
    }

    public void setQueryString(String queryString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27830")) {
            change.ipc$dispatch("27830", new Object[]{this, queryString});
            return;
        }
        this.queryString = queryString;
    }

    public void setUrl(String mUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27898")) {
            change.ipc$dispatch("27898", new Object[]{this, mUrl});
            return;
        }
        this.mUrl = mUrl;
    }

    public void setSearchEntryCode(int searchEntryCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27857")) {
            change.ipc$dispatch("27857", new Object[]{this, searchEntryCode});
            return;
        }
        this.searchEntryCode = searchEntryCode;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27810")) {
            return (Boolean) change.ipc$dispatch("27810", new Object[]{this});
        }
        // A null list is replaced with a new ArrayList holding one ShopWithFoods built around a
        // freshly constructed SearchShop. So a cell that never got data reports valid with size 1
        // instead of invalid, and the replacement stays stored for later
        // getOutOfRangeRestaurantList calls.
        if (outOfRangeRestaurantList == null) {
            //添加保护
            outOfRangeRestaurantList = new ArrayList<>();
            ShopWithFoods shopWithFoods = new ShopWithFoods(new SearchShop());
            outOfRangeRestaurantList.add(shopWithFoods);
        }
        return outOfRangeRestaurantList != null && !CollectionUtils2.isEmpty(outOfRangeRestaurantList);
    }
}
