/*
 * Serves a list of RecyclerView pages to a ViewPager. The page count is the list size.
 * instantiateItem inserts the list entry at the requested position into the container and returns
 * that page itself as its key. isViewFromObject matches by identity, which holds because key and
 * view are the same object.
 */
package me.ele.search.main;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HotShopPagerAdapter extends PagerAdapter {
    
    // hotfix dispatch hook
    public static transient volatile IpChange $ipChange;
    /**
     * Read on every call, so its current size and order define the pages; the constructor stores
     * the given list without copying.
     */
    public List<RecyclerView> pages;

    static {
        ReportUtil.addClassCallTime(1474390328);
    }

    public HotShopPagerAdapter(List<RecyclerView> pages) {
        this.pages = pages;
        }

    @Override
    public int getCount() {
        // hotfix dispatch hook
        IpChange change = $ipChange;
        if (change!= null && change instanceof IpChange) {
            return ((Number)change.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        } else
            return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Starts true and only a different object turns it false, so the test is reference
        // equality between view and key.
        boolean isView = true;
        // hotfix dispatch hook
        IpChange change = $ipChange;
        if (change!= null && change instanceof IpChange) {
            isView = (Boolean)change.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object});
        } else if (view != object) {
            isView = false;
        }
        return isView;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item;
        // hotfix dispatch hook
        IpChange change = $ipChange;
        if (change!= null && change instanceof IpChange) {
            item = change.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, position});
        } else {
            // Position selects which list entry to add; index 0 only places it first among the
            // container's children.
            container.addView(this.pages.get(position), 0);
            item = this.pages.get(position);
        }
        return item;
    }
}
