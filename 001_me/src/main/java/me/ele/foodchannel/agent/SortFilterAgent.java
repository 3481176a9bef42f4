/*
 * Places the shop sort and filter bar in a channel page and connects it to page-wide events. When
 * ChannelFlags is enabled, onCreate makes the cell sticky and folds the bar while it hovers. It
 * also scrolls to this cell on "scroll_to_position" and returns the current filter view for
 * "get_shop_filter_bar". SortFilterCell takes its view from a ChannelAgent2 host's list adapter or
 * builds one, then tints it with the "theme_color" intent parameter. With the flag off, the cell
 * is bound to that host's pinned-view switcher and scroll animation. filterView stays null until
 * createViewHolder runs, so the callback and setFolded do nothing useful before then.
 */
package me.ele.foodchannel.agent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.functions.Consumer;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.item.LayoutListener;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.android.agent.core.layout.HoverLayoutHelper;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.CellLifecycleListener;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.foodchannel.pool.FilterViewHolder;
import me.ele.foodchannel.theme.ColorUtils2;
import me.ele.foodchannel.util.ChannelFlags;
import me.ele.foodchannel.util.IntentParamReader;
import me.ele.foodchannel.widgets.filter.CHLFilterViewAnimationHelper;
import me.ele.foodchannel.widgets.filter.CHLSortFilterView;
import me.ele.foodchannel.widgets.filter.PinnedViewSwitcher;
import me.ele.shopping.ui.shops.cate.SortFilterView;

public class SortFilterAgent extends MagexAgent {

    private SortFilterCell sortFilterCell;
    /**
     * Kept so onDestroyView can unregister the same instance that was registered.
     */
    private MessageCallback filterBarCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        if (ChannelFlags.isEnabled()) {
            // The offset is minus the bar height minus 6dp rounded to pixels; for example, a 44px
            // bar at density 3 gives -(44 + 18) = -62.
            StickyOption option = new StickyOption(PinMode.SELF, ScopeType.NONE, -SortFilterView.getSortFilterBarHeight() - ScreenUtils2.dp2pxRounded(6.0F),
                    true);
            option.setListener(new LayoutListener() {
                @Override
                public void onLayoutChanged(HoverLayoutHelper.HoverStatus status) {
                    // Any status other than HOVER unfolds the bar.
                    boolean isHover = HoverLayoutHelper.HoverStatus.HOVER.equals(status);
                    if (sortFilterCell != null) {
                        sortFilterCell.setFolded(isHover);
                    }
                }
            });
            setStickyOption(option);
        }

