/*
 * Hosts the quick-filter popup: a container filled with a view from PopupFilterFactory, plus clear
 * and confirm buttons. The selection lives in the FilterBuilder items, and mCurrentItems holds the
 * last committed snapshot of checked items. Inflating data or showing the popup takes a snapshot,
 * confirm takes one and then applies the parameters, and dismiss restores every item to the
 * snapshot, so unconfirmed toggles and clears are dropped. onFilterCheckChanged recolors the clear
 * button after each change and resets the confirm button.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.ele.R;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.FilterTrackInterface;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.c.FilterStyle;

/**
 * 快速筛选的弹窗
 */
public class SpeedPopupLayout extends FrameLayout implements SortFilterBar.OnPopupDismissListener, SortFilterBar.OnPopupShowListener {
    ViewGroup vContainer;
    ContentLoadingLayout vLoading;
    TextView vClear;
    FrameLayout vClearLayout;
    TextView vConfirm;
    FrameLayout vConfirmLayout;

    private PopupFilterFactory mFilterPresenter;
    private FilterBuilder mFilter;
    private FilterParams mFilterParameter;
    /**
     * Snapshot that onPopupDismiss restores; it is only ever replaced by assignment, never edited
     * in place.
     */
    private ArrayList<FilterItemImpl> mCurrentItems;

    private FilterTrackInterface mTrackInterface;

    public SpeedPopupLayout(Context context, FilterParams filterParams, FilterBuilder filter, SortFilterBar.SortFilterCallback sortFilterCallback) {
        super(context);
        inflate(context, R.layout.fl_speed_filter_popup, this);
        vContainer = findViewById(R.id.container);
        vLoading = findViewById(R.id.loading);
        vClear = findViewById(R.id.tv_clear);
        vClearLayout = findViewById(R.id.clear_layout);
        vConfirm = findViewById(R.id.tv_confirm);
        vConfirmLayout = findViewById(R.id.confirm_layout);
        vClear.setOnClickListener(clickListener);
        vConfirm.setOnClickListener(clickListener);
        LeakWatcher.watchObject((Object) this);

        mCurrentItems = new ArrayList<>();
        mFilterPresenter = new PopupFilterFactory();
        mFilter = filter;
        // The presenter is attached before any view exists, because inflate later asks it to
        // create the container view.
        mFilter.attach(mFilterPresenter);
        this.mFilterParameter = filterParams;
        // Custom colors, when present, restyle the confirm and clear backgrounds; otherwise the
        // layout's own styling stays.
        if (!TextUtils.isEmpty(FilterStyle.getSortIconColor())){
            FilterStyle.applyClearBackground(vConfirmLayout, FilterStyle.getSortIconColor(),22);
        }
        if (!TextUtils.isEmpty(FilterStyle.getFilterColor())){
            FilterStyle.applyClearBackground(vClearLayout, FilterStyle.getFilterColor(),22);
        }
    }

    public void setSpeedFilterTrackInterface(FilterTrackInterface filterTrackInterface){
        this.mTrackInterface = filterTrackInterface;
    }
    public void setContainerWidth(int width) {
        if (mFilterPresenter != null) {
            mFilterPresenter.setPopupWidth(width);
        }
    }

