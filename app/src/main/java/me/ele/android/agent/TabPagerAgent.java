/*
 * Shows a tab strip above a horizontal pager as a two-item list section, with the tab row pinned
 * as a sticky header. The tab list comes from the host when it implements TabItemsProvider, and is
 * reloaded on every rebuildCells. Each pager page is an AgentContainer built from one CellParams
 * entry. Containers are cached by position so a page that is swiped away and back reuses its
 * container. Replacing the tab list empties that cache and refreshes the pager, and the TabLayout
 * follows.
 */
package me.ele.android.agent;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.PlainCell;
import me.ele.android.agent.core.item.LayoutProvider;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.android.agent.core.nestedscroll.NestedPagerAdapter;
import me.ele.android.agent.core.nestedscroll.TabViewPager;

public class TabPagerAgent extends CellListProvider {

    /**
     * Created once in onCreate; createViewHolder wraps these same instances rather than inflating
     * new ones.
     */
    private TabViewPager tabViewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter tabPagerAdapter;
    private TabCellAdapter tabCellAdapter;


    /**
     * Null means no tabs, so the pager reports zero pages.
     */
    private ArrayList<AgentContainer.CellParams> tabItems;
    /**
     * Keyed by page position and kept across destroyItem, so only setTabItems drops containers.
     */
    private SparseArray<AgentContainer> cellCache = new SparseArray<>();

    @Override
    public void onCreate() {
        super.onCreate();
        tabViewPager = new TabViewPager(getContext());
        // The separate TabLayout shown as list item 0 supplies the tabs instead.
        tabViewPager.setTabVisibility(View.GONE);
        tabPagerAdapter = new TabPagerAdapter();
        // RecyclerView params because this view is handed to the list as an item view.
        tabViewPager.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabViewPager.setAdapter(tabPagerAdapter);

        tabLayout = new TabLayout(getContext());
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(tabViewPager.getViewPager()));
        // The true flag lets the tabs refresh from the adapter's page titles whenever
        // notifyDataSetChanged runs.
        tabLayout.setupWithViewPager(tabViewPager.getViewPager(), true);

        tabCellAdapter = new TabCellAdapter();
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        if (getHost() instanceof TabItemsProvider) {
            setTabItems(((TabItemsProvider) getHost()).getTabItems());
        } else {
            // A host without the interface yields no pages.
            setTabItems((ArrayList<AgentContainer.CellParams>) null);
        }

    }

    public void setTabItems(ArrayList<AgentContainer.CellParams> tabItems) {
        this.tabItems = tabItems;
        // Cleared before notifying so pages re-instantiated for the new list get fresh containers.
        cellCache.clear();
        tabPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public Section createCell() {
        return tabCellAdapter;
    }

    public interface TabItemsProvider {
        ArrayList<AgentContainer.CellParams> getTabItems();
    }


    public class TabCellAdapter implements Section<TabPagerViewHolder>, PlainCell, LayoutProvider {


        @Override
        public String getItemType(int i) {
            // Position 0 is the tab row; every other position, e.g. 1, maps to the "_PAGER" type.
            return i == 0 ? TabPagerAgent.class.getCanonicalName() + "_TAB" : TabPagerAgent.class.getCanonicalName() + "_PAGER";
        }

        @Override
        public String getItemKey(int position) {
            return null;
        }

        @Override
        public int getCount2() {
            // Fixed count: tab row then pager, regardless of how many tabs exist.
            return 2;
        }

        @Override
        public TabPagerViewHolder createViewHolder(String s, ViewGroup viewGroup) {
            // Any type other than the tab type gets the pager view.
            if ((TabPagerAgent.class.getCanonicalName() + "_TAB").equals(s)) {
                return new TabPagerViewHolder(tabLayout);
            } else {
                return new TabPagerViewHolder(tabViewPager);
            }
        }

        @Override
        public void bindViewHolder(TabPagerViewHolder viewHolder, int viewPosition) {

        }

        @Override
        public StickyOption getLayout(int position) {
            // Only the tab row is sticky; the pager item gets no layout option.
            return position == 0 ? new StickyOption(PinMode.SELF, ScopeType.MODULE, 300) : null;
        }
    }

    public static class TabPagerViewHolder extends Section.Holder {
        public TabPagerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TabPagerAdapter extends NestedPagerAdapter {

        private TabPagerAdapter() {
        }

        @Override
        public int getCount() {
            return tabItems != null ? tabItems.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (object instanceof AgentContainer)
                return view == ((AgentContainer) object).getContainer();
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuse the container cached for this position, creating one only on a miss.
            AgentContainer tabCell = cellCache.get(position);
            if (tabCell == null) {
                tabCell = new AgentContainer(getContext(), getAgentRegistry(), getHost());
                cellCache.put(position, tabCell);
            }
            // Params are reapplied on every instantiate, so a reused container reflects the
            // current entry.
            tabCell.setParams(tabItems.get(position));
            container.addView(tabCell.getContainer());
            return tabCell;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof AgentContainer) {
                // Only the view is detached; the container stays cached for reuse.
                container.removeView(((AgentContainer) object).getContainer());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab text that setupWithViewPager reads.
            return tabItems.get(position).tabName;
        }
    }
}
