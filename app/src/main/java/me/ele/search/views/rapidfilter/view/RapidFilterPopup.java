/*
 * Builds and shows a dropdown grid of quick-filter tabs for one filter group, four per row, with
 * reset and confirm buttons and an optional disclaimer line. The group must be set with
 * setFilterGroup before selectTab, which rebuilds the views through initViews and then shows the
 * popup under the tapped anchor. Each tab carries its filter as its tag; tapping toggles that
 * filter's isUiSelected flag, reset clears every selected tab, and both then call refresh to
 * relabel the confirm button. Confirm passes the anchor and the whole group to the listener and
 * dismisses the popup.
 */
package me.ele.search.views.rapidfilter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.views.rankfilter.view.BaseFilterPopupView;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.xsearch.XSearchConfig;

public class RapidFilterPopup extends BaseFilterPopupView {
    /**
     * When a replacement is registered under a method's key, that method forwards its arguments to
     * it and skips its own body; every method and listener here follows this pattern.
     */
    private static transient IpChange $ipChange;
    /**
     * Drives both the tab width and how filters are split into rows in initViews.
     */
    public static final int COLUMN_COUNT = 4;
    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout bottomScrollLayout;
    private TextView labelView;
    private TextView disclaimerView;
    /**
     * Kept here for the confirm and shown callbacks and also handed to the base class in
     * setListener.
     */
    private RapidFilterPopup.FilterListener listener;
    /**
     * Source of the tabs, the disclaimer and the selected count; it is read without a null check
     * in initViews, so it must be set before a tab is shown.
     */
    private FilterItem filterGroup;
    /**
     * Every tab view built by createTabView is added here; the reset listener walks this list to
     * find the selected ones.
     */
    private final List<View> tabViews = new ArrayList();
    /**
     * Tapping a tab flips its selected state, so a second tap deselects it.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5576")) {
                change.ipc$dispatch("5576", new Object[]{this, view});
            } else {
                // Uses the view's current selected state as the source, so the UI state and the
                // filter's isUiSelected flag stay in step.
                RapidFilterPopup.this.setTabSelected(view, !view.isSelected());
                RapidFilterPopup.this.refresh();
            }
        }
    };
    /**
     * Bound to the cancel button, so cancel clears the selections instead of closing the popup.
     */
    private final View.OnClickListener resetClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5554")) {
                change.ipc$dispatch("5554", new Object[]{this, view});
            } else {
                // Only tabs that are selected are touched; unselected ones are left as they are.
                Iterator iterator = tabViews.iterator();

                while (iterator.hasNext()) {
                    View selectedView = (View) iterator.next();
                    if (selectedView.isSelected()) {
                        setTabSelected(selectedView, false);
                    }
                }

                RapidFilterPopup.this.refresh();
            }
        }
    };
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5539")) {
                change.ipc$dispatch("5539", new Object[]{this, view});
            } else {
                if (RapidFilterPopup.this.listener != null) {
                    // The whole group is passed, not a single filter, so the receiver reads the
                    // chosen filters from it.
                    RapidFilterPopup.this.listener.onTabClick(anchorView, filterGroup);
                }

                // Dismisses even when no listener is set.
                dismissPopup(true);
            }
        }
    };

    public RapidFilterPopup(Context context) {
        super(context);
    }

    public void setFilterGroup(FilterItem menuFilterGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5670")) {
            change.ipc$dispatch("5670", new Object[]{this, menuFilterGroup});
        } else {
            this.filterGroup = menuFilterGroup;
        }
    }

    /**
     * Returns true only when the popup is built and shown; it returns false when there is no
     * group, the group has no dropdown filters, the popup was open and is now closed, or the same
     * tab was tapped within 500 ms of a dismiss.
     */
    public boolean selectTab(View anchorView, int anchorIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5657")) {
            return (Boolean) change.ipc$dispatch("5657", new Object[]{this, anchorView, anchorIndex});
        } else if (this.filterGroup != null && this.filterGroup.getDropdownFilters().size() >= 1) {
            // A tap while the popup is open acts as a toggle and closes it.
            if (this.isShowing()) {
                this.dismissPopup(false);
                return false;
            } else if (!(this.dismissRecord != null && this.dismissRecord.first.intValue() == anchorIndex
                    && System.currentTimeMillis() - this.dismissRecord.second.longValue() < 500L)) {
                // ignore a tap on the same tab right after the popup was dismissed
                this.anchorView = anchorView;
                // The views are rebuilt on every show, so each showing starts from the filters'
                // current isSelected values.
                this.initViews();
                this.showAtAnchor(anchorIndex, anchorView);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns null when there is no container or the position is outside 0 to childCount - 1.
     */
    public View getChildView(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5621")) {
            return (View) change.ipc$dispatch("5621", new Object[]{this, position});
        } else {
            return this.containerView != null && position >= 0 && position < this.containerView.getChildCount() ? this.containerView.getChildAt(position) : null;
        }
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5627")) {
            change.ipc$dispatch("5627", new Object[]{this});
        } else {
            // Clears views from any earlier showing before inflating the layout again.
            this.containerView.removeAllViews();
            int dp16 = ScreenUtil2.dpToPx(16.0F);
            int dp4 = ScreenUtil2.dpToPx(4.0F);
            // Splits the screen width minus 16 dp side padding and three 4 dp gaps into four equal
            // columns; on a 1080 px screen at density 3 that is (1080 - 96 - 36) / 4 = 237 px per
            // tab.
            int width = (ScreenUtil2.getScreenWidth() - dp16 * 2 - dp4 * (COLUMN_COUNT - 1)) / COLUMN_COUNT;
            // Passing true attaches the inflated layout to containerView at once.
            View bottomView = LayoutInflater.from(this.containerView.getContext()).inflate(R.layout.sc_rapid_filter_popup, this.containerView, true);
            ScrollView scrollView = (ScrollView) bottomView.findViewById(R.id.rapid_filter_popup_scroll);
            this.cancelButton = (Button) bottomView.findViewById(R.id.rapid_filter_bottom_cancel_button);
            this.confirmButton = (Button) bottomView.findViewById(R.id.rapid_filter_bottom_confirm_button);
            this.bottomScrollLayout = (LinearLayout) bottomView.findViewById(R.id.rapid_filter_bottom_scroll);
            this.disclaimerView = (TextView) bottomView.findViewById(R.id.rapid_filter_bottom_disclaimer);
            bottomView.findViewById(R.id.rapid_filter_bottom_divider);
            LinearLayout container = new LinearLayout(this.containerView.getContext());
            // Orientation 1 is vertical, so rows stack top to bottom; each row below uses 0,
            // horizontal.
            container.setOrientation(1);
            container.setPadding(dp16, ScreenUtil2.dpToPx(18.0F), dp16, 0);
            LinearLayout rowLayout = null;

            // Row count is size / 4 + 1: six filters give two rows (indices 0 to 3 and 4 to 5),
            // while eight filters give three rows and the last one gets no tabs.
            for (int i = 0; i < this.filterGroup.getDropdownFilters().size() / COLUMN_COUNT + 1; ++i) {
                rowLayout = new LinearLayout(this.containerView.getContext());
                rowLayout.setOrientation(0);

                for (int j = 0; j < COLUMN_COUNT; ++j) {
                    // Maps row i and column j to a flat filter index; the inner loop stops at the
                    // first index past the end.
                    int menuIndex = i * COLUMN_COUNT + j;
                    if (this.filterGroup.getDropdownFilters().size() <= menuIndex) {
                        break;
                    }

                    FilterItem.DropdownFilter menu = (FilterItem.DropdownFilter) this.filterGroup.getDropdownFilters().get(menuIndex);
                    View menuView = this.createTabView(menu, width, rowLayout);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
                    // Only tabs after the first in a row get a 4 dp left gap, matching the three
                    // gaps counted in the width.
                    if (j > 0) {
                        params.setMargins(dp4, 0, 0, 0);
                    }

                    rowLayout.addView(menuView, params);
                    if (this.listener != null) {
                        // Position is one-based, taken from the filter's index in the group.
                        listener.onFilterShown(menu.name, filterGroup.getDropdownFilters().indexOf(menu) + 1, this.filterGroup);
                    }
                }

                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                if (i > 0) {
                    linearLayoutParams.setMargins(0, dp4, 0, 0);
                }

                container.addView(rowLayout, linearLayoutParams);
            }

            // rowLayout holds the last row built, so only the bottom row's margin changes.
            if (XSearchConfig.isOptRapidPopupEnabled()) {
                if (rowLayout != null && rowLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lastRawLayoutParams = (ViewGroup.MarginLayoutParams) rowLayout.getLayoutParams();
                    // Uses 12 dp when the last row has tabs and 8 dp when it is empty, as happens
                    // when the count is a multiple of four.
                    lastRawLayoutParams.bottomMargin = rowLayout.getChildCount() > 0 ? ScreenUtil2.dpToPx(12.0F) : ScreenUtil2.dpToPx(8.0F);
                }

            }
            // The grid goes into the scroll view at full width and content height.
            scrollView.addView(container, -1, -2);
            int dividerTopMargin = ScreenUtil2.dpToPx(12.0F);
            // The disclaimer line is hidden when the group has no disclaimer text.
            if (StringUtils2.isNotEmpty(this.filterGroup.disclaimer)) {
                this.disclaimerView.setVisibility(View.VISIBLE);
                this.disclaimerView.setText(this.filterGroup.disclaimer);
            } else {
                this.disclaimerView.setVisibility(View.GONE);
            }
            this.bottomScrollLayout.setPadding(ScreenUtil2.dpToPx(8.5F), ScreenUtil2.dpToPx(9.0F), ScreenUtil2.dpToPx(8.5F), ScreenUtil2.dpToPx(9.0F));
            if (this.disclaimerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lastRawLayoutParams = (ViewGroup.MarginLayoutParams) this.disclaimerView.getLayoutParams();
                lastRawLayoutParams.topMargin = dividerTopMargin;
                this.disclaimerView.setLayoutParams(lastRawLayoutParams);
            }

            // Sets the confirm label for the starting selection before any tap.
            this.refresh();
            this.confirmButton.setOnClickListener(this.confirmClickListener);
            this.cancelButton.setOnClickListener(this.resetClickListener);
        }
    }

    private void updateConfirmText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5673")) {
            change.ipc$dispatch("5673", new Object[]{this});
        } else if (this.confirmClickListener != null && this.filterGroup != null) {
            int selectedCount = this.filterGroup.getSelectedCount();
            // Shows the selected count in the label only when it is above zero, for example three
            // selected gives the count 3 in parentheses.
            this.confirmButton.setText(selectedCount > 0 ? String.format("查看(已选%s)", selectedCount) : "查看");
        }
    }

    /**
     * The view is inflated unattached; the caller adds it to the row with the given layout params.
     */
    private View createTabView(FilterItem.DropdownFilter menu, int width, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5644")) {
            return (View) change.ipc$dispatch("5644", new Object[]{this, menu, width, parent});
        } else {
            View tabView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_filter_popup_tab, parent, false);
            tabView.setOnClickListener(this.tabClickListener);
            tabView.setTag(menu);
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_menu_name);
            String menuName = menu.name;
            tabText.setText(menuName);
            tabView.setContentDescription(menuName);
            tabText.setWidth(width);
            // Copies the filter's isSelected into isUiSelected, so taps in this popup change only
            // the UI flag until confirm is handled elsewhere.
            menu.isUiSelected = menu.isSelected;
            // Style 1 is bold and 0 is normal, so selected tabs are shown in bold.
            tabText.setTypeface(Typeface.defaultFromStyle(menu.isUiSelected ? 1 : 0));
            tabView.setSelected(menu.isUiSelected);
            this.tabViews.add(tabView);
            return tabView;
        }
    }

    private void setTabSelected(View tabView, boolean isSelected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5678")) {
            change.ipc$dispatch("5678", new Object[]{this, tabView, isSelected});
        } else {
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_menu_name);
            tabText.setTypeface(Typeface.defaultFromStyle(isSelected ? 1 : 0));
            tabView.setSelected(isSelected);
            // Relies on the tag set in createTabView; a view without a DropdownFilter tag would
            // fail here.
            FilterItem.DropdownFilter menu = (FilterItem.DropdownFilter) tabView.getTag();
            menu.isUiSelected = isSelected;
        }
    }

    /**
     * The only step today is relabeling the confirm button; tab and reset taps both route through
     * here.
     */
    private void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5665")) {
            change.ipc$dispatch("5665", new Object[]{this});
        } else {
            this.updateConfirmText();
        }
    }

    public void setListener(RapidFilterPopup.FilterListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5651")) {
            change.ipc$dispatch("5651", new Object[]{this, listener});
        } else {
            this.listener = listener;
            // The same listener also serves as the base class's popup state listener.
            super.setListener2(listener);
        }
    }

    public interface FilterListener extends BaseFilterPopupView.PopupStateListener {
        /**
         * Called on confirm with the popup's anchor view and the full filter group.
         */
        void onTabClick(View anchorView, FilterItem filterItem);

        /**
         * Called once per tab as it is built in initViews, with the filter name and its one-based
         * position.
         */
        void onFilterShown(String name, int position, FilterItem item);
    }
}