        getDataCenter().getObservable("scroll_to_position").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // Only Integer payloads trigger a scroll; other types are ignored, and stream
                // errors are only printed.
                if (object instanceof Integer) {
                    scrollToPosition((Integer) object);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        filterBarCallback = new MessageCallback() {
            @Override
            public Object onCalled(String action, Object data) {
                // Returns null while the cell or its filter view has not been created.
                return sortFilterCell != null ? sortFilterCell.filterView : null;
            }
        };
        getDataCenter().registerCallback("get_shop_filter_bar", filterBarCallback);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != filterBarCallback) {
            getDataCenter().unregisterCallback("get_shop_filter_bar", filterBarCallback);
        }
    }

    /**
     * The requested position is used only for hosts that are not ChannelAgent2; a ChannelAgent2
     * host's getTotalOffset replaces it.
     */
    private void scrollToPosition(int position) {
        int newPosition = position;
        if (getHost() instanceof ChannelAgent2) {
            newPosition = ((ChannelAgent2) getHost()).getTotalOffset();
        }
        // createCell returns the existing cell once it has been built, so no new cell is made
        // here.
        cellContainer.scrollToCell(createCell(), 0, newPosition);
    }

    @Override
    public Section createCell() {
        // The cell is built once, but each call still refreshes the helper and RecyclerView below.
        if (sortFilterCell == null) {
            sortFilterCell = new SortFilterCell(getHost(), getContext());
        }
        // The flag check makes this setup and the sticky option from onCreate mutually exclusive
        // for ChannelAgent2 hosts.
        if (getHost() instanceof ChannelAgent2 && !ChannelFlags.isEnabled()) {
            ChannelAgent2 agent2 = (ChannelAgent2) getHost();
            sortFilterCell.setFilterHelper(agent2.getFilterPanel());
            sortFilterCell.setRecyclerView(agent2.getRecyclerView());
        }
        // Also stores the cell in the inherited adapter field.
        adapter = sortFilterCell;
        return sortFilterCell;
    }


    public class SortFilterCell extends MagexAdapter {


        private CHLSortFilterView filterView;
        private RecyclerView recyclerView;
        private PinnedViewSwitcher filterHelper;
        /**
         * Last value from setData, passed to cellInited; it is null if createViewHolder runs
         * before any data arrives.
         */
        private JSONObject cellData;

        public SortFilterCell(AgentHost host, Context context) {
            super(host, context);
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setFilterHelper(PinnedViewSwitcher filterHelper) {
            this.filterHelper = filterHelper;
        }

        @Override
        public void setData(JSONObject data) {
            super.setData(data);
            cellData = data;
        }

        @NonNull
        @Override
        public MagexViewHolder createViewHolder(String type, ViewGroup parent) {
            AgentHost host = SortFilterAgent.this.getHost();
            if (host instanceof ChannelAgent2) {
                // Takes the view from a ChannelAgent2 host's list adapter; other hosts get one
                // from FilterViewHolder.
                filterView = ((ChannelAgent2) host).getListAdapter().getFilterView(host.getContext());
            } else {
                filterView = createFilterView(host.getContext());
            }

            // The host context must be an Activity here, or the cast throws ClassCastException.
            String themeColorHex = IntentParamReader.getIntentParam((Activity) host.getContext(), "theme_color");

            // The parameter is read without a leading '#'; for example, "FF5500" becomes "#FF5500"
            // before the translucent variant is derived, and that result is prefixed with '#' too.
            String color = ColorUtils2.toTranslucentHex(formatColor(themeColorHex));
            filterView.vFilterBar.setSelectedColor(formatColor(themeColorHex), formatColor(color));

            // Binding happens only when setFilterHelper was given a non-null helper, which only
            // createCell does for ChannelAgent2 hosts with the flag off.
            if (filterHelper != null) {
                filterHelper.bindTarget(filterView, parent);
            }
            if (filterView instanceof CellLifecycleListener) {
                ((CellLifecycleListener) filterView).cellInited(cellData, (DefaultMagexHost) host);
            }
            return new MagexViewHolder(filterView);
        }

        private String formatColor(String color) {
            // Empty or null input gives null; otherwise '#' is prefixed, for example "00AAFF"
            // becomes "#00AAFF".
            return TextUtils.isEmpty(color) ? null : String.format("#%s", color);
        }

        private CHLSortFilterView createFilterView(Context context) {
            return FilterViewHolder.createFilterView(context);
        }

        @Override
        public void bindViewHolder(MagexViewHolder holder, int position) {
            super.bindViewHolder(holder, position);
            // The animation is attached only when a RecyclerView was supplied, which requires the
            // same host and flag conditions as the helper.
            if (null != recyclerView) {
                filterView.applyAnimation(recyclerView, new CHLFilterViewAnimationHelper.ScrollGate() {
                    @Override
                    public boolean canAnimate() {
                        // Animate only while the filter view sits in its original container.
                        return filterHelper.getOriginalContainer().indexOfChild(filterView) >= 0;
                    }
                });
            }
        }

        /**
         * Called from the sticky listener with true while the bar hovers and false otherwise.
         */
        public void setFolded(boolean isFolded) {
            // Does nothing until createViewHolder has created the filter view.
            if (null != filterView) {
                filterView.updateFoldedStyle(isFolded);
            }
        }
    }


}
