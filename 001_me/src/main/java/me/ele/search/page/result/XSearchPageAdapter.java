/*
 * Supplies ViewPager pages for the search result tabs, one XSearchLayout per tab. It reuses
 * layouts the tab container already holds and matches them to positions by their stored tab index.
 * The constructor binds the selected tab to the container's initial layout, so that page is found
 * rather than created. Other positions get a new layout from the container, given the tab's param
 * as its tab id. In single mode the pager sees only position 0.
 */
package me.ele.search.page.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;

import java.util.List;

import me.ele.base.utils.DebugLog;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;

public class XSearchPageAdapter extends PagerAdapter {
    private static final String TAG = "XSearchPageAdapter";
    @NonNull
    private final List<TabBean> tabs;

    private boolean singleMode = false;
    @NonNull
    private final XSearchTabContainerLayout tabContainer;

    public XSearchPageAdapter(@NonNull List<TabBean> tabs, @NonNull XSearchTabContainerLayout tabContainer) {
        this.tabs = tabs;
        this.tabContainer = tabContainer;
        initTabs(tabs);
    }

    @Override
    public int getCount() {
        //如果是单标签模式，只显示一个
        return singleMode ? 1 : tabs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        XSearchLayout view = null;
        //检查已经存在的view
        List<XSearchLayout> searchLayoutList = tabContainer.getSearchLayoutList();
        for (XSearchLayout searchLayout : searchLayoutList) {
            if (searchLayout.getTabIndex() == position) {
                view = searchLayout;
                break;
            }
        }
        DebugLog.logDebug(TAG, "instantiateItem view" + view);
        if (view == null) {
            // A position past the end of the list, or a null tab, gives an empty param instead of
            // an exception.
            String param = tabs.size() > position && tabs.get(position) != null ? tabs.get(position).param : "";
            view = tabContainer.createSearchLayout();
            view.setTabId(param, view.getDataSource());
            view.setTabIndex(position);
        }
        DebugLog.logDebug(TAG, "instantiateItem position=" + position + ", view" + view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        List<XSearchLayout> searchLayoutList = tabContainer.getSearchLayoutList();
        for (XSearchLayout searchLayout : searchLayoutList) {
            if (object == searchLayout) {
                // Returns the layout's stored index rather than POSITION_UNCHANGED or
                // POSITION_NONE, so on notifyDataSetChanged the pager treats the page as moved to
                // that index.
                return searchLayout.getTabIndex();
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            // The view is only detached. If the container still lists the layout, instantiateItem
            // finds it again by index and reuses it.
            container.removeView((View) object);
        }
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void initTabs(@NonNull List<TabBean> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            TabBean tab = tabs.get(i);
            // Only the first selected tab is bound. If no tab is selected, no layout gets an index
            // or tab id here.
            if (tab.isSelected) {
                XSearchLayout searchLayout = tabContainer.getInitSearchLayout();
                searchLayout.setTabIndex(i);
                searchLayout.setTabId(tab.param, searchLayout.getDataSource());
                break;
            }
        }
    }

    public void appendTabs(List<TabBean> appendTabs) {
        for (int i = 0; i < appendTabs.size(); i++) {
            TabBean appendTab = appendTabs.get(i);
            // A first appended tab that is not a selected "elemeAll" removes the head tab and is
            // then added at the end. For example, [A, B] with [X, Y] becomes [B, X, Y]. With
            // [selected elemeAll, Y] it becomes [A, B, Y].
            if (i == 0) {
                if (TextUtils.equals(appendTab.param, "elemeAll") && appendTab.isSelected) {
                    //首个已选中的elemeAll不替换也不追加
                    continue;
                }
                tabs.remove(0);
            }
            tabs.add(appendTab);
        }
    }

}
