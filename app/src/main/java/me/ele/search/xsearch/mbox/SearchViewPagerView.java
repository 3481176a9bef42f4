/*
 * Builds the ViewPager for a search results page and fills it with one page per tab.
 * createViewPager must run first, because it stores the Activity and the pager that setupViewPager
 * later uses. setFragmentHolder must also run before setupViewPager, since the holder is handed to
 * the adapter at that point. The presenter then drives page changes through switchTo and reads the
 * current adapter through getPagerAdapter.
 */
package me.ele.search.xsearch.mbox;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerView;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.List;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerPresenter;

public class SearchViewPagerView extends AbsView<SearchViewPager, IBaseSrpViewPagerPresenter> implements IBaseSrpViewPagerView {
    /**
     * The Void argument is ignored, and each create call returns a new view with no pager built
     * yet.
     */
    public static final Creator<Void, SearchViewPagerView> CREATOR = new Creator<Void, SearchViewPagerView>() {
        @NonNull
        @Override
        public SearchViewPagerView create(Void unused) {
            return new SearchViewPagerView();
        }
    };

    private Activity activity;
    private SearchViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Read only inside setupViewPager, so a holder set afterwards never reaches the current
     * adapter.
     */
    private IFragmentHolder fragmentHolder;

    @Override
    public SearchViewPager createView(Context context, ViewGroup parent) {
        return createViewPager(context, parent);
    }

    @Override
    public SearchViewPager getView() {
        return getViewPager();
    }

    public SearchViewPager createViewPager(Context context, ViewGroup parent) {
        // The context must be an Activity or this cast throws, and setupViewPager further needs it
        // to be a FragmentActivity.
        activity = (Activity) context;
        viewPager = new SearchViewPager(context);
        // A generated id keeps this pager's id distinct from other views, since fragment pager
        // adapters find their container by id.
        int id = View.generateViewId();
        viewPager.setId(id);
        int offscreenLimit = ((SFSrpConfig.PageConfig) c().config().page()).PAGER_OFFSCREEN_LIMIT;
        // A limit of zero or less leaves the ViewPager's default offscreen limit unchanged.
        if (offscreenLimit > 0) {
            viewPager.setOffscreenPageLimit(offscreenLimit);
        }
        return viewPager;
    }

    public SearchViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setupViewPager(List<TabBean> tabs, BaseSrpParamPack pack) {
        // Each call builds a new adapter, replacing any earlier one and its tabs.
        pagerAdapter = new MainSearchPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), c(), fragmentHolder);
        pagerAdapter.init(pack);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are set after the adapter is attached, so the following notifyDataSetChanged is
        // what makes the pager see the new page count.
        pagerAdapter.setTabs(tabs);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public SearchPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void switchTo(int position) {
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void setFragmentHolder(IFragmentHolder f) {
        this.fragmentHolder = f;
    }
}
