/*
 * Holds a cost range picked from an ordered list of CostCountInfo steps, with the whole list
 * (first to last entry) as the default. bind supplies the list, the range view container and the
 * popup layout, so it must run before the other methods. A slider change arrives through
 * onRangeChanged, which stores the new endpoints and tells the popup. gather turns the endpoints
 * into query filters, and getTitle shows them as text. saveState and restoreState keep a second
 * instance as a snapshot, so that an edit can be undone and the view updated.
 */
package me.ele.filterbar.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.view.CostCountInfo;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.SelectRangeView;
import me.ele.filterbar.filter.view.SelectRangeViewContainer;

public class CostRangeFilter implements FilterQueryParams.FilterCheckable, FilterDisplayable, SelectRangeView.OnRangeChangeListener {
  private static transient IpChange $ipChange;

  static {
      // These class ids are only passed to ReportUtil when the class loads; nothing else in this
      // class reads them.
      ReportUtil.addClassCallTime(-1917700982);
      ReportUtil.addClassCallTime(424741387);
      ReportUtil.addClassCallTime(2119518581);
      ReportUtil.addClassCallTime(1883303015);
  }public static final String COST_FROM_CAMEL_KEY = "costFrom";
    /**
     * gather sends only the snake-case keys; the camel-case pair is not read anywhere in this
     * class.
     */
    public static final String COST_FROM_KEY = "cost_from";
    public static final String COST_TO_CAMEL_KEY = "costTo";
    public static final String COST_TO_KEY = "cost_to";
    /**
     * A snapshot made by saveState; it refers to the same list, container and layout as this
     * instance.
     */
    private CostRangeFilter backup;
    private CostCountInfo fromItem = null;
    private FilterPopupLayout popupLayout;
    private List<? extends CostCountInfo> ranges;
    private SelectRangeViewContainer rangeContainer;
    private CostCountInfo toItem = null;

    @Override
    public void gather(FilterQueryParams parent) {
        // Each method first gives the call to $ipChange when the runtime reports support for its
        // id, and then returns right away.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52598")) {
            change.ipc$dispatch("52598", new Object[]{this, parent});
            return;
        }
        // An endpoint is sent whenever it is set, even when it is still the default list end. Each
        // filter value is a one-element array holding that item's average cost as a string.
        CostCountInfo fromItem2 = this.fromItem;
        if (fromItem2 != null) {
            parent.addSortFilter(COST_FROM_KEY, new String[]{String.valueOf(fromItem2.getAverageCost())});
        }
        CostCountInfo toItem2 = this.toItem;
        if (toItem2 != null) {
            parent.addSortFilter(COST_TO_KEY, new String[]{String.valueOf(toItem2.getAverageCost())});
        }
    }

    @Override
    public void unCheckAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52648")) {
            change.ipc$dispatch("52648", new Object[]{this});
            return;
        }
        // The view is reset before the fields so that both end up at the full range; resetRange on
        // its own leaves the view unchanged.
        SelectRangeViewContainer selectRangeViewContainer = this.rangeContainer;
        if (selectRangeViewContainer != null) {
            selectRangeViewContainer.getSelectRangeView().reset();
        }
        resetRange();
    }

    public boolean hasRangeSelection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52611")) {
            return ((Boolean) change.ipc$dispatch("52611", new Object[]{this})).booleanValue();
        }
        // Endpoints are compared by reference with the list ends. For example, with four entries,
        // from at index 0 and to at index 2 gives true. An empty or null list gives false.
        return CollectionUtils2.isNotEmpty(this.ranges) && (this.fromItem != this.ranges.get(0) || this.toItem != this.ranges.get(CollectionUtils2.size((List) this.ranges) - 1));
    }

    @Override
    public void onRangeChanged(CostCountInfo from, CostCountInfo to) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52622")) {
            change.ipc$dispatch("52622", new Object[]{this, from, to});
            return;
        }
        // Uses equals, so from and to must not be null. The popup is notified only when an
        // endpoint really changes, and popupLayout must already be set by bind.
        if (!from.equals(this.fromItem) || !to.equals(this.toItem)) {
            this.fromItem = from;
            this.toItem = to;
            this.popupLayout.onFilterCheckChanged();
        }
    }

    public void bind(List<? extends CostCountInfo> ranges2, SelectRangeViewContainer rangeLayout, FilterPopupLayout popupLayout2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52658")) {
            change.ipc$dispatch("52658", new Object[]{this, ranges2, rangeLayout, popupLayout2});
            return;
        }
        this.ranges = ranges2;
        this.rangeContainer = rangeLayout;
        this.popupLayout = popupLayout2;
        // With a null or empty list the current endpoints are left as they are, so they stay null
        // on a new instance.
        if (CollectionUtils2.isNotEmpty(ranges2)) {
            this.fromItem = ranges2.get(0);
            this.toItem = ranges2.get(ranges2.size() - 1);
        }
    }

    private void applyRangeToView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52637")) {
            change.ipc$dispatch("52637", new Object[]{this});
            return;
        }
        SelectRangeViewContainer selectRangeViewContainer = this.rangeContainer;
        if (selectRangeViewContainer != null) {
            selectRangeViewContainer.getSelectRangeView().setRange(this.fromItem, this.toItem);
        }
    }

    public void saveState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52646")) {
            change.ipc$dispatch("52646", new Object[]{this});
            return;
        }
        if (CollectionUtils2.isNotEmpty(this.ranges)) {
            // The backup's bind sets its endpoints to the list ends, so the current endpoints are
            // copied over after it. With an empty list any older backup is kept.
            this.backup = new CostRangeFilter();
            this.backup.bind(this.ranges, this.rangeContainer, this.popupLayout);
            this.backup.fromItem = this.fromItem;
            this.backup.toItem = this.toItem;
        }
    }

    public void restoreState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52630")) {
            change.ipc$dispatch("52630", new Object[]{this});
            return;
        }
        if (this.backup != null) {
            // bind sets the endpoints to the list ends, so the saved ones must be applied after
            // it. Only then is the view moved to match them.
            bind(this.backup.ranges, this.backup.rangeContainer, this.backup.popupLayout);
            this.fromItem = this.backup.fromItem;
            this.toItem = this.backup.toItem;
            applyRangeToView();
        }
    }

    public void resetRange() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52627")) {
            change.ipc$dispatch("52627", new Object[]{this});
            return;
        }
        if (CollectionUtils2.isNotEmpty(this.ranges)) {
            this.fromItem = this.ranges.get(0);
            this.toItem = this.ranges.get(this.ranges.size() - 1);
        }
    }

    @Override
    public CharSequence getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52604")) {
            return (CharSequence) change.ipc$dispatch("52604", new Object[]{this});
        }
        // A missing endpoint falls back to the matching list end. The title is the two formatted
        // average costs joined by a tilde; an empty list gives an empty title.
        int len = CollectionUtils2.size((List) this.ranges);
        if (len <= 0) {
            return "";
        }
        CostCountInfo from = this.fromItem == null ? this.ranges.get(0) : this.fromItem;
        CostCountInfo to = this.toItem == null ? this.ranges.get(len - 1) : this.toItem;
        return StringUtils2.formatPrice(from.getAverageCost()) + "~" + StringUtils2.formatPrice(to.getAverageCost());
    }

    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52618")) {
            change.ipc$dispatch("52618", new Object[]{this});
            return;
        }
        // A refresh drops any selection and goes back to the full range, in both the view and the
        // fields.
        unCheckAll();
    }
}