    /**
     * One listener serves both buttons and dispatches by view id.
     */
    private OnClickListener clickListener = new SafeClickListener2() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.tv_clear) {
                onClickClear(v);
            } else if (v.getId() == R.id.tv_confirm) {
                onClickConfirm(v);
            }
        }
    };

    /**
     * Clearing deselects items but leaves mCurrentItems untouched, so dismissing without confirm
     * brings the old selection back.
     */
    void onClickClear(View v) {
        mFilter.beginBatch();
        for (FilterItemImpl item : mFilter.getCheckedItems()) {
            item.setSelected(false);
        }
        mFilter.endBatch();
        onFilterCheckChanged();

        if (mTrackInterface!=null){
            mTrackInterface.onClearClick(mFilter);
        }
    }

    void onClickConfirm(View v) {
        // The snapshot is taken before applying, so the dismiss that follows keeps the confirmed
        // choice.
        mCurrentItems = mFilter.getCheckedItems();
        mFilterParameter.applyAndRefresh();
        if (mTrackInterface!=null){
            mTrackInterface.onConfirmClick(mFilter, null);
        }
    }

    /**
     * Unlike onClickClear, this also replaces the snapshot with the now-empty checked list, so a
     * later dismiss keeps everything cleared.
     */
    public void restState() {
        mFilter.beginBatch();
        for (FilterItemImpl item : mFilter.getCheckedItems()) {
            item.setSelected(false);
        }
        mFilter.endBatch();
        onFilterCheckChanged();
        mCurrentItems = mFilter.getCheckedItems();
    }

    public void showLoading() {
        vLoading.showLoading();
    }

    public void hideLoading() {
        vLoading.hideLoading();
    }

    public void inflate(FilterModels.FilterData data) {
        // Null data leaves the popup unchanged; each non-null call adds one more presenter view to
        // vContainer.
        if (data == null) return;
        vContainer.addView((View) mFilterPresenter.createView(vContainer));
        // Checked state is set from the parameters before the snapshot is taken, so the snapshot
        // matches what was applied.
        initCheckedState();
        mCurrentItems = mFilter.getCheckedItems();
        onFilterCheckChanged();
        for(FilterItemImpl item:mFilter.getItems()){
            // Each item click marks its badge shown, refreshes the buttons and reports the item to
            // the tracker if one is set.
            item.setClickListener(new FilterItem.OnFilterItemClickListener() {
                @Override
                public boolean onFilterItemClick(FilterItem item) {
                    ((FilterItemImpl)item).markBadgeShown();
                    onFilterCheckChanged();
                    if (mTrackInterface!=null){
                        mTrackInterface.onItemClick(mFilter, item);
                    }
                    return false;
                }
            });
        }
    }

    public void onFilterCheckChanged() {
        if (mFilter.hasCheckedItem()) {
            // Without a custom sort color, the built-in color is used and the button is enabled or
            // disabled; with one, only the text color changes and the enabled state is left as it
            // was.
            if (TextUtils.isEmpty(FilterStyle.getSortIconColor())) {
                vClear.setEnabled(true);
                vClear.setTextColor(0xFF02B6FD);
            }else {
                vClear.setTextColor(Color.parseColor(FilterStyle.getSortIconColor()));
            }
        } else {
            if (TextUtils.isEmpty(FilterStyle.getSortIconColor())) {
                vClear.setEnabled(false);
                vClear.setTextColor(0x6602B6FD);
            }else {
                // The dimmed color puts alpha 66 in front of the sort color's RGB: "#FF112233"
                // (length 9) loses "#FF" and becomes "#66112233", and "#112233" loses "#" and
                // gives the same result.
                String clearColor = "#66";
                String sale_sortColor = FilterStyle.getSortIconColor();
                if (sale_sortColor.length() > 7){
                    clearColor = clearColor + sale_sortColor.substring(3);
                }else {
                    clearColor = clearColor + sale_sortColor.substring(1);
                }
                vClear.setTextColor(Color.parseColor(String.valueOf(clearColor)));
            }

        }
        FilterParams filterParam = mFilterParameter.copy();
        mFilterParameter.gatherInto(filterParam);
        // The confirm button is always shown and enabled with the same text, whatever is checked.
        vConfirm.setVisibility(View.VISIBLE);
        vConfirm.setEnabled(true);
        vConfirm.setTextColor(ResourceHelper.getColor(R.color.white));
        vConfirm.setText(ResourceHelper.getString(R.string.fl_cate_check));

    }

    @Override
    public void onPopupShow() {
        // An empty builder skips the snapshot, so mCurrentItems keeps its earlier contents.
        if (!mFilter.isEmpty()) {
            mCurrentItems = mFilter.getCheckedItems();
            onFilterCheckChanged();
        }
    }

    @Override
    public void onPopupDismiss() {
        // Each item is set from its membership in the snapshot, so contains depends on the items'
        // equality; an empty snapshot deselects all of them.
        mFilter.beginBatch();
        for (FilterItemImpl item : mFilter.getItems()) {
            if (mCurrentItems.contains(item)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        mFilter.endBatch();
    }

    public void initCheckedState() {
        // Every item is deselected first, and the inner loop then matches items against the
        // selected parameters by filter key and id.
        for (FilterItemImpl item : mFilter.getItems()) {
            item.setSelected(false);
            for (FilterParams.ParamPair pair : mFilterParameter.getSelectedFilters()) {
                if (item.getFilterKey().equals(pair.key) &&
                        item.getId().equals(pair.value)) {
                    item.setSelected(item.isSelected());
                    break;
                }
            }
        }
    }
}
