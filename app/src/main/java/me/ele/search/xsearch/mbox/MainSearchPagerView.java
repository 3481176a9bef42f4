/*
 * Builds the ViewPager that hosts the search result tabs and connects it to its adapter.
 * createView makes the SearchViewPager with a generated id and an offscreen limit read from the
 * page config, and keeps the context as the activity. setupViewPager later builds a
 * MainSearchPagerAdapter from that activity's support fragment manager and the holder given
 * through setFragmentHolder, binds the params, attaches it and fills in the tabs. createView must
 * run before setupViewPager, and setFragmentHolder before it too, or the adapter receives a null
 * holder.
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
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerPresenter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;

import java.util.List;

/**
 * 搜索页面的pager容器 View
 */
public class MainSearchPagerView extends AbsView<SearchViewPager, IBaseSrpViewPagerPresenter> implements IBaseSrpViewPagerView {
    //创建类
    public static final Creator<Void, MainSearchPagerView> creator = new Creator<Void, MainSearchPagerView>() {
        @NonNull
        @Override
        public MainSearchPagerView create(Void par) {
            return new MainSearchPagerView();
        }
    };

    private SearchViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Taken from the creation context; setupViewPager casts it to FragmentActivity, so the context
     * must be one.
     */
    private Activity activity;
    private IFragmentHolder fragmentHolder;

    @Override
    public SearchViewPager createView(Context context, ViewGroup parent) {
        return createViewPager(context, parent);
    }

    @Override
    public SearchViewPager getView() {
        // Returns the same pager as getViewPager, which is null until createView has run.
        return getViewPager();
    }

    //创建视图
    public SearchViewPager createViewPager(Context context, ViewGroup parent) {
        activity = (Activity) context;
        viewPager = new SearchViewPager(context);
        //生成视图id
        viewPager.setId(View.generateViewId());
        int size = ((SFSrpConfig.PageConfig) c().config().page()).PAGER_OFFSCREEN_LIMIT;
        // Zero or negative values leave the ViewPager's default offscreen limit in place.
        if (size > 0) {
            //设置预加载页数
            viewPager.setOffscreenPageLimit(size);
        }

        return viewPager;
    }

    //拿到视图容器
    public SearchViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setupViewPager(List<TabBean> tabList, BaseSrpParamPack baseSrpParamPack) {
        //创建适配器
        pagerAdapter = new MainSearchPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), c(), fragmentHolder);
        //绑定参数
        pagerAdapter.init(baseSrpParamPack);
        //视图初始化适配器
        viewPager.setAdapter(pagerAdapter);

        //适配器添加代表TAB的数据(标签包装类)
        pagerAdapter.setTabs(tabList);
        //通知数据发生了改变
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public SearchPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    //视图切换到第几个
    @Override
    public void switchTo(int index) {
        // Passing false jumps straight to the page without a smooth scroll animation.
        viewPager.setCurrentItem(index, false);
    }

    //设置Fragment持有者
    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }
}
