/*
 * Hosts a tabbed pager of search result pages and passes each search keyword to the page currently
 * shown. The pager adapter also serves as the tab-selection listener. The offscreen limit equals
 * the page count, so every page stays alive when the user switches tabs.
 */
package me.ele.app.ui.address;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import me.ele.R;
import me.ele.base.ui.BaseContentFragment;
import me.ele.base.widget.TabViewPager;

public class SearchAddressGeoFragment extends BaseContentFragment{

    /**
     * Last keyword received; starts empty and is only stored here.
     */
    String keyword = "";

    private TabAdapterImpl pagerAdapter;


    @InjectView(R.id.tab_viewpager)
    protected TabViewPager tabViewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.address_geo_search_result);
    }


    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        pagerAdapter = new TabAdapterImpl(this,getChildFragmentManager());
        this.tabViewPager.setAdapter(pagerAdapter);
        this.tabViewPager.setSelectedListener(pagerAdapter);
        this.tabViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }
    /**
     * Only the current page gets the keyword. pagerAdapter exists only after onContentViewCreated,
     * so an earlier call throws.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        pagerAdapter.getCurrent().setKeyword(this.keyword);

    }
}
