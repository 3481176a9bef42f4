/*
 * Drives the ViewPager of paster tabs from the navigation's root CategoryDirectory, with one page
 * per child directory, each titled with that directory's name. The page count follows the child
 * list through a registered change callback. Each page is a PasterPageContentView created when the
 * pager instantiates it and kept in a list until it is destroyed. The object handed to the pager
 * is that wrapper, so isViewFromObject matches on its view. When the pager makes a page primary,
 * that page is asked to load its material, so content is fetched per tab as it is shown.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.databinding.PagerAdapterListChangedCallback;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面adapter 每个tab可以看做一个页面
 *
 */
public class PasterPagerAdapter extends PagerAdapter {

	private final CategoryDirectory node;
	private final CatalogNavigation navigation;
    /**
     * Pages currently instantiated; added in instantiateItem and removed in destroyItem.
     */
    List<PasterPageContentView> pageContentViews = new ArrayList<>();
    private final PagerAdapterListChangedCallback onListChanged;
    private TaopaiParams params;

    public PasterPagerAdapter(final TaopaiParams params, CatalogNavigation navigation) {

		node = navigation.getRootNode();
		this.navigation = navigation;
		this.params = params;
        onListChanged = new PagerAdapterListChangedCallback<>(this);
        node.getChildNodes().addOnListChangedCallback(onListChanged);
	}

	@Override
	public int getCount() {
		return node.getChildNodes().size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The cast assumes every child of the root is a StyleContentDirectory.
		final StyleContentDirectory dir = (StyleContentDirectory) node.getChildNodes().get(position);
        PasterPageContentView pageContentView = PasterPageContentView.newInstance(container,params , dir, navigation);
        // The wrapper's view is added to the container here and removed in destroyItem, matching
        // the pager's add/remove contract.
        container.addView(pageContentView.view);
        pageContentViews.add(pageContentView);
        return pageContentView;
	}

	@Override
    public void setPrimaryItem(ViewGroup container, int position, Object item) {
        super.setPrimaryItem(container, position, item);
        // ViewPager calls setPrimaryItem on many layout passes, not only when the page changes, so
        // requestMaterial may run repeatedly for the same page.
        if(item instanceof PasterPageContentView){
            PasterPageContentView pasterPageContentView = (PasterPageContentView) item;
            pasterPageContentView.requestMaterial();
        }
    }

    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(((PasterPageContentView) object).view);
        // Removal is by object identity, matching the instance added in instantiateItem.
        pageContentViews.remove(object);
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {

		if (object instanceof PasterPageContentView) {

			final PasterPageContentView pasterContentPane = (PasterPageContentView) object;
			return pasterContentPane.view == view;
		}

		return false;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		final ContentNode contentNode = node.getChildNodes().get(position);
		return contentNode.getName();
	}
}
