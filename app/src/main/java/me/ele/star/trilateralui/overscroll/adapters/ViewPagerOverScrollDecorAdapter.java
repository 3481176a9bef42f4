/*
 * Tells an over-scroll decorator whether a ViewPager rests at its first or last page. The
 * constructor registers this object as a page-change listener and takes the pager's current item
 * as the starting page. onPageScrolled then keeps currentPage and pageOffset up to date, and the
 * two edge checks read them. The other two listener callbacks have no local behaviour.
 */
package me.ele.star.trilateralui.overscroll.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class ViewPagerOverScrollDecorAdapter implements ViewPager.OnPageChangeListener, OverScrollDecorAdapter {
    public final ViewPager viewPager;
    public int currentPage;
    public float pageOffset;

    public ViewPagerOverScrollDecorAdapter(ViewPager viewPager) {
        InstantFixClassMap.get(22078, 113336);
        this.currentPage = 0;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        // Starting from getCurrentItem lets the edge checks give correct answers before any scroll
        // callback arrives.
        this.currentPage = this.viewPager.getCurrentItem();
        this.pageOffset = 0.0F;
    }

    @Override
    public View getView() {
        IncrementalChange change = InstantFixClassMap.get(22078, 113337);
        return change != null ? (View) change._access$dispatch(113337, new Object[]{this}) : this.viewPager;
    }

    @Override
    public boolean isInAbsoluteStart() {
        IncrementalChange change = InstantFixClassMap.get(22078, 113338);
        // The pager is at the start only on page 0 with zero offset. For example, position 0 with
        // offset 0.3 means the pager is partway toward page 1, so the result is false.
        return change != null ? ((Boolean) change._access$dispatch(113338, new Object[]{this})).booleanValue() : this.currentPage == 0 && this.pageOffset == 0.0F;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        IncrementalChange change = InstantFixClassMap.get(22078, 113339);
        // The last index is count minus one: with 5 pages this is true only on page 4 at offset 0.
        // The pager must have an adapter when this is called.
        return change != null ? ((Boolean) change._access$dispatch(113339, new Object[]{this})).booleanValue() : this.currentPage == this.viewPager.getAdapter().getCount() - 1 && this.pageOffset == 0.0F;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IncrementalChange change = InstantFixClassMap.get(22078, 113340);
        if (change != null) {
            change._access$dispatch(113340, new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        } else {
            // The position and offset reported while dragging or settling are stored as they are.
            this.currentPage = position;
            this.pageOffset = positionOffset;
        }
    }

    @Override
    public void onPageSelected(int position) {
        IncrementalChange change = InstantFixClassMap.get(22078, 113341);
        if (change != null) {
            change._access$dispatch(113341, new Object[]{this, Integer.valueOf(position)});
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IncrementalChange change = InstantFixClassMap.get(22078, 113342);
        if (change != null) {
            change._access$dispatch(113342, new Object[]{this, Integer.valueOf(state)});
        }
    }
}
